/*
 * Covers tweeting through TweetScreen and TwitterLogin against a local TwitterServer: the first
 * OAuth sign-in, posting from the edit view, direct posting once signed in, a refused app key, a
 * cancelled sign-in and the back button. Before each test the server's posted statuses and revoked
 * keys are cleared, Game is reset and ActivityBase is built. The default ProxySelector is wrapped
 * so that the path of every connection opened on the main looper thread is recorded, and the
 * previous selector is put back after the test. Game.calls receives SendTweetEnd[id, result], with
 * 1 when the text was posted and 0 when it was not.
 */
package jp.co.galdanix.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.galdanix.host.Game;
import jp.co.galdanix.host.TwitterServer;
import jp.co.galdanix.host.WebHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TweetTest
{
	private TwitterServer twitter;
	private ActivityBase activity;
	private ProxySelector proxies;
	/** The path of each connection made on the main (UI) thread. */
	private final List<String> onMainThread = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() throws Exception
	{
		twitter = TwitterServer.start();
		twitter.statuses.clear();
		twitter.revokedKeys.clear();
		Game.reset(false);
		activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
		// Kept so the wrapper can delegate every call to it, and so it can be restored in stop.
		proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri)
			{
				// URL connections consult the default ProxySelector when connecting, so checking
				// the looper here catches the thread of each connection.
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					onMainThread.add(uri.getPath());
				}
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e)
			{
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void stop()
	{
		ProxySelector.setDefault(proxies);
	}

	private static TweetScreen open(Activity from)
	{
		// Builds the TweetScreen from the intent ActivityBase started, dequeuing that intent.
		return Robolectric.buildActivity(TweetScreen.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The sign-in that the screen starts once it has its request token. */
	private static Intent login(TweetScreen screen) throws InterruptedException
	{
		// Polls with peek so the intent stays queued for the get that follows.
		assertTrue(WebHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void signInPostsTheTextThenTheTweetViewPostsWhatTheBoxHolds() throws Exception
	{
		ActivityBase.SendTweetText("I cleared stage 3", 11);
		TweetScreen screen = open(activity);
		Intent loginIntent = login(screen);
		String authUrl = loginIntent.getStringExtra("auth_url");
		// The sign-in page comes from the authorization URL configured in the twitter4j system
		// property.
		assertTrue(authUrl, authUrl.startsWith(System.getProperty("twitter4j.oauth.authorizationURL")));

		TwitterLogin login = Robolectric.buildActivity(TwitterLogin.class, loginIntent).setup().get();
		// The login activity's first content child is its WebView, which has already loaded the
		// auth URL.
		WebView web = (WebView) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(authUrl, shadowOf(web).getLastLoadedUrl());
		// the user approves the app on Twitter's page, which sends the WebView to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(authUrl).openConnection();
		// Redirects are not followed, so the Location header holds the callback URL. Handing it to
		// the WebViewClient returns true and finishes the login with RESULT_OK.
		page.setInstanceFollowRedirects(false);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		// Passes the login's result back to the screen as the result of its sign-in request, which
		// then posts the pending text and finishes.
		shadowOf(screen).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(WebHost.idleUntil(() -> screen.isFinishing()));
		assertEquals(Arrays.asList("I cleared stage 3"), twitter.statuses);
		assertEquals(Arrays.asList("SendTweetEnd[11, 1]"), Game.calls);
		// Sign-in is saved in the "Twitter_seting" preferences as status "available" and an access
		// token, which lets the later tweets skip the sign-in.
		assertEquals("available", screen.getSharedPreferences("Twitter_seting", 0).getString("status", ""));
		assertTrue(screen.getSharedPreferences("Twitter_seting", 0).getString("oauth_token", "").startsWith("access-"));

		ActivityBase.ShowSendTweetView(12, "My score is 120");
		TweetScreen view = open(activity);
		EditText box = (EditText) view.findViewById(R.id.editText);
		assertEquals("My score is 120", box.getText().toString());
		// What is posted is the box's content at the time of sending, not the text the view was
		// opened with.
		box.setText("My score is 130");
		view.findViewById(R.id.sendTweet).performClick();
		assertTrue(WebHost.idleUntil(() -> view.isFinishing()));
		assertEquals(Arrays.asList("I cleared stage 3", "My score is 130"), twitter.statuses);
		assertTrue(Game.calls.contains("SendTweetEnd[12, 1]"));

		// signed in, the text goes out as the screen opens
		ActivityBase.SendTweetText("I cleared stage 4", 13);
		TweetScreen again = open(activity);
		assertTrue(WebHost.idleUntil(() -> again.isFinishing()));
		assertEquals(Arrays.asList("I cleared stage 3", "My score is 130", "I cleared stage 4"), twitter.statuses);
		assertTrue(Game.calls.contains("SendTweetEnd[13, 1]"));
		// Twitter is called off the main thread; only the user's page (the WebView's) loads on it
		assertEquals(Arrays.asList("/oauth/authorize"), onMainThread);
	}

	@Test
	public void refusedCancelledAndBackSignInEndTheTweet() throws Exception
	{
		// Twitter refuses the app's key: no sign-in opens, and the tweet ends unsent
		twitter.revokedKeys.add(ActivityBase.GetMetaDataString("twitter_consumer_key"));
		ActivityBase.SendTweetText("I cleared stage 3", 15);
		TweetScreen refused = open(activity);
		assertTrue(WebHost.idleUntil(() -> refused.isFinishing()));
		assertEquals(Arrays.asList("SendTweetEnd[15, 0]"), Game.calls);
		// No sign-in intent is started when the request token is refused.
		assertNull(shadowOf(refused).getNextStartedActivity());
		twitter.revokedKeys.clear();
		Game.calls.clear();

		ActivityBase.SendTweetText("I cleared stage 3", 13);
		TweetScreen screen = open(activity);
		Intent loginIntent = login(screen);
		TwitterLogin login = Robolectric.buildActivity(TwitterLogin.class, loginIntent).setup().get();
		// Backing out of the login sets RESULT_CANCELED. Once passed to the screen, it ends the
		// tweet with result 0 without idling, and nothing is posted.
		login.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());

		shadowOf(screen).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(Arrays.asList("SendTweetEnd[13, 0]"), Game.calls);
		assertTrue(twitter.statuses.isEmpty());

		ActivityBase.ShowSendTweetView(14, "");
		TweetScreen view = open(activity);
		// The back button finishes the view and plays effect se00 through Game.
		view.findViewById(R.id.buttonBack).performClick();
		assertTrue(view.isFinishing());
		assertTrue(Game.calls.contains("PlayEffectAsync[se00]"));
	}
}
