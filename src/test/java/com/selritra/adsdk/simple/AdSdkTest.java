/*
 * Exercises the ad SDK under Robolectric: runtime setup from the device, the banner and
 * interstitial views, the own-image banners, the HTTP request manager, the image loader, and the
 * logging, hashing, hex, XOR, query and cache helpers. Before each test a fresh activity is built,
 * RT is initialised on it, and a local WebHost is created to serve whatever bytes a test
 * registers; the host is stopped after each test. Answers that come back asynchronously are added
 * to a shared synchronized list, and tests wait on its size with WebHost.idleUntil. Analytics
 * events are read back in call order from the "MobclickAgent" log tag, so expected event lists
 * begin with the SDKStart logged by RT.init.
 */
package com.selritra.adsdk.simple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selritra.adsdk.simple.banner.BannerAd;
import com.selritra.adsdk.simple.banner.InsetBanner;
import com.selritra.adsdk.simple.banner.InterstitialAd2;
import com.selritra.adsdk.simple.banner.OwnBanner;
import com.selritra.adsdk.simple.d.net.BinaryResponseHandler;
import com.selritra.adsdk.simple.d.net.FileCache;
import com.selritra.adsdk.simple.d.net.HttpRequestManager;
import com.selritra.adsdk.simple.d.net.JsonResponseHandler;
import com.selritra.adsdk.simple.d.net.UrlParams;
import com.selritra.adsdk.simple.image.ImageCallback;
import com.selritra.adsdk.simple.image.ImageConfig;
import com.selritra.adsdk.simple.image.ImageLoader;
import com.selritra.adsdk.simple.log.AdEvent;
import com.selritra.adsdk.simple.log.AdLogger;
import com.selritra.adsdk.simple.runtime.DeviceInfo;
import com.selritra.adsdk.simple.runtime.RT;
import com.selritra.adsdk.simple.util.HexUtil;
import com.selritra.adsdk.simple.util.Md5Util;
import com.selritra.adsdk.simple.util.XorUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.galdanix.host.WebHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest
{
	/**
	 * Synchronized because response handlers and image callbacks add to it while the test thread
	 * polls its size.
	 */
	private final List<Object> answers = Collections.synchronizedList(new ArrayList<Object>());
	private WebHost host;
	private Activity activity;
	private ViewGroup content;

	@Before
	public void init() throws Exception
	{
		host = new WebHost();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Runs before clickUrl is set, so every test sees RT.activity, appContext and cachePath
		// bound to this activity. The own-image banners open RT.clickUrl, which the tests compare
		// against clicked().
		RT.init(activity);
		RT.clickUrl = "https://example.com/app";
	}

	@After
	public void stop()
	{
		host.stop();
	}

	/**
	 * Collects the messages under the analytics tag in the order they were logged, giving the
	 * event sequence that the tests compare as whole lists.
	 */
	private static List<String> logged()
	{
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
		{
			events.add(item.msg);
		}
		return events;
	}

	private String clicked()
	{
		// Dequeues the next activity started through the application and returns its data URI, so
		// each call consumes one started intent.
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	@Test
	public void initSetsTheRuntimeFromTheDevice()
	{
		assertEquals(activity, RT.activity);
		assertEquals(activity.getApplicationContext(), RT.appContext);
		assertEquals(activity.getCacheDir().getPath() + File.separator, RT.cachePath);
		assertNotNull(RT.instlAd);
		assertEquals(0, DeviceInfo.networkType);
		assertEquals("", DeviceInfo.deviceId);
		assertTrue(logged().contains("event SDKStart"));

		// With no active network, a second init reports networkType 1 instead of 0.
		// requestsAnswerJsonBytesAndFailures sets that same value to make a request fail with code
		// -1.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		RT.init(activity);
		assertEquals(1, DeviceInfo.networkType);
		assertEquals("358240051111110", DeviceInfo.deviceId);
	}

	@Test
	public void adViewBannerAndInterstitialShowAndLogClicks()
	{
		BannerAd.getInstance().show(true);
		// The banner attaches after a delay of about 3000 ms. After 2900 ms it still has no
		// parent; 100 ms more attaches it to the content view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(BannerAd.bannerView.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(content, BannerAd.bannerView.getParent());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) BannerAd.adViewStream.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
		BannerAd.adViewStream.performClick();

		// Showing again with false moves the existing adViewStream to a bottom rule with no wait.
		// The final event list holds only one ShowBannerAD, so this second show logs nothing new.
		BannerAd.getInstance().show(false);
		params = (RelativeLayout.LayoutParams) BannerAd.adViewStream.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		InterstitialAd2.getInstance().show();
		// The interstitial is the last child added to the content view; clicking it logs
		// ClickScreenAD.
		content.getChildAt(content.getChildCount() - 1).performClick();
		assertEquals(List.of("event SDKStart", "event ShowBannerAD", "event ClickBannerAD", "event ShowScreenAD", "event ClickScreenAD"), logged());
	}

	@Test
	public void ownBannerShowsTheFetchedImageAndOpensTheClickUrl() throws Exception
	{
		String img = host.serve("/banner.png", WebHost.png(320, 50));
		// The image is fetched from the local host before the banner is attached. An intrinsic
		// width of 320 shows that the served PNG was used.
		OwnBanner.getInstance().show(false, img);
		assertTrue(WebHost.idleUntil(() -> OwnBanner.bannerView.getParent() == content));
		assertEquals(320, OwnBanner.imageView.getDrawable().getIntrinsicWidth());

		OwnBanner.imageView.performClick();
		assertEquals(RT.clickUrl, clicked());
		assertEquals(List.of("event SDKStart", "event ShowSelritraBannerAD", "event ClickSelritraBannerAD"), logged());
	}

	@Test
	public void insetBannerShowsHidesAndCloses() throws Exception
	{
		// hide returns false when nothing is shown. After the close button sets the content to
		// GONE it is false again, and it becomes true only once the content is VISIBLE.
		assertFalse(InsetBanner.getInstance().hide());
		String img = host.serve("/inset.png", WebHost.png(300, 250));
		InsetBanner.getInstance().show(img);
		assertTrue(WebHost.idleUntil(() -> InsetBanner.insetView.getParent() == content));
		assertEquals(300, InsetBanner.imageView.getDrawable().getIntrinsicWidth());
		InsetBanner.imageView.performClick();
		assertEquals(RT.clickUrl, clicked());

		InsetBanner.closeButton.performClick();
		assertEquals(View.GONE, InsetBanner.getInstance().content.getVisibility());
		assertFalse(InsetBanner.getInstance().hide());
		// Made visible by hand so that hide has something to hide and reports true.
		InsetBanner.getInstance().content.setVisibility(View.VISIBLE);
		assertTrue(InsetBanner.getInstance().hide());
		assertEquals(List.of("event SDKStart", "event ShowSelritraScreenAD", "event ClickSelritraScreenAD"), logged());
	}

	/**
	 * request takes a URL, optional params, an id and a handler. A JSON body with code 0 reaches
	 * the handler as an object, code 3 reaches it as null, a 404 arrives as null bytes with code
	 * 404 plus an error log, and a body is passed through as bytes.
	 */
	@Test
	public void requestsAnswerJsonBytesAndFailures() throws Exception
	{
		String ok = host.serve("/ad/info", "{\"code\":0,\"url\":\"https://example.com/a\"}".getBytes());
		String refused = host.serve("/ad/refused", "{\"code\":3}".getBytes());
		String image = host.serve("/img.png", new byte[] { 1, 2, 3 });
		UrlParams params = new UrlParams();
		// The space in the value is sent form-encoded as "stage+1", which the request-log check
		// below relies on.
		params.put("app", "stage 1");

		HttpRequestManager.getInstance().request(ok, params, 1, json());
		assertTrue(WebHost.idleUntil(() -> answers.size() == 1));
		assertEquals("https://example.com/a", ((JSONObject) answers.get(0)).getString("url"));
		assertTrue(host.requests.contains("/ad/info?app=stage+1"));

		// These two run concurrently and may answer in either order, which is why the checks use
		// contains rather than positions.
		HttpRequestManager.getInstance().request(refused, null, 2, json());
		HttpRequestManager.getInstance().request(host.url("/missing"), null, 3, bytes());
		assertTrue(WebHost.idleUntil(() -> answers.size() == 3));
		assertTrue(answers.contains("json null"));
		assertTrue(answers.contains("404 null"));
		assertTrue(logged().contains("error 404:" + host.url("/missing")));

		HttpRequestManager.getInstance().request(image, null, 4, bytes());
		assertTrue(WebHost.idleUntil(() -> answers.size() == 4));
		// Index 3 is the fourth answer; indices 0 to 2 came from the three earlier requests.
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) answers.get(3));

		// With networkType 1 the request answers -1 without reaching the host. The host has then
		// seen four requests: info, refused, missing and img.
		DeviceInfo.networkType = 1;
		HttpRequestManager.getInstance().request(image, null, 5, bytes());
		assertTrue(WebHost.idleUntil(() -> answers.size() == 5));
		assertEquals("-1 null", answers.get(4));
		assertEquals(4, host.requests.size());
	}

	/**
	 * Records a null JSON answer as the string "json null", so refused responses are told apart
	 * from parsed objects in answers.
	 */
	private JsonResponseHandler json()
	{
		return new JsonResponseHandler() {
			public boolean onJson(JSONObject json) {
				return answers.add(json == null ? "json null" : json);
			}
		};
	}

	/**
	 * Records a failed download as "<code> null", for example "404 null" or "-1 null", and a
	 * successful one as the raw byte array.
	 */
	private BinaryResponseHandler bytes()
	{
		return new BinaryResponseHandler() {
			public boolean onBytes(byte[] data, int code, int id) {
				return answers.add(data == null ? code + " null" : data);
			}
		};
	}

	/**
	 * The first load fetches over the network and completes through the callback. The second load
	 * with the same config completes before the call returns, since answers reaches 2 with no
	 * idling and the host logged only one request.
	 */
	@Test
	public void imageLoaderServesASecondLoadFromMemory() throws Exception
	{
		String img = host.serve("/icon.png", WebHost.png(64, 64));
		ImageConfig config = new ImageConfig(img);
		config.setCallback(new ImageCallback() {
			public void onComplete() {
				answers.add("loaded");
			}
		});
		ImageLoader.getInstance().load(config, new android.widget.ImageView(activity));
		assertTrue(WebHost.idleUntil(() -> answers.size() == 1));
		android.widget.ImageView second = new android.widget.ImageView(activity);
		ImageLoader.getInstance().load(config, second);
		assertEquals(2, answers.size());
		assertNotNull(second.getDrawable());
		assertEquals(1, host.requests.size());
	}

	@Test
	public void loggingHashingCodingParamsAndCache() throws Exception
	{
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("place", "title");
		// The attribute map is appended to the event name in Map.toString form, giving "event
		// ShowBannerAD {place=title}".
		AdLogger.logEventWithParams(AdEvent.ShowBannerAD, attributes);
		assertTrue(logged().contains("event ShowBannerAD {place=title}"));

		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc".getBytes()));
		// Hex parsing accepts mixed case: "0aFF" becomes 0x0a and 0xff.
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, HexUtil.hexToBytes("0aFF"));
		byte[] data = "ad data".getBytes();
		assertFalse(new String(XorUtil.xor(data, "key")).equals("ad data"));
		// XOR with the same key twice restores the input, while an empty input yields null rather
		// than an empty array.
		assertArrayEquals(data, XorUtil.xor(XorUtil.xor(data, "key"), "key"));
		assertNull(XorUtil.xor(new byte[0], "key"));

		UrlParams params = new UrlParams();
		params.put("q", "a b&c");
		// Values are form-encoded: the space becomes + and & becomes %26. signUrl is the MD5 hex
		// of the base URL joined directly to that query string.
		assertEquals("q=a+b%26c", params.toQueryString());
		assertEquals(Md5Util.md5Hex("http://sdk.example/api?q=a+b%26c".getBytes()), FileCache.signUrl("http://sdk.example/api?", params));

		long before = System.currentTimeMillis();
		// The cache file holds an 8-byte expiry timestamp and then the data. The expiry is now
		// plus the given seconds times 1000, so 60 gives 60000 ms, which the bounds below check.
		FileCache.writeCacheFile("entry", data, 60);
		DataInputStream in = new DataInputStream(new FileInputStream(RT.cachePath + "entry"));
		long expires = in.readLong();
		assertTrue(expires >= before + 60000 && expires <= System.currentTimeMillis() + 60000);
		assertArrayEquals(data, in.readAllBytes());
		in.close();
	}
}
