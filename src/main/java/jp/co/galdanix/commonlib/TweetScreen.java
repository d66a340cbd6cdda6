/*
 * Screen for composing and posting a tweet. On creation it reads the text and native callback from
 * the intent; unless stored tokens are marked available, it runs the OAuth login through the
 * TwitterLogin screen, otherwise it may post at once. Network calls run on new threads, while
 * EndTweet reports the result to native code on the UI thread and closes the screen. Tokens and
 * the "available" status persist in shared preferences, so later openings skip the login.
 */
package jp.co.galdanix.commonlib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TweetScreen extends Activity {
	private String mTweetText;
	private String mInitText;
	private String CONSUMER_KEY = "";
	private String CONSUMER_SECRET = "";
	private Twitter twitter = null;
	private RequestToken requestToken = null;
	/**
	 * Zero means no native caller is waiting; the automatic post and every native callback are
	 * skipped while it is zero.
	 */
	private int mCallBackPointer;

	// アクティビティ生成時に最初に呼ばれて処理
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		CONSUMER_KEY = ActivityBase.GetMetaDataString("twitter_consumer_key");
		CONSUMER_SECRET = ActivityBase.GetMetaDataString("twitter_consumer_secret");

		mCallBackPointer = 0;
		Intent intent = getIntent();
		mTweetText = intent.getStringExtra("TEXT");
		mInitText = intent.getStringExtra("InitText");
		mCallBackPointer = intent.getIntExtra("CALLBACK", 0);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.tweet_screen);

		SharedPreferences pref = getSharedPreferences("Twitter_seting", 0);
		// Only the exact string "available", written after a successful token exchange, counts as
		// logged in; a missing key reads as empty and starts the login.
		twitterStatus = pref.getString("status", "");
		if (isConnected(twitterStatus) == false){
			try {
				connectTwitter();
			} catch (TwitterException e) {
			}
		}
		else {
	        // Posting happens on its own only when the caller passed non-empty text and a
	        // callback; otherwise the user edits and sends with the button.
	        if (mTweetText != null  &&  mTweetText.length() > 0  &&  mCallBackPointer != 0) {
				new Thread(new Runnable() {
					public void run() {
						EndTweet(SendTweet(mTweetText));
					}
				}).start();
	        }
		}

		// 戻るボタン
        Button backbutton = (Button)findViewById(R.id.buttonBack);
        backbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the screen without calling the native callback.
				ActivityBase.CallPlayEffectAsync("se00");
	            finish();
			}
		});


        EditText editText = (EditText)findViewById(R.id.editText);
        editText.setText(mInitText);

        editText.setOnEditorActionListener(new EditText.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
		        // Enterキーが押されたかどうか判定する
		        // キー入力は「押す」→「離す」の順番で処理が実行されるため
		        // どちらか一方の処理で判定すれば良い
		        if (actionId == EditorInfo.IME_ACTION_DONE ||
		        		event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		        	//ソフトキーボードを非表示化
		        	InputMethodManager inputMethodManager =
		        	        (InputMethodManager)TweetScreen.this.getSystemService(INPUT_METHOD_SERVICE);
		        	inputMethodManager.hideSoftInputFromWindow(
		        			v.getWindowToken(), 0);
		        }
		        // 色々なバリエーションがあるため、このメソッドは必ずfalseで返す
		        return false;
			}

        });

		// ツイートするボタン
        Button SelectTweetbutton = (Button)findViewById(R.id.sendTweet);
        SelectTweetbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityBase.CallPlayEffectAsync("se00");

		        EditText editText = (EditText)findViewById(R.id.editText);
		        final String TweetText = editText.getText().toString();
		        new Thread(new Runnable() {
		        	public void run() {
				        boolean result = SendTweet(TweetText);
				    	// Only a successful post ends the screen; on failure it stays open so the
				    	// user can send again.
				    	if (result){
					        EndTweet(result);
				        }
		        	}
		        }).start();
			}
		});

	}

    //呼び出したActivityから戻ってきた時
    //※パラメータのresultCodeは戻ってきたActivityでsetResult()で設定した値
    //　パラメータのIntentは戻ってきたActivityでIntentに設定した値
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	switch (requestCode) {
    	// Request 0 maps the returned int extra to a preset text via ActivityBase.GetTweetText and
    	// places it in the editor.
    	case 0:
			ActivityBase.CallPlayEffectAsync("se00");
            //Intentから値を取り出し、ツイート文を設定
            int data = intent.getExtras().getInt("key.intData");
            String tweetText = ActivityBase.GetTweetText(data);
            EditText editText = (EditText)findViewById(R.id.editText);
            editText.setText(tweetText);
    		break;

    	// Request 1 is the login started by connectTwitter; the verifier is exchanged for an
    	// access token off the UI thread because that is a network call.
    	case 1 :
    		if(resultCode == RESULT_OK){
    			//アクティビティが正常に終了した
    			final String verifier = intent.getExtras().getString("oauth_verifier");
    			new Thread(new Runnable() {
    				public void run() {
		    			try {
		    				AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
		    				SharedPreferences pref = getSharedPreferences("Twitter_seting", 0);
		    				SharedPreferences.Editor editor = pref.edit();
		    				editor.putString("oauth_token", accessToken.getToken());
		    				editor.putString("oauth_token_secret", accessToken.getTokenSecret());
		    				// Status is committed together with both tokens, so isConnected
		    				// reports true only once the tokens are stored.
		    				editor.putString("status", "available");
		    				editor.commit();

		    		        if (mTweetText != null  &&  mTweetText.length() > 0  &&  mCallBackPointer != 0) {
		    					EndTweet(SendTweet(mTweetText));
		    		        }
		    			} catch (TwitterException e) {
		    				// 認証できなかったときはキャンセルと同じく終了する
		    				if (mCallBackPointer != 0) {
		    					EndTweet(false);
		    				}
		    			}
    				}
    			}).start();

    		}
    		else {
    			// A cancelled login reports 0, and the screen closes only when a callback exists.
    			if (mCallBackPointer != 0) {
    				NativeCallSendTweetEnd(mCallBackPointer, 0);
    	            finish();
    	        }
    		}
    		break;
    	}

    }


	private void connectTwitter() throws TwitterException {
		final ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		confbuilder.setOAuthConsumerKey(CONSUMER_KEY).setOAuthConsumerSecret(CONSUMER_SECRET);
		final Configuration conf = confbuilder.build();
		twitter = new TwitterFactory(conf).getInstance();

		// The returned authorization URL is handed to TwitterLogin, and onActivityResult expects
		// an oauth_verifier extra back on RESULT_OK.
		final String CALLBACK_URL = "myapp://oauth";
		new Thread(new Runnable() {
			public void run() {
				try {
					// Stored in the field because onActivityResult needs it for the token
					// exchange; the login screen starts only after this succeeds.
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
				} catch (TwitterException e) {
					e.printStackTrace();
					// 認証を始められないときはキャンセルと同じく終了する
					if (mCallBackPointer != 0) {
						EndTweet(false);
					}
					return;
				}

				runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent(TweetScreen.this, TwitterLogin.class);
						intent.putExtra("auth_url", requestToken
							    .getAuthorizationURL());
						startActivityForResult(intent, 1);
					}
				});
			}
		}).start();

	}
	private String twitterStatus;
	private final boolean isConnected(String status){
		if(status != null && status.equals("available")){
			return true;
		}
		return false;
	}

	/**
	 * Builds a new client from the stored tokens on each call, using empty strings when none are
	 * stored, and blocks on the network, so callers here run it off the UI thread. Returns true
	 * only if updateStatus throws no TwitterException.
	 */
	public boolean SendTweet(String TweetText) {
		SharedPreferences pref = getSharedPreferences("Twitter_seting", 0);
		String oauth_token = pref.getString("oauth_token", "");
		String oauth_token_secret = pref.getString("oauth_token_secret", "");
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthAccessToken(oauth_token)
				.setOAuthAccessTokenSecret(oauth_token_secret)
				.setOAuthConsumerKey(CONSUMER_KEY)
				.setOAuthConsumerSecret(CONSUMER_SECRET);
		Twitter twitter = new TwitterFactory(builder.build()).getInstance();
		boolean Status = false;
		try {
			twitter.updateStatus(TweetText);
			Status = true;
		} catch (TwitterException e) {
			Status = false; // ツイート失敗
		}
		return Status;
	}

	// 通信は別スレッドで行い、結果の通知と画面の終了はUIスレッドで行う
	private void EndTweet(final boolean result) {
		// The callback gets 1 for success and 0 for failure; finish runs even when there is no
		// callback.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mCallBackPointer != 0) {
					NativeCallSendTweetEnd(mCallBackPointer, result? 1 : 0);
				}
				finish();
			}
		});
	}

	private static native void NativeCallSendTweetEnd(int callBack, int result);

}
