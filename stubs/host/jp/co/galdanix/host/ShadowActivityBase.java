package jp.co.galdanix.host;

import jp.co.galdanix.commonlib.ActivityBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's native side of ActivityBase (C++ in the real app).
 */
@Implements(ActivityBase.class)
public class ShadowActivityBase extends ShadowActivity
{
	@Implementation
	protected static boolean NativeCallIsBuildAmazonAppStore()
	{
		return Game.amazonBuild;
	}

	@Implementation
	protected static String NativeGetTweetText(int callBack)
	{
		Game.called("GetTweetText", callBack);
		return Game.tweetTexts.get(callBack);
	}

	@Implementation
	protected static void NativeCallPlayEffectAsync(String effectFileName)
	{
		Game.called("PlayEffectAsync", effectFileName);
	}
}
