package jp.co.galdanix.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import jp.co.galdanix.host.Game;
import jp.co.galdanix.host.TwitterServer;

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

	@Before
	public void start() throws Exception
	{
		twitter = TwitterServer.start();
		twitter.statuses.clear();
		Game.reset(false);
		activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
	}

	private static TweetScreen open(Activity from)
	{
		return Robolectric.buildActivity(TweetScreen.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void signInPostsTheTextThenTheTweetViewPostsWhatTheBoxHolds() throws Exception
	{
		ActivityBase.SendTweetText("I cleared stage 3", 11);
		TweetScreen screen = open(activity);
		Intent loginIntent = shadowOf(screen).getNextStartedActivity();
		String authUrl = loginIntent.getStringExtra("auth_url");
		assertTrue(authUrl, authUrl.startsWith(System.getProperty("twitter4j.oauth.authorizationURL")));

		TwitterLogin login = Robolectric.buildActivity(TwitterLogin.class, loginIntent).setup().get();
		WebView web = (WebView) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(authUrl, shadowOf(web).getLastLoadedUrl());
		// the user approves the app on Twitter's page, which sends the WebView to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(authUrl).openConnection();
		page.setInstanceFollowRedirects(false);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		shadowOf(screen).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(Arrays.asList("I cleared stage 3"), twitter.statuses);
		assertEquals(Arrays.asList("SendTweetEnd[11, 1]"), Game.calls);
		assertEquals("available", screen.getSharedPreferences("Twitter_seting", 0).getString("status", ""));
		assertTrue(screen.getSharedPreferences("Twitter_seting", 0).getString("oauth_token", "").startsWith("access-"));
		assertTrue(screen.isFinishing());

		ActivityBase.ShowSendTweetView(12, "My score is 120");
		TweetScreen view = open(activity);
		EditText box = (EditText) view.findViewById(R.id.editText);
		assertEquals("My score is 120", box.getText().toString());
		box.setText("My score is 130");
		view.findViewById(R.id.sendTweet).performClick();
		assertEquals(Arrays.asList("I cleared stage 3", "My score is 130"), twitter.statuses);
		assertTrue(Game.calls.contains("SendTweetEnd[12, 1]"));
		assertTrue(view.isFinishing());
	}

	@Test
	public void backAndCancelledSignInEndTheTweet() throws Exception
	{
		ActivityBase.SendTweetText("I cleared stage 3", 13);
		TweetScreen screen = open(activity);
		Intent loginIntent = shadowOf(screen).getNextStartedActivity();
		TwitterLogin login = Robolectric.buildActivity(TwitterLogin.class, loginIntent).setup().get();
		login.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());

		shadowOf(screen).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(Arrays.asList("SendTweetEnd[13, 0]"), Game.calls);
		assertTrue(twitter.statuses.isEmpty());

		ActivityBase.ShowSendTweetView(14, "");
		TweetScreen view = open(activity);
		view.findViewById(R.id.buttonBack).performClick();
		assertTrue(view.isFinishing());
		assertTrue(Game.calls.contains("PlayEffectAsync[se00]"));
	}
}
