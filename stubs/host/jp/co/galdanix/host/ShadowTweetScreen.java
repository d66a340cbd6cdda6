package jp.co.galdanix.host;

import jp.co.galdanix.commonlib.TweetScreen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's native side of TweetScreen (C++ in the real app).
 */
@Implements(TweetScreen.class)
public class ShadowTweetScreen extends ShadowActivity
{
	@Implementation
	protected static void NativeCallSendTweetEnd(int callBack, int result)
	{
		Game.called("SendTweetEnd", callBack, result);
	}
}
