/*
 * Game activity that links the native cocos2d-x layer to the MM purchase SDK and Umeng analytics.
 * billingRequest stores the request fields, maps the 1-based item number to a Props entry and
 * places the order on the UI thread, but only after the SDK's init callback has fired. The SDK
 * listener's result goes to billingSuccess or billingFailed. Each queues work on the GL thread
 * that reports back through native billingNotify, clears the stored fields and, on success, logs
 * the payment. Other public methods answer native queries for device identifiers, deploy platform,
 * pay method and sound control.
 */
package com.zaldavo.game.ctd;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ctd extends Cocos2dxActivity {

	/**
	 * Set by onInitFinish for any transaction code; until then billingRequest shows a toast
	 * instead of ordering.
	 */
	public	boolean 			initFinished = false;

	/* fields for Sky IAB*/

	private Context 			context;
	private Purchase 			purchase;

	private OnPurchaseListener 	iapListener;

	private String 				APPID = "YOUR_MM_APP_ID";
	private String 				APPKEY = "YOUR_MM_APP_KEY";

	private Cocos2dxGLSurfaceView 	glSurfaceView;

	/* fields to hold BILLING variables from Cocos2d-x layer*/
	private String skyIABitem 		= "";
	/**
	 * Kept between billingRequest and the SDK result so billingSuccess can pass them to
	 * billingNotify; both result paths reset them to empty strings.
	 */
	private String skyIABitemPrice 	= "";
	private String skyIABorderID 	= "";
	private String skyIABitemPayload = "";

	/* Toggles you can modify when you need to add additional deploy platforms or make changes to payment methods*/
	private static final String DEPLOY_PLATFORM_CUSTOM 			= "test_only"; // for local test only

	private static final String DEPLOY_PLATFORM_CMCC_MM 		= "cmcc_mm"; // for mobile
	private static final String DEPLOY_PLATFORM_CMCC_BASE 		= "cmcc_base"; // for mobile
	private static final String DEPLOY_PLATFORM_CUCC_WO 		= "cucc_wo"; // for unicom
	private static final String DEPLOY_PLATFORM_CTCC_AIYOUXI 	= "ctcc_aiyouxi"; // for telecom

	/**
	 * Indexed by the item number minus one, so item "1" selects props[0]; the pay point codes are
	 * not in array order, e.g. props[7] holds "05".
	 */
	private Props[] props;

	/* if you don't ask to modify your code for sound control, please don't modify the following codes*/
	private boolean 			JAVA_CONTROL_SOUND 	 = false;
	private boolean 			PRESET_SOUND_ON  	 = true;

	/* The index of the props*/
	private int index;

	/* Please indicate the payment method you want to implement here.*/
	private static final int PAY_METHOD_ZHIYIFU = 22;
	private static final int PAY_METHOD_CMCCMM = 23;
	private static final int PAY_METHOD_CMCCBASE = 24;    
	private static final int PAY_METHOD_CTCCAYX = 25;
	private static final int PAY_METHOD_CUCCWO = 26;  


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Captured here because every later callback into native code is queued through this
		// view's GL thread.
		glSurfaceView = Cocos2dxGLSurfaceView.getInstance();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 	
		MobClickCppHelper.init(this);

		/* JNI call to initialize your environment for in-app billing */
		envInit();

		/* payment status notifying, this makes the native call to cocos2d-x layer */
		iapListener = new OnPurchaseListener() {
			@Override	
			public void onBillingFinish(int transactionCode, HashMap arg1) {
				// 102, 104 and 1001 are the SDK's success codes
				if(transactionCode == 102 || transactionCode == 104 || transactionCode == 1001){ 
					billingSuccess();
				}else{
					billingFailed();
					System.out.println(Purchase.getReason(transactionCode));
				}
			}

			@Override
			public void onInitFinish(int transactionCode) {
				// notify the dev that init is done
				initFinished = true;
			}

			@Override
			public void onAfterApply() { }

			@Override
			public void onAfterDownload() { }

			@Override
			public void onBeforeApply() { }

			@Override
			public void onBeforeDownload() { }

			@Override
			public void onQueryFinish(int transactionCode, HashMap arg1) { }

			@Override
			public void onUnsubscribeFinish(int transactionCode) {	 }
		};

		// The SDK is given the app info and listener in onCreate; billingRequest orders only after
		// onInitFinish has set initFinished.
		purchase = Purchase.getInstance();
		context = this;

		purchase.setAppInfo(APPID, APPKEY);
		purchase.init(context, iapListener);

		UMGameAgent.setDebugMode(BuildConfig.DEBUG);
		UMGameAgent.init(this);

		props = new Props[12];
		props[0] = new Props("01","1500颗钻石","200","购买1500颗红宝石，需花费2.00元");
		props[1] = new Props("02","3300颗钻石","400","购买3300颗红宝石，需花费4.00元");
		props[2] = new Props("03","5400颗钻石","600","购买5400颗红宝石，需花费6.00元");
		props[3] = new Props("04","7500颗钻石","800","购买7500颗红宝石，需花费8.00元");
		props[4] = new Props("09","提前解锁使用道具","400","提前解锁使用道具，需花费4.00元");
		props[5] = new Props("10","解锁任务模式","600","解锁任务模式6-1以及之后的关卡,购买正版游戏，需花费6.00元");
		props[6] = new Props("12","特惠福袋","800","特惠福袋,购买特惠福袋，需花费8.00元");
		props[7] = new Props("05","1800颗钻石","200","购买1800颗红宝石，需花费2.00元");
		props[8] = new Props("06","3960颗钻石","400","购买3960颗红宝石，需花费4.00元");
		props[9] = new Props("07","6480颗钻石","600","购买6480颗红宝石，需花费6.00元");
		props[10] = new Props("08","9000颗钻石","800","购买9000颗红宝石，需花费8.00元");
		props[11] = new Props("11","新手礼包","800","购买新手礼包，需花费8.00元");

		// Turns Java sound control off, so soundControlType returns -1 and native code keeps
		// control.
		setSoundControl(false,true);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		UMGameAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		UMGameAgent.onResume(this);
	}

	private void setSoundControl(boolean enableSoundControl, boolean sound_Preset_OnOff)
	{
		JAVA_CONTROL_SOUND	= enableSoundControl; // true JAVA control sound
		PRESET_SOUND_ON		= sound_Preset_OnOff; // to on or off
	}

	// get device information
	public String chkDevice()
	{
		// Each lookup is in its own try so a failure only drops that part; the Build fields that
		// follow are always appended.
		String strDevice = "";
		try {
			strDevice += Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID); //device code
		} catch (Exception e) {
		}
		try {
			strDevice += ( (TelephonyManager) 
					getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); // IMEI code
		} catch (Exception e) {
		}
		strDevice += android.os.Build.BOARD; // get build information
		strDevice += android.os.Build.BRAND; // get build information
		strDevice += android.os.Build.CPU_ABI; // get build information
		strDevice += android.os.Build.DEVICE; // get build information
		strDevice += android.os.Build.MANUFACTURER; // get build information
		strDevice += android.os.Build.MODEL; // get build information
		return strDevice;
	}

	public String chkDeviceName()
	{
		String strDevice = "";
		try {
			strDevice += Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID); //device code
		} catch (Exception e) {
		}
		// The "@" separator is always present, even when both lookups fail.
		strDevice += "@";
		try {
			strDevice += ( (TelephonyManager) 
					getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); // IMEI code
		} catch (Exception e) {
		}

		return strDevice;
	}

	/**
	 * Native quitGameNow must run on the GL thread, so it is queued rather than called directly.
	 */
	public void doQuitGame(){
		glSurfaceView.queueEvent(new Runnable(){
			public void run() {
				quitGameNow();
			}       	
		});
	}

	/**
	 * Runs on the GL thread and uses index as last set by billingRequest, so it reports the most
	 * recently ordered item.
	 */
	public void billingSuccess(){
		glSurfaceView.queueEvent(new Runnable(){
			public void run() {
				Log.e("billing", "success");
				/* Donot modify the content with following code*/        		
				billingNotify(skyIABitem,skyIABitemPrice,skyIABorderID,skyIABitemPayload);
				// Cleared only after billingNotify has been passed the values, so native code
				// receives the stored request.
				skyIABitem 		= "";
				skyIABitemPrice = "";
				skyIABorderID 	= "";
				skyIABitemPayload 	= "";
				/*----------------------------------------*/
				String YouMengpaypointCode = APPID + props[index].getPayPoint();
				String YouMengPayKey = "RMB_Trade_" + YouMengpaypointCode;

				// Prices are stored in fen, so "600" becomes 6 after integer division by 100; a
				// price under 100 would be reported as 0.
				int CoinNum = Integer.parseInt(props[index].getPrice());
				//支付成功后进行统计
				UMGameAgent.pay(CoinNum/100, YouMengPayKey, 1, CoinNum/100, 1);
			}        	
		});
	}

	/* This will return the payment method you choosed*/
	public int getPayMethodID(){
		return PAY_METHOD_CMCCMM;
	}

	/**
	 * Clears the stored request and reports failure with all four arguments empty.
	 */
	public void billingFailed(){
		glSurfaceView.queueEvent(new Runnable(){
			public void run() {
				skyIABitem = "";
				skyIABitemPrice = "";
				skyIABorderID = "";
				skyIABitemPayload = "";

				/*------- do not modify below code----------*/
				billingNotify("","","","");
				/*---------------------*/
			}        	
		});

	}

	//-- function : to return the control type of the sound effect, if -1, call cocos2d-x layer; if 0, turn off sound effect; if 1, turn on sound effect
	public int soundControlType(){
		// Returns -1 whenever Java control is off, whatever PRESET_SOUND_ON holds; otherwise 1 for
		// on and 0 for off.
		if(!JAVA_CONTROL_SOUND){//not control		
			return -1;
		}else if(PRESET_SOUND_ON){ // on
			return 1;
		}else{ // off
			return 0;
		}
	}


	static {
		// Loads the native library when the class initialises, before any native method can be
		// called.
		System.loadLibrary("ctd");
	}

	/**
	 * Hops to the UI thread first; doQuitGame then queues quitGameNow onto the GL thread.
	 */
	public void willQuitGame(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				doQuitGame();
			}
		});
	}

	public String getDeployPlatform(){
		return DEPLOY_PLATFORM_CMCC_MM;
	}

	/**
	 * The fields are stored on the calling thread, while the props lookup and the order run on the
	 * UI thread.
	 */
	public void billingRequest(final String item, final String itemPrice, final String orderID, final String itemDesc, final String payload){
		Log.e("billing", "item : " + item + ",order : " + orderID + ",payload : " + payload);
		skyIABitem 		= item;
		skyIABitemPrice = itemPrice;
		skyIABorderID 	= orderID;
		skyIABitemPayload 	= payload;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// item must parse to a number from 1 to 12. A non-numeric item throws
				// NumberFormatException, and numbers outside that range index past the array.
				index = Integer.parseInt(item) - 1;
				String paypointCode = APPID + props[index].getPayPoint();
				props[index].getDescription();

				// If init has not finished, no order is placed and no listener callback follows,
				// so the stored fields stay set until a later result clears them.
				if(initFinished){
					purchase.order(context, paypointCode , iapListener);
				}else{
					Toast.makeText(context, "支付系统尚未初始化完成", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Receives either the stored request values on success or four empty strings on failure.
	 */
	private native void billingNotify(String item, String itemPrice, String orderId, String itemDesc);

	/* JNI call to initialize the native environment */
	private native void envInit();

	private native void quitGameNow();

}
