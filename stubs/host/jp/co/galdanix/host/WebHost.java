package jp.co.galdanix.host;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Shadows;

/**
 * A small web host for runs here (the ad SDK's image and API host): it serves
 * on 127.0.0.1, on a free port, the pages a run puts on it, answers 404 for
 * any other path, and records each request's path and query.
 */
public class WebHost implements HttpHandler
{
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	public WebHost() throws IOException
	{
		server = listen(this);
	}

	/** Serves handler on 127.0.0.1 at a free port, on a daemon thread that ends with the run. */
	static HttpServer listen(final HttpHandler handler) throws IOException
	{
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		// the server's dispatcher thread takes on the daemon state of the thread that starts it
		Thread starter = new Thread(new Runnable() {
			public void run() {
				server.start();
			}
		});
		starter.setDaemon(true);
		starter.start();
		try
		{
			starter.join();
		}
		catch (InterruptedException e)
		{
			throw new IOException(e);
		}
		return server;
	}

	public String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public String serve(String path, byte[] body)
	{
		pages.put(path, body);
		return url(path);
	}

	public void stop()
	{
		server.stop(0);
	}

	/** A PNG image of one colour, made here. */
	public static byte[] png(int width, int height) throws IOException
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				image.setRGB(x, y, Color.ORANGE.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
		{
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		requests.add(exchange.getRequestURI().toString());
		byte[] body = pages.get(exchange.getRequestURI().getPath());
		answer(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
	}

	static void answer(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
