package jp.co.galdanix.commonlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Twitterの認証画面
 * (auth_urlをWebViewで開き、コールバックURLに来たらoauth_verifierを返す)
 */
public class TwitterLogin extends Activity {
	private static final String CALLBACK_URL = "myapp://oauth";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the callback URL, while other URLs
				// load normally; a URL without the parameter gives a null extra.
				if (url != null && url.startsWith(CALLBACK_URL)) {
					// 認証完了
					Intent intent = new Intent();
					intent.putExtra("oauth_verifier", Uri.parse(url).getQueryParameter("oauth_verifier"));
					setResult(RESULT_OK, intent);
					finish();
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("auth_url"));
	}
}
