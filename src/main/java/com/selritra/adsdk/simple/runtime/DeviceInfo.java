/*
 * Static device values; RT.init sets networkType to 0 when connected, else 1.
 */
package com.selritra.adsdk.simple.runtime;

/**
 * 设备信息
 */
public final class DeviceInfo
{
	/**
	 * 网络类型, 1表示无可用网络
	 */
	public static int networkType = 0;

	public static String deviceId = "";

	public static String subscriberId = "";
}
