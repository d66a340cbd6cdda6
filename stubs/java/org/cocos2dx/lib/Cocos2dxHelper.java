package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's sound helper. It plays nothing: it keeps
 * the background music, paused and volume state, and logs what it is asked to play.
 */
public class Cocos2dxHelper
{
	private static final String TAG = "Cocos2dxHelper";

	public static String backgroundMusic = null;
	public static boolean backgroundMusicPaused = false;
	public static String lastEffect = null;
	private static float backgroundMusicVolume = 1.0f;

	public static synchronized void playEffect(String path, boolean loop)
	{
		lastEffect = path;
		Log.d(TAG, "playEffect " + path + " loop=" + loop);
	}

	public static synchronized void playBackgroundMusic(String path, boolean loop)
	{
		backgroundMusic = path;
		backgroundMusicPaused = false;
		Log.d(TAG, "playBackgroundMusic " + path + " loop=" + loop + " volume=" + backgroundMusicVolume);
	}

	public static synchronized void pauseBackgroundMusic()
	{
		backgroundMusicPaused = true;
		Log.d(TAG, "pauseBackgroundMusic " + backgroundMusic);
	}

	public static synchronized float getBackgroundMusicVolume()
	{
		return backgroundMusicVolume;
	}

	public static synchronized void setBackgroundMusicVolume(float volume)
	{
		backgroundMusicVolume = volume;
	}
}
