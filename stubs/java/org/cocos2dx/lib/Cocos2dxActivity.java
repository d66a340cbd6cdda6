package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity. The engine (its GL view and
 * native renderer) is not rebuilt here; the game's activity runs as a plain Activity.
 */
public class Cocos2dxActivity extends Activity
{
}
