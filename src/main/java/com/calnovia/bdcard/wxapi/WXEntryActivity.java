/*
 * Receives the intent WeChat delivers to this app, passes it to the application's WeChat helper
 * through the IApplication singleton, and finishes at once, whether newly created or reused.
 */
package com.calnovia.bdcard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnovia.bdcard.application.IApplication;

public class WXEntryActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("LDP", "WXEntryActivity onCreate");
		IApplication.getInstance().getWxUtils().handleEvent(getIntent());
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("LDP", "WXEntryActivity onNewIntent");
		setIntent(intent);
		IApplication.getInstance().getWxUtils().handleEvent(intent);
		finish();
	}
	
}
