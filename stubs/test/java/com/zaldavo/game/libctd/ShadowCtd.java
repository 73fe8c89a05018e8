/* Stand-in for the game's native library libctd (the C++ layer with the engine), as a Robolectric shadow of the activity's natives. */
package com.zaldavo.game.libctd;

import android.util.Log;

import com.zaldavo.game.ctd.ctd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(ctd.class)
public class ShadowCtd extends ShadowActivity {

	@RealObject
	private ctd game;

	@Implementation
	protected void envInit() {
	}

	@Implementation
	protected void billingNotify(String item, String itemPrice, String orderId, String payload) {
		Log.i("libctd", "billingNotify [" + item + "] [" + itemPrice + "] [" + orderId + "] [" + payload + "]");
	}

	/* the engine ends the game */
	@Implementation
	protected void quitGameNow() {
		game.finish();
	}
}
