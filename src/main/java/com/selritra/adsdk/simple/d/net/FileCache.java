/*
 * Builds cache keys from request URLs and writes cached response bodies to disk. Each cache file
 * starts with an expiry timestamp and is followed by the payload.
 */
package com.selritra.adsdk.simple.d.net;

import com.selritra.adsdk.simple.runtime.RT;
import com.selritra.adsdk.simple.util.Md5Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCache
{
	/**
	 * 获取URL对应的唯一字符串MD5
	 */
	public static String signUrl(String url, UrlParams params)
	{
		// The key is the MD5 hex of the URL followed directly by the query string, with no
		// separator. If params is null, only the URL is hashed.
		String urlTotal;
		if (params == null)
		{
			urlTotal = url;
		}
		else
		{
			urlTotal = url + params.toQueryString();
		}
		return Md5Util.md5Hex(urlTotal.getBytes());
	}

	/**
	 * 写缓存文件
	 * 
	 * 在缓存文件开头存储文件的过期时间
	 * 
	 * @param key
	 *            存储的KEY
	 * @param data
	 *            存储的数据
	 * @param cacheSeconds
	 *            缓存秒数
	 */
	public static void writeCacheFile(String key, byte[] data, int cacheSeconds)
	{
		// The key is appended to RT.cachePath as is, so it must form a valid file name there.
		File cacheFile = new File(RT.cachePath + key);
		if (cacheFile.exists())
		{
			cacheFile.delete();
		}
		DataOutputStream out = null;
		try
		{
			cacheFile.createNewFile();
			// The 1000L keeps the multiplication in long arithmetic. For example, cacheSeconds 60
			// gives the current time plus 60,000 ms.
			long expiredTime = System.currentTimeMillis() + cacheSeconds * 1000L;
			FileOutputStream fout = new FileOutputStream(cacheFile);
			out = new DataOutputStream(fout);
			// The file layout is an 8-byte big-endian expiry in milliseconds followed by the raw
			// data.
			out.writeLong(expiredTime);
			out.write(data);
			out.close();
			fout.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private static FileCache instance = null;

	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static FileCache getInstance()
	{
		if (instance == null)
		{
			instance = new FileCache();
		}
		return instance;
	}
}
