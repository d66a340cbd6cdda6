package jp.co.galdanix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stand-in for Twitter's OAuth 1.0a and status update API, on 127.0.0.1 at a
 * free port. Starting it points twitter4j at it through its system properties.
 * It issues a request token, lets its user approve it (authorize redirects to
 * the callback with a verifier), trades an approved token and its verifier for
 * an access token, and keeps every status posted with an access token it issued.
 * It refuses every request signed with a consumer key that a run has revoked.
 * It runs once for the whole run (twitter4j keeps the first URLs it read), on
 * daemon threads, so it stops with the run.
 */
public class TwitterServer implements HttpHandler
{
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	public final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
	public final Set<String> revokedKeys = Collections.synchronizedSet(new HashSet<String>());
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final Set<String> accessTokens = new HashSet<String>();
	private final HttpServer server;
	private int issued = 0;
	private static TwitterServer running = null;

	/** Starts the server, or gives the one already running. */
	public static synchronized TwitterServer start() throws IOException
	{
		if (running == null)
		{
			running = new TwitterServer();
		}
		return running;
	}

	private TwitterServer() throws IOException
	{
		server = WebHost.listen(this);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = form(exchange);
		Map<String, String> oauth = new HashMap<String, String>(form);
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher m = OAUTH_PARAM.matcher(authorization == null ? "" : authorization);
		while (m.find())
		{
			oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		String token = oauth.get("oauth_token");
		issued++;

		// The stub never checks the OAuth signature, timestamp or nonce, only the consumer key and
		// the tokens. Twitter refuses any request whose signature does not match.
		if (revokedKeys.contains(oauth.get("oauth_consumer_key")))
		{
			answer(exchange, 401, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
		}
		else if (path.equals("/oauth/request_token") && oauth.containsKey("oauth_callback"))
		{
			String requestToken = "request-" + issued;
			callbacks.put(requestToken, oauth.get("oauth_callback"));
			answer(exchange, 200, "oauth_token=" + requestToken + "&oauth_token_secret=secret-" + issued + "&oauth_callback_confirmed=true");
		}
		else if (path.equals("/oauth/authorize") && callbacks.containsKey(query(exchange).get("oauth_token")))
		{
			// the user approves the app at once
			String requestToken = query(exchange).get("oauth_token");
			String verifier = "verifier-" + issued;
			verifiers.put(requestToken, verifier);
			exchange.getResponseHeaders().add("Location", callbacks.get(requestToken) + "?oauth_token=" + requestToken + "&oauth_verifier=" + verifier);
			answer(exchange, 302, "");
		}
		else if (path.equals("/oauth/access_token") && token != null && verifiers.containsKey(token)
				&& verifiers.get(token).equals(oauth.get("oauth_verifier")))
		{
			verifiers.remove(token);
			callbacks.remove(token);
			String accessToken = "access-" + issued;
			accessTokens.add(accessToken);
			answer(exchange, 200, "oauth_token=" + accessToken + "&oauth_token_secret=secret-" + issued + "&user_id=" + issued + "&screen_name=player");
		}
		else if (path.equals("/1.1/statuses/update.json") && accessTokens.contains(token))
		{
			String status = form.get("status");
			// Every status is kept here, including repeats and long ones. Twitter refuses a
			// duplicate status and one over its length limit.
			statuses.add(status);
			answer(exchange, 200, "{\"id\":" + issued + ",\"text\":" + JSONObject.quote(status) + "}");
		}
		else
		{
			answer(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		}
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException
	{
		return decode(exchange.getRequestURI().getRawQuery());
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException
	{
		InputStream in = exchange.getRequestBody();
		return decode(new String(in.readAllBytes(), "UTF-8"));
	}

	private static Map<String, String> decode(String encoded) throws IOException
	{
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (encoded == null ? "" : encoded).split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
			{
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException
	{
		WebHost.answer(exchange, status, body.getBytes("UTF-8"));
	}
}
