/*
 * Shows a loading view while an HTTP request runs and shows a toast if the request fails. The HTTP
 * library calls onBefore, then onError on failure, then onAfter. The view added in onBefore is
 * removed in onAfter. The toast text depends on whether the exception is an IOException.
 */
package com.alretec.reader.adapter.user;

import android.app.Activity;

import com.alretec.reader.util.ToastUtil;
import com.usercenter2345.library.network.callback.HttpCallback;
import com.winter.reader.R;

import okhttp3.Request;

import java.io.IOException;

import org.geometerplus.android.util.UIUtil;

public class LoadingErrorCallback extends HttpCallback {

	private Activity activity;
	private String   loadingText;

	public LoadingErrorCallback( Activity activity, String loadingText )
	{
		this.activity = activity;
		this.loadingText = loadingText;
	}

	/**
	 * Reads the string resource once, at construction, so any later change to the activity's
	 * resources is not picked up.
	 */
	public LoadingErrorCallback( Activity activity, int textId )
	{
		this.activity = activity;
		this.loadingText = activity.getResources().getText( textId ).toString();
	}

	@Override
	public void onBefore( Request httpRequest )
	{
		// Base-class hooks run first in every override so the library's own handling is kept.
		super.onBefore( httpRequest );
		UIUtil.addLoadingView(activity, loadingText);
	}

	@Override
	public void onError( Request httpRequest, Exception e )
	{
		super.onError( httpRequest, e );
		// An IOException selects one message; every other exception type selects the other.
		if ( e instanceof IOException )
		{
			ToastUtil.show( activity.getResources().getText( R.string.hh ).toString() );
		}
		else
		{
			ToastUtil.show( activity.getResources().getText( R.string.ix ).toString() );
		}
	}

	@Override
	public void onAfter()
	{
		super.onAfter();
		// Removal happens here rather than in onError, so the loading view also goes away after a
		// successful request.
		UIUtil.removeLoadingView();
	}
}
