/*
 * Queues HTTP requests and runs them on a thread pool, with one submitted task per queued request.
 * request() builds the final URL and a cache key, appends an HttpRequest to the shared static
 * queue, then submits a RequestTask. Each task calls processNext, which pops the oldest request
 * and either performs a GET itself (types 1 and 4) or hands a POST (types 2 and 3) to doRequest.
 * Every outcome goes through the request's ResultDispatcher onto the main thread: success carries
 * code 0 and an empty message, exceptions and no network carry -1, and non-2xx answers carry the
 * HTTP status and reason.
 */
package com.selritra.adsdk.simple.d.net;

import com.selritra.adsdk.simple.R;
import com.selritra.adsdk.simple.runtime.RT;
import com.selritra.adsdk.simple.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class HttpRequestManager
{
	/**
	 * 请求线程池
	 */
	private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(4, 8, 10,
			TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5),
			new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * 等待执行的请求队列
	 */
	private static LinkedList<HttpRequest> pendingRequests = null;

	/**
	 * Performs a POST for types 2 and 3. It sends postData, or else targetFile if that file
	 * exists, then reads the whole response into memory and dispatches it as a byte array.
	 */
	private static void doRequest(HttpRequest request)
	{
		// Only NO_AVALIABLE_NETWORK stops the request; offline mode still goes ahead.
		if (NetworkUtil.getNetworkState() == NetworkState.NO_AVALIABLE_NETWORK)
		{
			request.dispatcher.dispatchResult(null,
					-1,
					RT.getString(R.string.mf_httpconnection_text_not_network),
					request.requestId);
			return;
		}

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			URL url = new URL(request.url);
			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(true);

			// Type 3 declares its own content type and is never compressed. The other types
			// announce gzip only when gzipEnabled is set.
			if (request.requestType == 3)
			{
				connection.addRequestProperty("Content-Type",
						request.contentType);
			}
			else
			{
				if (request.gzipEnabled)
				{
					connection.addRequestProperty("Content-Encoding", "gzip");
					connection.addRequestProperty("Accept-Encoding", "gzip");
				}
			}

			// doPost
			connection.connect();

			long totalSize = 0L;
			boolean result = false;
			InputStream inputStreamTemp = null;
			// postData takes priority over targetFile. If neither is present, no body is written.
			if (request.postData != null)
			{
				totalSize = request.postData.length;

				inputStreamTemp = new ByteArrayInputStream(
						request.postData);
			}
			else if ((request.targetFile != null) && (request.targetFile.exists()))
			{
				totalSize = request.targetFile.length();
				inputStreamTemp = new FileInputStream(request.targetFile);
			}

			if (inputStreamTemp != null)
			{
				try
				{
					outputStream = connection.getOutputStream();
					// The compressing wrapper matches the Content-Encoding header added above.
					if ((request.requestType != 3) && request.gzipEnabled)
					{
						outputStream = new GZIPOutputStream(outputStream);
					}
					// Type 3 writes requestBody, then the payload, then requestTail, in that
					// order.
					if ((request.requestType == 3) && (!StringUtil.isEmpty(request.requestBody)))
					{
						outputStream.write(request.requestBody.getBytes());
					}
					byte[] buffer = new byte[20140];
					int bytesRead;
					int total = 0;
					while ((bytesRead = inputStreamTemp.read(buffer)) != -1)
					{
						total += bytesRead;
						outputStream.write(buffer, 0, bytesRead);
						// totalSize 0 means the size is unknown, so every chunk is reported as 100
						// percent.
						if (totalSize <= 0)
						{
							request.dispatcher.dispatchSpeed(100, total, totalSize);
						}
						else
						{
							// Integer arithmetic is used here. For example, 5,000 bytes sent of
							// 20,000 gives 25.
							int percent = (int) (total * 100 / totalSize);
							request.dispatcher.dispatchSpeed(percent, total, totalSize);
						}
					}
					if ((request.requestType == 3)
							&& (!StringUtil.isEmpty(request.requestTail)))
					{
						outputStream.write(request.requestTail.getBytes());
					}
					result = true;
				}
				catch (Exception e)
				{
					request.dispatcher.dispatchResult(null, -1, RT.getString(
							R.string.mf_httpconnection_text_not_network),
							request.requestId);
					e.printStackTrace();
				}
				finally
				{
					inputStreamTemp.close();
					if (outputStream != null)
					{
						outputStream.close();
					}
				}
			}
			else
			{
				// With no payload there is nothing to send, so the code goes straight on to read
				// the response.
				result = true;
			}

			if (result)
			{
				int responseCode = connection.getResponseCode();
				// Whether to decode gzip depends on the server's Content-Encoding, not on the
				// request's gzipEnabled flag.
				boolean gzipEnabled = "gzip".equals(connection
						.getContentEncoding());

				// Integer division keeps only 2xx codes. For example, 200/100 is 2 and passes,
				// while 404/100 is 4 and fails.
				if (responseCode / 100 != 2)
				{
					request.dispatcher.dispatchResult(null,
							responseCode,
							connection.getResponseMessage(),
							request.requestId);

					connection.disconnect();
				}
				else
				{
					inputStream = connection.getInputStream();
					int contentLength = connection.getContentLength();
					if (contentLength <= 0)
					{
						// available() counts only the bytes readable without blocking, so it can
						// be 0, and progress then reports 100 for each chunk.
						contentLength = inputStream.available();
					}

					request.dispatcher.dispatchProgress(0,
							0,
							contentLength);

					ByteArrayOutputStream bufferOut = new ByteArrayOutputStream();

					// The wrapper is added after the length is taken, so contentLength is the size
					// of the encoded body while bufferOut counts decoded bytes.
					if (gzipEnabled)
					{
						inputStream = new GZIPInputStream(inputStream);
					}

					byte[] buffer = new byte[20140];
					int bytesRead;
					while ((bytesRead = inputStream.read(buffer)) != -1)
					{
						bufferOut.write(buffer, 0, bytesRead);
						if (contentLength <= 0)
						{
							request.dispatcher.dispatchProgress(100,
									bufferOut.size(),
									contentLength);
						}
						else
						{
							int percent = (int) (bufferOut.size() * 100 / contentLength);
							request.dispatcher.dispatchProgress(percent,
									bufferOut.size(),
									contentLength);
						}
					}

					byte[] dataSource = bufferOut.toByteArray();
					request.dispatcher.dispatchResult(dataSource, 0, "", request.requestId);
				}
			}
			else
			{
				if (connection != null)
				{
					connection.disconnect();
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, from a malformed URL to a read failure, is reported as -1 with the
			// no-network text.
			request.dispatcher.dispatchResult(null, -1, 
					RT.getString(R.string.mf_httpconnection_text_not_network),
					request.requestId);
			e.printStackTrace();
		}
		finally
		{
			// This cleanup runs on every path, including after an earlier disconnect.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	/**
	 * Gates the cache file write that ResultRunnable makes before calling the listener.
	 */
	static boolean cacheEnabled = true;

	/**
	 * Takes one request from the head of the queue and runs it on the calling thread. It returns
	 * false only when the queue is empty; skipped canceled requests and unknown types still return
	 * true.
	 */
	public static boolean processNext()
	{
		if (pendingRequests.isEmpty())
		{
			return false;
		}

		HttpRequest currentRequest;
		// Removal locks the list itself, the same monitor that request() holds while adding.
		synchronized (pendingRequests)
		{
			currentRequest = pendingRequests.getFirst();
			pendingRequests.removeFirst();
		}
		if (currentRequest.isCanceled())
		{
			return true;
		}

		switch (currentRequest.requestType)
		{
		case 1:
		case 4:
			// Network loss is reported without making any connection.
			if (NetworkUtil.getNetworkState() == NetworkState.NO_AVALIABLE_NETWORK)
			{
				currentRequest.dispatcher.dispatchResult(null,
						-1,
						RT.getString(R.string.mf_httpconnection_text_not_network),
						currentRequest.requestId);
			}
			else
			{
				HttpURLConnection connection = null;
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try
				{
					URL url = new URL(currentRequest.url);
					connection = (HttpURLConnection) url.openConnection();

					connection.setRequestMethod("GET");
					connection.setDoInput(true);
					connection.setDoOutput(false);
					// Unlike POST, GET lets the connection use HTTP caching.
					connection.setUseCaches(true);
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					connection.setInstanceFollowRedirects(true);
					if (currentRequest.gzipEnabled)
					{
						connection
								.addRequestProperty("Content-Encoding", "gzip");
						connection
								.addRequestProperty("Accept-Encoding", "gzip");
					}
					// doGet
					connection.connect();

					int responseCode = connection.getResponseCode();

					if (responseCode / 100 != 2)
					{
						currentRequest.dispatcher.dispatchResult(null,
								responseCode,
								connection.getResponseMessage(),
								currentRequest.requestId);
						connection.disconnect();

						// A 404 is also sent to analytics as an error tagged with the URL, after
						// the listener has been notified.
						if (responseCode == 404)
						{
							String strUrl = "404:" + currentRequest.url;
							MobclickAgent.reportError(RT.appContext, strUrl);
						}
					}
					else
					{
						boolean gzipEnabled = "gzip".equals(connection
								.getContentEncoding());

						inputStream = connection.getInputStream();
						if (gzipEnabled)
						{
							inputStream = new GZIPInputStream(inputStream);
						}
						int contentLength = connection.getContentLength();
						if (contentLength <= 0)
						{
							contentLength = inputStream.available();
						}

						currentRequest.dispatcher.dispatchProgress(0,
								0,
								contentLength);

						// Type 1 buffers the body in memory. Type 4 streams it into targetFile,
						// which is recreated empty first.
						switch (currentRequest.requestType)
						{
						case 1:
							outputStream = new ByteArrayOutputStream();
							break;
						case 4:
							if (currentRequest.targetFile == null)
							{
								currentRequest.dispatcher.dispatchResult(null,
										-1,
										"file is null",
										currentRequest.requestId);
								// Returning inside the try still runs the finally block, which
								// closes the input and disconnects.
								return true;
							}

							if (currentRequest.targetFile.exists())
							{
								currentRequest.targetFile.delete();
							}

							currentRequest.targetFile.createNewFile();
							outputStream = new FileOutputStream(
									currentRequest.targetFile);
							break;
						}

						byte[] buffer = new byte[20140];
						int bytesRead;
						int total = 0;
						while ((bytesRead = inputStream.read(buffer)) != -1)
						{
							outputStream.write(buffer, 0, bytesRead);
							total += bytesRead;
							if (contentLength <= 0)
							{
								currentRequest.dispatcher.dispatchProgress(100,
										total,
										contentLength);
							}
							else
							{
								// For example, 10,000 bytes read of 40,000 gives 25 percent.
								int percent = (int) (total * 100 / contentLength);
								currentRequest.dispatcher.dispatchProgress(percent,
										total,
										contentLength);
							}
						}
						// Type 1 delivers a byte array. Type 4 delivers the File object, which
						// BinaryResponseHandler turns into null.
						switch (currentRequest.requestType)
						{
						case 1:
							byte[] dataSource = ((ByteArrayOutputStream) outputStream).toByteArray();
							currentRequest.dispatcher.dispatchResult(dataSource, 0, "", currentRequest.requestId);
							break;
						case 4:
							currentRequest.dispatcher.dispatchResult(currentRequest.targetFile, 0, "", currentRequest.requestId);
							break;
						}
						
						outputStream.close();
					}
				}
				catch (Exception e)
				{
					currentRequest.dispatcher.dispatchResult(null, -1, 
							RT.getString(R.string.mf_httpconnection_text_not_network),
							currentRequest.requestId);
					e.printStackTrace();
				}
				finally
				{
					if (inputStream != null)
					{
						try
						{
							inputStream.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					if (outputStream != null)
					{
						try
						{
							outputStream.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					if (connection != null)
					{
						connection.disconnect();
					}
				}
			}
			break;
		case 2:
		case 3:
			// POST types share doRequest, which makes its own network check and sends its own
			// result.
			doRequest(currentRequest);
			break;
		default:
			break;
		}
		return true;
	}

	private static HttpRequestManager instance = null;

	/**
	 * Creates the singleton lazily. Because the constructor is what creates the static queue,
	 * processNext depends on this having run first.
	 */
	public static HttpRequestManager getInstance()
	{
		if (instance == null)
		{
			instance = new HttpRequestManager();
		}
		return instance;
	}

	private HttpRequestManager()
	{
		pendingRequests = new LinkedList<HttpRequest>();
	}

	/**
	 * 发送HTTP请求（GET）
	 * 
	 * @param url
	 * @param params
	 * @param requestId
	 *            请求ID
	 * @param listener
	 *            请求事件监听器，回调函数在UI线程中被调用
	 */
	public final void request(String url, UrlParams params, int requestId,
			RequestValidator listener)
	{
		// The cache key hashes the URL plus the query without the joining character, so it is
		// independent of strUrl.
		String cacheKey = FileCache.signUrl(url, params);
		String strUrl;
		if (params == null)
		{
			strUrl = url;
		}
		else
		{
			// A '?' after the first character means a query already exists. For example, "a/b?x=1"
			// becomes "a/b?x=1&" plus the params, and "a/b" becomes "a/b?" plus the params.
			if (url.indexOf("?") > 0)
			{
				strUrl = url + "&" + params.toQueryString();
			}
			else
			{
				strUrl = url + "?" + params.toQueryString();
			}
		}
		HttpRequest request = new HttpRequest(this, strUrl, cacheKey, requestId,
				listener);
		synchronized (pendingRequests)
		{
			pendingRequests.add(request);
		}
		// Tasks are not tied to a request: each one runs whichever request is oldest in the queue.
		threadPool.execute(new RequestTask(this));
	}
}
