/*
 * Receives the intent the Weibo client sends back after a share, hands it to the application's
 * Sina helper through the IApplication singleton, and closes at once.
 */
package com.calnovia.bdcard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnovia.bdcard.application.IApplication;

public class SinaEntryActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("LDP", "SinaEntryActivity onCreate===>"+getIntent());
		IApplication.getInstance().getSinaUtils().onNewIntent(getIntent());
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("LDP", "SinaEntryActivity onNewIntent");
		// setIntent keeps getIntent pointing at this newest intent, not the one that first created
		// the activity.
		setIntent(intent);
		IApplication.getInstance().getSinaUtils().onNewIntent(intent);
		finish();
	}
	
}
