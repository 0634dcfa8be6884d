/*
 * Keeps a queue of payment results and posts them to notifyUrl, retrying when connectivity
 * changes. A "com.dalvario.NOTIFY_SERVER" broadcast appends its notify_param JSON plus a "###"
 * separator to the "orders" string in the default SharedPreferences, then triggers a send. A
 * connectivity broadcast only triggers a send. The send runs on a new thread and posts each queued
 * JSON object as form fields. An entry is removed from the stored string only when the server
 * answers "ok".
 */
package com.dalvario.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalvario.utils.PayHttpRequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayReceive extends BroadcastReceiver {
	/** Where the payment notices go; the stand-in backend points it at itself. */
	public static String notifyUrl = "https://pay.payment-host.example/ecopay/notify_url.php";
	/**
	 * Per receiver object: once set to true it is never reset, so only the first notifyServer call
	 * on this object starts a sending thread.
	 */
	private boolean is_notify = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action != null) {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				notifyServer(context);
			} else if (action.equals("com.dalvario.NOTIFY_SERVER")) {
				String notify_param = intent.getStringExtra("notify_param");
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor edit = sp.edit();
				// Example: stored "A###" plus notify_param B gives "A###B", saved as "A###B###".
				// commit() writes synchronously, so notifyServer below already reads the new
				// entry.
				String orders = sp.getString("orders", "")+notify_param;
				edit.putString("orders", orders+"###").commit();
				notifyServer(context);
			}
		}
	}
	private void notifyServer(Context context) {
		if (!is_notify) {
			is_notify = true;
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			final SharedPreferences.Editor edit = sp.edit();
			// The queue is read once here; entries stored after this point are left for a later
			// pass.
			final String orders = sp.getString("orders", "");
			if (!TextUtils.isEmpty(orders)) {
				
				System.out.println("order1:"+orders);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Any exception ends the pass early, and every entry not yet acknowledged
						// stays in the stored string.
						try {
							// split drops trailing empty strings, and the isEmpty check skips
							// empty ones in the middle, such as those left by a doubled separator.
							String[] orderArray = orders.split("###");
							System.out.println("orderArray:"+orderArray);
							String split_orders = orders;
							for(String orderInfo:orderArray){
								if(!TextUtils.isEmpty(orderInfo)){
									System.out.println("orderInfo:"+orderInfo);
									JSONObject object = new JSONObject(orderInfo);
									ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
									// Each top-level key becomes one form field, with its value
									// taken through getString, so nested objects are sent as JSON
									// text.
									Iterator<String> it = object.keys();
									while(it.hasNext()){
										String key = it.next();
										String value = object.getString(key);
										NameValuePair nvp = new BasicNameValuePair(key, value);
										params.add((BasicNameValuePair) nvp);
									}
									String result = PayHttpRequestUtil.getInstace().sentHttpsPostRequestReturnString(notifyUrl,params);
									if("ok".equals(result)){
										// split_orders carries earlier removals forward, so each
										// commit stores the queue minus every entry acknowledged
										// so far. replace drops all identical copies of the entry
										// at once.
										split_orders = split_orders.replace(orderInfo+"###", "");
										edit.putString("orders",split_orders).commit();
									}
									// Two-second pause after every post, whether or not it was
									// acknowledged.
									Thread.sleep(2000);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

}
