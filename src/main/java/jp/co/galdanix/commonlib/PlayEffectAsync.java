/*
 * A Runnable that plays the named sound effect once, without looping, through Cocos2dxHelper.
 */
package jp.co.galdanix.commonlib;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 非同期にサウンドエフェクトを鳴らす
 */
public class PlayEffectAsync implements Runnable
{
	private String	mEffectFileName;	// エフェクトファイル名

	public PlayEffectAsync(String inFileName)
	{
		mEffectFileName = inFileName;
	}

	@Override
	public void run()
	{
		Cocos2dxHelper.playEffect(mEffectFileName, false);	
	}
}
