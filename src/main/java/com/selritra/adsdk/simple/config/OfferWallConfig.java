/*
 * Holds process-wide static settings and counters for the offer wall, which any code can read or
 * change.
 */
package com.selritra.adsdk.simple.config;

public final class OfferWallConfig {
	public static String offerWallKey = "selritra_offer_wall";

	/**
	 * 查询广告信息的接口地址
	 */
	public static String adInfoUrl = "http://sdk.example/api/ad/info?";

	public static int showCount = 0;

	public static int clickCount = 0;
}
