package jp.co.galdanix.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's native (C++) side, shared by the shadows of the
 * native methods: what a run sets (the product ids, the Amazon-build flag,
 * the tweet text of each call back) and a record of every call back.
 */
public final class Game
{
	public static final List<String> productIds = new ArrayList<String>();
	public static boolean amazonBuild = false;
	public static final Map<Integer, String> tweetTexts = new HashMap<Integer, String>();
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void reset(boolean amazon, String... ids)
	{
		productIds.clear();
		Collections.addAll(productIds, ids);
		amazonBuild = amazon;
		tweetTexts.clear();
		calls.clear();
	}

	static void called(String name, Object... args)
	{
		calls.add(name + Arrays.toString(args));
	}
}
