/* Stand-in for the billing SDK's listener: the methods the activity overrides. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);
}
