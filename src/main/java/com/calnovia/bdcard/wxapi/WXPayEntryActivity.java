package com.calnovia.bdcard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnovia.bdcard.application.IApplication;

/**
 * WeChat delivers payment results only to this screen. Like WXEntryActivity it hands the intent
 * to the shared WxUtils (as a payment result) and closes at once without showing anything.
 */
public class WXPayEntryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("LDP", "WXPayEntryActivity onCreate");
		IApplication.getInstance().getWxUtils().handlePayEvent(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("LDP", "WXPayEntryActivity onNewIntent");
		setIntent(intent);
		IApplication.getInstance().getWxUtils().handlePayEvent(intent);
		finish();
	}

}
