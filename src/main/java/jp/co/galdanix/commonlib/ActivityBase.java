/*
 * A Cocos2d-x activity that acts as the Java side of a native game. Most public static methods
 * reach the running instance through the static self field set in onCreate, so they need onCreate
 * to have run first. onCreate picks a billing class from a native build flag, caches the list of
 * launcher apps (refreshed on each resume), and creates an analytics tracker only when the
 * manifest meta-data holds a tracking ID. The static helpers wrap platform services: intents for
 * URLs, stores, sharing and tweet screens, meta-data and localized string lookups, save-data
 * copies to external storage, and background audio threads; helpers that touch views or windows
 * post their work to the UI thread.
 */
package jp.co.galdanix.commonlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ActivityBase extends Cocos2dxActivity
{

	// Native
	protected static native boolean NativeCallIsBuildAmazonAppStore();
	private static native String NativeGetTweetText(int callBack);
	private static native void NativeCallPlayEffectAsync(String EffectFileName);


	/**
	 * Set to the newest instance in onCreate; every static helper below dereferences it.
	 */
	public static ActivityBase self;


	/**
	 * Chosen in onCreate. PurchaseItem, PurchaseRestore and GetPriceString delegate to it, and
	 * onActivityResult forwards results to it.
	 */
	private InAppBillingBase mInAppBilling = null;
	/**
	 * Holds the launcher activities on the device and is replaced by UpdateAppList in onCreate and
	 * onResume. IsInstalledAppCore scans it, so an app installed after the last resume is not seen
	 * until the next one.
	 */
	private List<android.content.pm.ResolveInfo> mInstalledAppList = null; // インストール済リスト
	/**
	 * Stays null when no tracking ID is configured, and GoogleAnalyticsSendScreenNameCore then
	 * does nothing.
	 */
	private Tracker mTracker = null;

	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		self = this;
		// ネットワーク通信接続判定用
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// 音量はメディア音量を制御
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// アプリ内課金制御用に課金クラスを生成
		if ( !NativeCallIsBuildAmazonAppStore() )
		{
			// The native build flag decides the class: false gives InAppBillingGooglePlay, true
			// gives InAppBillingAmazon.
			mInAppBilling = new InAppBillingGooglePlay();
		}
		else
		{
			mInAppBilling = new InAppBillingAmazon();
		}
		// Init runs right after construction, so billing is set up before the static purchase
		// helpers can use it.
		mInAppBilling.Init();

		// インストールされているアプリリストを列挙
		mInstalledAppList = new ArrayList<android.content.pm.ResolveInfo>();
		// Replaces the empty list made just above with the query result, so the list is filled
		// before the first resume.
		UpdateAppList();

		// Google Analyticsの設定取得
		String trackingID = GetMetaDataString("googleanalytics_trackingid");
		// getString returns null for an absent key, so a manifest without the key leaves mTracker
		// null.
		if (null != trackingID)
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(trackingID);
		}
	}
	// onCreate
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	protected void onResume()
	{
		super.onResume();

		// Refreshed on every resume, so apps installed or removed while the activity was in the
		// background show up in IsInstalledApp.
		UpdateAppList();
	}
	// onResume
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( mInAppBilling != null )
		{
			// Every result goes to the billing object, including request code 1 from
			// SendTweetTextCore; the billing object decides which codes it handles.
			mInAppBilling.onActivityResult(requestCode, resultCode, data);
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * インストールされているアプリリストを更新
	 */
	private void UpdateAppList()
	{
		// Matches ACTION_MAIN with CATEGORY_LAUNCHER, so only apps with a launcher entry are
		// listed, and an installed app without one is never matched by IsInstalledAppCore.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		mInstalledAppList = getPackageManager().queryIntentActivities(intent, 0);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * 設定値：文字列を取得
	 */
	public static String GetMetaDataString(String key)
	{
		ApplicationInfo appliInfo = null;
		try {
			// GET_META_DATA is needed for the metaData bundle to be filled in.
			appliInfo = self.getPackageManager().getApplicationInfo(self.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
		}
		// Returns null when the key is absent, which onCreate relies on to skip analytics.
		return appliInfo.metaData.getString(key);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * 設定値：数値を取得
	 */
	public static int GetMetaDataValue(String key)
	{
		ApplicationInfo appliInfo = null;
		try {
			appliInfo = self.getPackageManager().getApplicationInfo(self.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
		}
		// getInt returns 0 for an absent key, so a missing setting reads as zero.
		return appliInfo.metaData.getInt(key);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * 設定値：Booleanを取得
	 */
	public static boolean GetMetaDataBoolean(String key)
	{
		ApplicationInfo appliInfo = null;
		try {
			appliInfo = self.getPackageManager().getApplicationInfo(self.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
		}
		// getBoolean returns false for an absent key.
		return appliInfo.metaData.getBoolean(key);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static String LocalizedString(String string, int language)
	{
		// Looks up a string resource by name. A negative language keeps the activity's own locale,
		// 0 forces Japanese, and any other non-negative value forces English.
		Resources resources = self.getResources();

		// 言語設定
		if( language >= 0 )
		{
		    // Works on a copy so the activity's current configuration object is not changed.
		    Configuration conf = new Configuration( self.getResources().getConfiguration() );
		    // For example, language 0 gives locale "ja", and language 1 or 7 gives "en".
		    conf.locale = new Locale( (language == 0 ? "ja" : "en") );
		    // resource インスタンス生成 (アクティビティのリソースは変更しない)
		    resources = self.createConfigurationContext( conf ).getResources();
		}
		// getIdentifier finds the id from the resource name, such as "AppID", and returns 0 when
		// no string resource has that name.
		int resourceId = resources.getIdentifier( string, "string", self.getPackageName());
		if (resourceId == 0)
		{
			// An unknown name yields an empty string rather than an exception.
			return "";
		}
		return resources.getString(resourceId);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * ネットワークに接続しているか(接続していればtrue、そうでなければfalse)
	 */
	ConnectivityManager mConnectivityManager;
	public static boolean IsInternetConnection()
	{
		boolean ret = false;

		// Uses the manager cached in onCreate.
		NetworkInfo nInfo = self.mConnectivityManager.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports itself connected, so a
		// network that is still connecting gives false.
		if(null != nInfo && nInfo.isConnected())
		{
			ret = true;
		}
		return ret;
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * 他のゲームアプリを見る
	 */
	public static void moreGames(final int store)
	{
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

		// A store value of 0 uses the market: URI scheme; any other value uses the amzn: scheme.
		if (store == 0)
		{
			//Google Play
			intent.setData(Uri.parse("market://search?q=pub:%22SAMPLE-GAMES Inc.%22"));
		}
		else
		{
			//Amazon App Store
			intent.setData(Uri.parse("amzn://apps/android?s=SAMPLE-GAMES%20Inc."));
		}
		self.startActivity(intent);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private void OpenOtherAppCore(final String strAppID)
	{
		PackageManager pm = this.getPackageManager();
		// The ID is appended to a fixed package prefix, so "game2" becomes jp.co.galdanix.game2.
		String packageName = String.format("jp.co.galdanix.%s", strAppID);

		// Does nothing when the ID names this app itself.
		if (!packageName.equals(getPackageName()))
		{
			// Null means the package is not installed or has no launch entry, and in that case
			// nothing is opened.
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null)
			{
				List<android.content.pm.ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				// Starts the intent only if at least one activity resolves it with
				// MATCH_DEFAULT_ONLY.
				if (list.size() > 0)
				{
					this.startActivity(intent);
				}
			}
		}
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void OpenOtherApp(final String strAppID)
	{
		// 関数実行
		self.OpenOtherAppCore(strAppID);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * 指定されたURLを開く
	 */
	public static void OpenURL(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		self.startActivity(intent);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * キャッシュディレクトリのパスを取得
	 */
	public static String GetCachesPath()
	{
		// This is the app's internal cache directory, not external storage.
		File file = self.getCacheDir();
		String path = file.getPath();

		return path;
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * ゲームに設定されているバージョンを取得
	 */
	public static String GetBuildVersion()
	{
		// Stays empty when the package lookup fails.
		String ret = "";
		PackageManager pm = self.getPackageManager();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(self.getPackageName(), 0);
			ret = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	/**
	 * 国を示す文字列を取得
	 */
	public static String GetCountryCodeString()
	{
		// The country comes from the default locale, such as "JP", and is an empty string when
		// that locale has no country.
		return Locale.getDefault().getCountry();
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void ShowMyAppWebView()
	{
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.samplegames.example/app/"));
		self.startActivity(intent);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void PlayEffectAsync(int id, String name)
	{
		// Runs the PlayEffectAsync runnable for name on a new thread, so the caller does not wait
		// for playback.
		Thread t = new Thread(new PlayEffectAsync(name));
		t.start();
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void CallPlayEffectAsync(String EffectFileName)
	{
		// 関数実行
		NativeCallPlayEffectAsync(EffectFileName);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void PlayBackgroundMusicAsync(String BGMFileName)
	{
		final String BGMFileNamesub = BGMFileName;

		// Each call starts its own thread; true makes the music loop.
		Thread t = new Thread(new Runnable() { public void run() {
			Cocos2dxHelper.playBackgroundMusic(BGMFileNamesub, true);
		}});
		t.start();
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void LoadAndPauseBackgroundMusicAsync(String BGMFileName)
	{
		final String BGMFileNameSub = BGMFileName;

		// Loads the track by playing it at volume 0 and pausing at once, then restores the saved
		// volume, so the track is loaded and paused without being heard.
		Thread t = new Thread(new Runnable() { public void run() {
			// 音量を一時退避
			final float BGMVolume = Cocos2dxHelper.getBackgroundMusicVolume();
			// 音量を0にしてロード後ポーズ
			Cocos2dxHelper.setBackgroundMusicVolume( 0 );
			Cocos2dxHelper.playBackgroundMusic(BGMFileNameSub, true);
			Cocos2dxHelper.pauseBackgroundMusic();
			// 音量を元に戻す
			Cocos2dxHelper.setBackgroundMusicVolume( BGMVolume );
		}});
		t.start();
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private void ShowSendTweetViewCore(final int callBack, final String Text)
	{
		final int showSendTweetViewCallBack = callBack;
		final String showSendTweetViewInitText = Text;
		// Starting the activity is posted to the UI thread, so this may be called from the game
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// TweetScreen receives the callback id under CALLBACK and the prefilled text under
				// InitText, whereas SendTweetTextCore passes its text under TEXT.
				Intent intent = new Intent(self, TweetScreen.class);
				intent.putExtra("CALLBACK", showSendTweetViewCallBack);
				intent.putExtra("InitText", showSendTweetViewInitText);
				// Uses plain startActivity, so no result comes back to onActivityResult here.
				ActivityBase.this.startActivity(intent);
			}
		});
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void ShowSendTweetView(int callBack, String Text)
	{
		// 関数実行
		self.ShowSendTweetViewCore(callBack, Text);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static String GetTweetText(int callBack)
	{
		// 関数実行
		return NativeGetTweetText(callBack);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private void SendTweetTextCore(final String text, final int callBack)
	{
		// つぶやき画面表示
		Intent intent = new Intent(this, TweetScreen.class);
		intent.putExtra("TEXT", text);
		intent.putExtra("CALLBACK", callBack);
		// Started for a result with request code 1, so the result reaches onActivityResult. Unlike
		// ShowSendTweetViewCore, this is not posted to the UI thread and runs on the caller's
		// thread.
		this.startActivityForResult(intent, 1);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void SendTweetText(String text, int callBack)
	{
		// 関数実行
		self.SendTweetTextCore(text, callBack);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private void SendShareTextCore(final String text)
	{
		final String textTmp = text;

		runOnUiThread(new Runnable() {
			public void run() {
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				// The text travels in EXTRA_TEXT, and the chooser is given an empty title.
				it.putExtra(Intent.EXTRA_TEXT, textTmp);
				// Intentを投げた後、選択肢が出る
				self.startActivity(Intent.createChooser(it, ""));
			}
		});
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void SendShareText(String text)
	{
		// 関数実行
		self.SendShareTextCore(text);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private void ShowPostFacebookViewCore()
	{
		// ブラウザでページを開く
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.facebook.com/samplegames"));
		self.startActivity(intent);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void ShowPostFacebookView()
	{
		// 関数実行
		self.ShowPostFacebookViewCore();
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void CopySaveDataToSDCard(String filePathSrc, String fileName)
	{
		String filePathDst;
		File file;
		FileChannel srcChannel = null;
		FileChannel dstChannel = null;

		// ディレクトリ生成
		filePathDst = String.format("%s/urara-works/%s", Environment.getExternalStorageDirectory(), LocalizedString("AppID",-1));
		// The folder sits under external storage and is named from the AppID string in the default
		// locale (language -1); for AppID "abc" it is urara-works/abc.
		file = new File(filePathDst);
		if (!file.exists())
		{
			// mkdirs also creates any missing parent folders.
			file.mkdirs();
		}

		// ファイルコピー
		filePathDst = String.format("%s/urara-works/%s/%s", Environment.getExternalStorageDirectory(), LocalizedString("AppID",-1), fileName);
        try {
			srcChannel = ( new FileInputStream(filePathSrc) ).getChannel();
            dstChannel = ( new FileOutputStream(filePathDst) ).getChannel();

            // Copies the whole source from position 0 in one transferTo call. Any IOException is
            // dropped, and the method returns normally either way.
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
		} catch (IOException e) {
		} finally {
		  // Each channel is closed in its own try, so a failure closing the source still lets the
		  // destination close.
		  try {
			if (srcChannel != null) srcChannel.close();
		  } catch (IOException e) {
		  }
		  try {
			if (dstChannel != null) dstChannel.close();
		  } catch (IOException e) {
		  }
		}

	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static boolean CopySaveDataFromSDCard(String filePathDst, String fileName)
	{
		// Becomes true only after transferTo finishes without an IOException.
		boolean ret = false;
		String filePathSrc;
		File file;
		FileChannel srcChannel = null;
		FileChannel dstChannel = null;

		// ファイルの有無を確認
		filePathSrc = String.format("%s/urara-works/%s/%s", Environment.getExternalStorageDirectory(), LocalizedString("AppID",-1), fileName);
		file = new File(filePathSrc);
		// A missing backup returns false before the destination is opened, so the existing save
		// file is left untouched.
		if (!file.exists())
		{
			return ret;
		}

		// ファイルコピー
        try {
			srcChannel = ( new FileInputStream(filePathSrc) ).getChannel();
            // Opening the FileOutputStream creates the destination file or truncates an existing
            // one before the copy.
            dstChannel = ( new FileOutputStream(filePathDst) ).getChannel();

            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
            ret = true;
		} catch (IOException e) {
		} finally {
		  try {
			if (srcChannel != null) srcChannel.close();
		  } catch (IOException e) {
		  }
		  if (dstChannel != null)
		  {
			try {
				dstChannel.close();
			} catch (IOException e) {
			}
		  }
		}
		return ret;
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void SetKeepScreenON(final boolean setKeepScreenON)
	{
		// Window flags are changed on the UI thread; FLAG_KEEP_SCREEN_ON holds only while this
		// window is visible.
		self.runOnUiThread(new Runnable() {
			public void run() {
				if(setKeepScreenON)
					//スクリーンを常時ONにする
					self.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					//スクリーン常時ONを解除する
					self.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	protected boolean IsInstalledAppCore(String appID)
	{
		boolean ret = false;
		ActivityInfo actInfo;

		// A linear scan of the cached launcher list that stops at the first activity whose package
		// name equals appID exactly, with case counting.
		for (android.content.pm.ResolveInfo info : mInstalledAppList)
		{
			actInfo = info.activityInfo;
			if (actInfo.packageName.equals(appID))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static boolean IsInstalledApp(String appID)
	{
		return self.IsInstalledAppCore(appID);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void PurchaseItem(String productIdentifier, int callBack)
	{
		// Uses the billing object chosen in onCreate and passes callBack through unchanged.
		self.mInAppBilling.PurchaseItem(productIdentifier, callBack);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void PurchaseRestore(int callBack)
	{
		self.mInAppBilling.PurchaseRestore(callBack);
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void GetPriceString(String productIdentifier, int callBack)
	{
		self.mInAppBilling.GetPriceString(productIdentifier, callBack);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	protected void GoogleAnalyticsSendScreenNameCore(String screenName)
	{
		// Does nothing when no tracking ID was configured.
		if (null != mTracker)
		{
			// The screen name is set on the tracker first so the AppView hit built next carries
			// it.
			mTracker.setScreenName(screenName);
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public static void GoogleAnalyticsSendScreenName(String screenName)
	{
		self.GoogleAnalyticsSendScreenNameCore(screenName);
	}

}
