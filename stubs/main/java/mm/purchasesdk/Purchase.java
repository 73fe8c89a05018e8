/* Stand-in for the billing SDK: init finishes at once; every order is answered unpaid, and nothing here takes a payment. */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {

	private static final int INIT_DONE = 100;
	private static final int NOT_PAID = 401;

	private static Purchase instance;

	protected Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		Log.i("Purchase", "order " + paycode);
		listener.onBillingFinish(NOT_PAID, new HashMap());
	}

	public static String getReason(int code) {
		return code == NOT_PAID ? "not paid: this build has no billing service" : "billing code " + code;
	}
}
