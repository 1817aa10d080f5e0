/*
 * Shows a bottom dialog of share options and sends the current ShareContent to the chosen platform
 * through the application-wide WeChat, QQ and Sina helpers. The constructor registers one
 * AuthlizeListener with all three helpers and connects the six dialog buttons to onClick. The
 * owning activity must forward onActivityResult and must call onDestroy, which unregisters the
 * listener. setShareContent should be called before a platform button is tapped, because onClick
 * passes the content along as it is. A reported success closes the dialog; a failed SHARE
 * operation shows its error message in a toast.
 */
package com.calnovia.bdcard.share;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;

import iwhere.qq.QQUtils;
import iwhere.sina.SinaUtils;
import iwhere.wx.WxUtils;

public class GeneralShareHelper implements View.OnClickListener{
	private Activity activity;
	private WxUtils wxUtils;
	private QQUtils qqUtils;
	private SinaUtils sinaUtils;

	private ShareContent shareContent;

	private ShowOnBottomDialog dialog;

	public GeneralShareHelper(Activity activity){
		this.activity = activity;
		wxUtils = IApplication.getInstance().getWxUtils();
		qqUtils = IApplication.getInstance().getQQUtils();
		sinaUtils = IApplication.getInstance().getSinaUtils();
		// The helpers are shared through the application instance, so this listener stays
		// registered with them until onDestroy removes it.
		wxUtils.addAuthlizeListener(listener);
		qqUtils.addAuthlizeListener(listener);
		sinaUtils.addAuthlizeListener(listener);

		dialog = new ShowOnBottomDialog(activity);
		dialog.setShowView(R.layout.dialog_general_share);
		dialog.setGravity(Gravity.BOTTOM);
		View showView = dialog.getShowView();
		showView.findViewById(R.id.share_wx).setOnClickListener(this);
		showView.findViewById(R.id.share_wx_p).setOnClickListener(this);
		showView.findViewById(R.id.share_wx_minip).setOnClickListener(this);
		showView.findViewById(R.id.share_qq).setOnClickListener(this);
		showView.findViewById(R.id.share_sina).setOnClickListener(this);
		showView.findViewById(R.id.share_cancle).setOnClickListener(this);
	}

	public void setShareContent(ShareContent share) {
		this.shareContent = share;
	}

	public void showShare() {
		dialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the QQ and Sina helpers receive activity results; the WeChat helper gets none here.
		qqUtils.onActivityResult(requestCode, resultCode, data);
		sinaUtils.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		wxUtils.removeAuthlizeListener(listener);
		qqUtils.removeAuthlizeListener(listener);
		sinaUtils.removeAuthlizeListener(listener);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.share_wx:
				wxUtils.share(activity, shareContent, false);
				break;
			case R.id.share_wx_p:
				wxUtils.share(activity, shareContent, true);
				break;
			case R.id.share_wx_minip:
				// The mini-program share reads fields from shareContent, so the content must
				// already be set.
				wxUtils.shareMiniProgram(shareContent.getWxMiniProgramPath(),
						shareContent.getTitle(), shareContent.getDescription(),
						shareContent.getBitmap());
				break;
			case R.id.share_qq:
				qqUtils.share(activity, shareContent, false);
				break;
			case R.id.share_sina:
				sinaUtils.share(activity, shareContent);
				break;
			case R.id.share_cancle:
				// Cancel just closes the dialog; the platform buttons leave it open until the
				// listener reports success.
				dialog.dismiss();
				break;
		}
	}

	/**
	 * Field initializers run before the constructor body, so listener is already set when the
	 * constructor registers it.
	 */
	AuthlizeListener listener = new AuthlizeListener() {
		@Override
		public void onSuccess(Constants.PLANT_TYPES plant_types,
							  Constants.SHARE_TYPES share_types,
							  String data) {
			dialog.dismiss();
		}

		@Override
		public void onFail(Constants.PLANT_TYPES plant_types,
						   Constants.SHARE_TYPES share_types,
						   int errorCode,
						   String errorMessage) {
			// Failures of any other share type are ignored.
			if (share_types.equals(Constants.SHARE_TYPES.SHARE))
				Toast.makeText(activity,
						errorMessage,
						Toast.LENGTH_SHORT).show();
		}
	};
}
