/* Stand-in for the analytics service's C++ helper: the call writes one log line; nothing is sent. */
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {

	public static void init(Context context) {
		Log.i("MobClickCppHelper", "init " + context);
	}
}
