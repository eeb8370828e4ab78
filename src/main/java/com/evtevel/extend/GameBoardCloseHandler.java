/*
 * Runs when the forum view reports it closed: clears GameBoard's static view references and
 * removes the board layout so the next openBoard builds a new one, then returns input focus to the
 * GL surface and tells native code.
 */
package com.evtevel.extend;

import android.util.Log;

import com.renletra.misc.Callback;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

final class GameBoardCloseHandler implements Callback {
	@Override
	public void execute() { //关闭GameBoard
		Log.d("DYGameBoard","OnDYGameboardClose!");
		if (GameBoard.forumView != null) {
			GameBoard.forumView = null;
		}
		if(GameBoard.boardLayout != null && GameBoard.contentLayer != null) {
			GameBoard.contentLayer.removeView(GameBoard.boardLayout);
			GameBoard.boardLayout = null;
			//重新布局
			GameBoard.contentLayer.requestLayout();
		}
		if(Cocos2dxActivity.getGLSurfaceView() != null) {
			Cocos2dxActivity.getGLSurfaceView().requestFocus();
		}
		Cocos2dxHelper.nativeCloseDYGameBoardCallback();
	}
}
