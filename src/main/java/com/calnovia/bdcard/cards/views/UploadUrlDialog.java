/*
 * Shows a modal progress dialog that uploads a map of IDs to local file paths one entry at a time
 * and returns a map of IDs to remote URLs. startUpload shows the dialog and then does one of two
 * things: it reports that there is nothing to upload, or it stores the keys in ids and posts the
 * first step. Each step passes through the handler, which checks whether cursor has reached the
 * end, refreshes the progress text, then compresses (non-video only) and uploads the file at
 * ids[cursor]. Upload callbacks either advance cursor and post the next step, or reset all state
 * and switch to the retry view.
 */
package com.calnovia.bdcard.cards.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.been.photo.taking.UploadUtil;
import com.calnovia.bdcard.utils.VideoFrameCapture;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadUrlDialog extends BaseDialog {

	private static final String TAG = "UploadUrlDialog";

	/**
	 * Built with the dialog's context in the constructor and used for every non-video file before
	 * upload.
	 */
	private Compressor mCompressor;

	// 上传中/重试布局
	@BindView(R.id.ll_loading) LinearLayout llLoading;
	@BindView(R.id.rl_loadRetry) LinearLayout rlLoadRetry;


	// 正在上传照片
	@BindView(R.id.tv_is_loading)
	TextView mProgressMsgTv;
	@BindView(R.id.pb_upload)
	ProgressBar mProgressBar;
	/**
	 * Index into ids of the file being uploaded; it doubles as the progress bar value and equals
	 * ids.length once every entry is handled.
	 */
	private int cursor = 0;     // 照片上传指针游标
	/**
	 * Filled as uploads succeed and cleared on every reset; entries skipped for an empty path or
	 * an exception get no key, so it can hold fewer entries than mIdPathMap.
	 */
	private Map<String, String> mIdUrlMap = new HashMap<>();
	private Map<String, String> mIdPathMap;
	/**
	 * Keys of mIdPathMap in map iteration order, fixed at upload start so cursor walks a stable
	 * sequence.
	 */
	private String[] ids;
	private IUploadCallback callback;

	public interface IUploadCallback{

		/**
		 * 不存在需要照片时
		 */
		void noPhotoNeedToUpload();

		/**
		 * 照片上传失败
		 */
		void uploadFailed();

		/**
		 * 照片上传成功
		 */
		void uploadSuccess(Map<String,String> idUrlMap);

		/**
		 * 获取进度通知的文字
		 */
		String getProgressNotifyText();
	}

	/**
	 * No-op implementation so callers override only the events they need; the progress text
	 * defaults to null.
	 */
	public static class SimpleIUploadCallback implements IUploadCallback {

		@Override
		public void noPhotoNeedToUpload() {

		}

		@Override
		public void uploadFailed() {

		}

		@Override
		public void uploadSuccess(Map<String, String> idUrlMap) {

		}

		@Override
		public String getProgressNotifyText() {
			return null;
		}
	}

	public UploadUrlDialog(@NonNull Context context, IUploadCallback callback) {
		super(context);
		this.callback = callback;
		mCompressor = new Compressor(context);
	}

	@Override
	protected void initViews() {
		// Outside taps cannot close the dialog while the upload loop runs.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_upload;
	}

	/**
	 * Returns true only when a non-empty map started an upload; on a null or empty map the dialog
	 * is shown, dismissed at once, and noPhotoNeedToUpload is called.
	 */
	public boolean startUpload(Map<String, String> idPathMap) {
		boolean result = false;

		L.d(TAG,"\n上传照片弹窗" +
					  "\n开始上传:\n" + L.getFormatJson(new Gson().toJson(idPathMap))
				    + "\n待上传照片数量:" + (idPathMap != null ? idPathMap.size() : 0));

		// 弹窗
		show();

		cursor = 0;
		// With max 0 and cursor 0 the first text shows 0 of 0 until resetState sets the real max.
		mProgressBar.setMax(0);
		updateProgressMsg();

		// 判断是否需要上传照片
		if (ParamChecker.isEmpty(idPathMap)) {
			dismiss();
			callback.noPhotoNeedToUpload();
			L.d(TAG,"noPhotoNeedToUpload idPathMap为空");
		} else {
			directStartUpload(idPathMap);
			result = true;
		}

		return result;
	}

	private static final int STATE_UPLOAD_NEXT = 0;
	private static final int STATE_NEED_RETRY = 2;

	/**
	 * 通过状态来控制异步操作的循环与退出
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean result = true;
			// Drops queued duplicates of the same state so at most one pending step of each kind
			// is left.
			if (handler.hasMessages(msg.what)) {
				handler.removeMessages(msg.what);
			}
			switch (msg.what) {
				case STATE_UPLOAD_NEXT: {

					// 全部上传完成
					if (cursor == ids.length) {
						onUploadSuccess();
						return true;
					}

					// 更新UI
					updateProgressMsg();

					// 开始下一张上传
					compressAndUploadPhoto(mIdPathMap);

					break;
				}
				// 展示重新加载的页面
				case STATE_NEED_RETRY: {
					showRetryView();
					break;
				}
				default:
					result = false;
			}

			return result;
		}
	});

	@OnClick({R.id.tvCancel, R.id.tvRetry})
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.tvCancel: {
				dismiss();
				break;
			}

			case R.id.tvRetry: {
				showUpLoadView();
				// 重新上传
				compressAndUploadPhoto(mIdPathMap);
				break;
			}
		}
	}

	/**
	 * 更新上传的进度
	 */
	private void updateProgressMsg() {
		mProgressBar.setProgress(cursor);
		// With max 3 and cursor 1, remainProgress 2 is formatted into is_uploading and "/3" is
		// appended.
		int remainProgress = (mProgressBar.getMax() - cursor);
		String msg = getContext().getString(R.string.is_uploading, remainProgress)
						 + "/" + mProgressBar.getMax();
		mProgressMsgTv.setText(msg);
	}


	private void showRetryView(){
		llLoading.setVisibility(View.GONE);
		rlLoadRetry.setVisibility(View.VISIBLE);
	}

	private void showUpLoadView(){
		llLoading.setVisibility(View.VISIBLE);
		rlLoadRetry.setVisibility(View.GONE);
	}
	/**
	 * 上传照片成功
	 */
	private void onUploadSuccess() {
		L.d(TAG,"照片上传完成,进入后续处理");
		mProgressBar.setVisibility(View.GONE);
		mProgressMsgTv.setText("照片上传完成");
		directUploadSuccessCallback();
	}




	private void directUploadSuccessCallback(){
		// Dismissal waits one second so the completion text stays visible; the success callback
		// below fires before it.
		mProgressMsgTv.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);

		if (callback != null) {
			L.d(TAG,"向PhotoUrlUtl 置入ID-URL map:\n" + L.getFormatJson(new Gson().toJson(mIdUrlMap)));
			callback.uploadSuccess(mIdUrlMap);
		}
	}




	/**
	 * 直接开始上传
	 *
	 * @param idPathMap 待上传照片的ID-路径映射
	 */
	private void directStartUpload(@NonNull Map<String, String> idPathMap) {
		L.d(TAG,"开始上传，待上传图片数量:" + idPathMap.size());
		// Must be set before resetState, which reads its size for the progress bar max.
		mIdPathMap = idPathMap;

		mProgressBar.setVisibility(View.VISIBLE);

		// 状态重置
		resetState();

		ids = idPathMap.keySet().toArray(new String[idPathMap.keySet().size()]);
		// Starts the loop through the handler instead of uploading inline.
		handler.sendEmptyMessage(STATE_UPLOAD_NEXT);
	}


	/**
	 * 状态重置
	 */
	private void resetState() {
		// Clears pending steps so a stale next or retry message cannot act on the new state.
		handler.removeMessages(STATE_NEED_RETRY);
		handler.removeMessages(STATE_UPLOAD_NEXT);
		cursor = 0;
		mIdUrlMap.clear();
		mProgressBar.setMax(mIdPathMap.size());
		mProgressBar.setProgress(0);
	}


	/**
	 * 上传当前指向的照片
	 *
	 * @param idPathMap 上传照片的信息
	 */
	private void compressAndUploadPhoto(Map<String, String> idPathMap) {
		// Needs cursor < ids.length, which the end check in the handler guarantees.
		String cursorFilePath = idPathMap.get(ids[cursor]);

		// 本地没有此路径,跳过
		if (TextUtils.isEmpty(cursorFilePath)) {
			L.d(TAG,photoInfo() + "上传失败,未发现本地路径");
			uploadNext();
			return;
		}

		try {
			L.d(TAG,photoInfo() + "开始压缩,原始路径:" + cursorFilePath);

			Log.i("Info", "==============cursorFilePath=" + cursorFilePath);
			File compressImageFile = new File(cursorFilePath);
			// 视频文件不压缩
			if (!VideoFrameCapture.isVideoFile(cursorFilePath)) {
				compressImageFile = mCompressor.compressToFile(compressImageFile);
			}

			String realToUploadImagePath = compressImageFile.getAbsolutePath();

			UploadUtil instance = UploadUtil.getInstance(getContext());
			L.d(TAG,photoInfo() + "压缩成功,开始上传,待上传文件路径:" + realToUploadImagePath);
			if (!VideoFrameCapture.isVideoFile(cursorFilePath)) {
				instance.uploadImg(new File(realToUploadImagePath), new UploadUtil.UploadCallBack() {
					@Override
					public void onSuccess(String url) {
						// The URL is stored under the current id before cursor advances; after the
						// increment ids[cursor] would be the next id.
						mIdUrlMap.put(ids[cursor], url);
						L.d(TAG, photoInfo() + "上传成功,url:" + url);
						cursor++;
						handler.sendEmptyMessage(STATE_UPLOAD_NEXT);
					}

					@Override
					public void onUpload(double progress) {
					}

					@Override
					public void onFail() {
						// Failure discards all progress: cursor goes back to 0, the URLs are
						// cleared, then the retry view is shown.
						resetState();
						handler.sendEmptyMessage(STATE_NEED_RETRY);
					}
				});
			}else {
				instance.uploadVideo(new File(realToUploadImagePath), new UploadUtil.UploadCallBack() {
					@Override
					public void onSuccess(String url) {
						mIdUrlMap.put(ids[cursor], url);
						L.d(TAG, photoInfo() + "上传成功,url:" + url);
						cursor++;
						handler.sendEmptyMessage(STATE_UPLOAD_NEXT);
					}

					@Override
					public void onUpload(double progress) {
					}

					@Override
					public void onFail() {
						resetState();
						handler.sendEmptyMessage(STATE_NEED_RETRY);
					}
				});
			}
		} catch (Exception e) {
			L.d(TAG,photoInfo() + "上传失败:" + e.getMessage());
			uploadNext();
		}
	}

	@NonNull
	private String photoInfo() {
		// Builds a log label from the 1-based position and the id, e.g. cursor 0 gives position 1.
		return "第" + (cursor + 1) + "张[" + ids[cursor] + "]";
	}

	/**
	 * 上传下一张
	 */
	private void uploadNext() {
		cursor++;
		handler.sendEmptyMessage(STATE_UPLOAD_NEXT);
	}

}
