/*
 * Starts a payment in the Payeco plugin activity and turns the plugin's result broadcast into
 * success or error callbacks. The constructor builds the receiver once. pay() registers it for the
 * "com.payeco.notify" action, then launches PayecoPluginLoadingActivity with the request JSON and
 * that same action name as extras. When the result arrives, the receiver unregisters itself and
 * parses the "upPay.Rsp" JSON. On respCode "0000" it rebroadcasts the raw response for server
 * notification before reporting success; any other code is reported as an error.
 */
package com.dalvario.payeco;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.dalvario.listener.IZFPay;
import com.dalvario.listener.ZFPay;
import com.dalvario.utils.PayCode;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ZFPayeco extends ZFPay implements IZFPay {
	private Activity mActivity;
	private PayecoInfo mInfo;
	/**
	 * Created once in the constructor; unRegisterReceiver sets it to null after the first result
	 * it handles.
	 */
	private BroadcastReceiver mReceiver;

	public ZFPayeco(Activity activity, PayecoInfo info) {
		mActivity = activity;
		mInfo = info;
		initReceiver();
	}

	@Override
	public String pay() {
		try {
			// The receiver is registered before startActivity, so it is already listening when the
			// plugin can send its result.
			sendPayBefore();
			registerReceiver();
			Intent intent = new Intent(mActivity,
					PayecoPluginLoadingActivity.class);
			intent.putExtra("upPay.Req",
					mInfo.getJsonStr());
			intent.putExtra("Broadcast",
					"com.payeco.notify");
			intent.putExtra("Environment", "01");
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while registering or launching is reported as code 99999 through
			// sendError; pay() returns null on both paths.
			sendError(99999, PayCode.ResultStatus.get(99999));
		}
		return null;
	}

	  /**
     * 注册接收支付结果通知广播
     */
    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.payeco.notify");
        intentFilter.addCategory("android.intent.category.DEFAULT");
        mActivity.registerReceiver(mReceiver, intentFilter);
    }
    /**
     * 注销BroadcastReceiver
     */
    private void unRegisterReceiver() {
        if (mReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
    /**
     * 初始化BroadcastReceiver
     */
    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent != null) {
                    final String action = intent.getAction();
                    if (action == null
                            || !"com.payeco.notify".equals(action)) {
                        return;
                    }
                    // Unregistering first makes the handler one-shot: later broadcasts with this
                    // action no longer reach it.
                    unRegisterReceiver();
                    final Bundle bundle = intent.getExtras();
                    final String paySuccess = bundle.getString("upPay.Rsp");
					try {
						// A missing key or a non-numeric Status makes the JSON calls throw, and
						// that is reported below as error 6001.
						final JSONObject json = new JSONObject(paySuccess);
						String orderId = json.getString("MerchOrderId");
	                    String errCode = json.getString("respCode");
	                    String errDesc = json.getString("respDesc");
	                    int status = json.getInt("Status");
	                    
	                    Log.d("orderId:", orderId);
	                    Log.d("respCode:", errCode);
	                    Log.d("respDesc:", errDesc);
	                    Log.d("Status:", status+"");
	                    
	                    // Success first sends the raw response JSON to
	                    // "com.dalvario.NOTIFY_SERVER", which PayReceive queues and posts to
	                    // notifyUrl, then calls sendPaySuccess.
	                    if ("0000".equals(errCode)) {
							// 支付成功
	                    	sendNotifyBroadCast(paySuccess);
	                    	sendPaySuccess(errDesc);
						} else {
							// errCode must be an integer string here; otherwise parseInt throws
							// NumberFormatException, and the generic catch turns it into 6001.
							sendPayError(Integer.parseInt(errCode), errDesc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendPayError(6001, PayCode.ResultStatus.get(6001));
					} catch (Exception e) {
						e.printStackTrace();
						sendPayError(6001, PayCode.ResultStatus.get(6001));
					}
                }
            }   
        };
    }
    /** 发送通知服务器的广播 */
    private void sendNotifyBroadCast(String notify_param) {
    	Intent intent = new Intent();
    	intent.setAction("com.dalvario.NOTIFY_SERVER");
    	intent.putExtra("notify_param", notify_param);
    	mActivity.sendBroadcast(intent);
    }
}
