package com.zaldavo.game.ctd;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ctdTest {

	@Test
	public void launches() {
		ctd game = Robolectric.setupActivity(ctd.class);
		int flags = game.getWindow().getAttributes().flags;
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(Cocos2dxGLSurfaceView.getInstance().isShown());
		assertTrue(game.initFinished);
	}
}
