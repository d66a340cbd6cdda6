/*
 * Names the ad events to record; AdLogger uses each constant's name() as the event id.
 */
package com.selritra.adsdk.simple.log;

public enum AdEvent
{
	/**
	 * SDK启动
	 */
	SDKStart,

	/**
	 * 展示插屏广告
	 */
	ShowScreenAD,

	/**
	 * 插屏广告被点击
	 */
	ClickScreenAD,

	/**
	 * 展示BANNER类广告
	 */
	ShowBannerAD,

	/**
	 * BANNER类广告被点击
	 */
	ClickBannerAD,

	ShowSelritraScreenAD,

	ClickSelritraScreenAD,

	ShowSelritraBannerAD,

	ClickSelritraBannerAD,  
}
