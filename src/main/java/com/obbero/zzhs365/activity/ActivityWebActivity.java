/*
 * Opens a web page from the intent's KEY_URL extra in a JavaScript-enabled WebView, titled by the
 * optional "title" extra, with a share action in the title bar. The link and title are also
 * written into Constants, and ShareUtils is configured from those values before the page loads. A
 * loading dialog is shown through mHandler and closed when a page finishes. Links inside the page
 * load in the same view, while tel: and .apk links go to other apps. Back steps through the page
 * history first and only then leaves.
 */
package com.obbero.zzhs365.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.ShareUtils;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ActivityWebActivity extends TitleActivity {
	
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "title";
	private ShareUtils share;
	private String mLinkUrl = "";
	private WebView mWebView = null;
	/**
	 * Message codes for mHandler: network error toast, show the loading dialog, close the dialog.
	 */
	private final int MSG_LINK_NET_ERROR = 0, MSG_PROGRESS_DLG = 1,MSG_DLG_CLOSE = 2;
	private Dialog mDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		share = new ShareUtils();
		init();
	}
	
	private void init() {
		TitleBarView mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setTitle(getResources().getString(R.string.pic_detail));
		mTitleBar.setListener(this);
		mTitleBar.addRightText("分享");
		mWebView = (WebView) findViewById(R.id.web_view);
		// This client cancels loads that hit SSL errors; when a link is present it is replaced by
		// the client set below, which does not override that callback.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {  
				handler.cancel();
			}
		});
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
			if (args != null) {
				mLinkUrl = args.getString(KEY_URL);
				if (args.getString(KEY_TITLE) != null) {
					mTitleBar.setTitle(args.getString(KEY_TITLE));
				}
			}
		// Share settings live in global Constants and are read by ShareUtils, so they must be set
		// before configPlatforms and setShareContent.
		Constants.DEFUAL_SHAREURL = mLinkUrl;
		Constants.SHARE_TITLE = args != null ? args.getString(KEY_TITLE) : null;
		Constants.SHARE_CONTENT = "热门活动";
		share.configPlatforms(this, Constants.DEFUAL_SHAREURL);
		share.setShareContent(this, Constants.DEFUAL_SHAREURL);
		// With no extras, mLinkUrl keeps its empty default, and neither a page nor the dialog is
		// started.
		if (!mLinkUrl.equals("")) {
			try {
				// The dialog is created on a later main-loop pass through mHandler, not inline.
				mHandler.sendEmptyMessage(MSG_PROGRESS_DLG);
				mWebView.loadUrl(mLinkUrl);
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						closeDialog();
						super.onPageFinished(view, url);
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// tel: and .apk links are handed to an external app and the page stays;
						// any other link is loaded in this view.
						if (url.startsWith("tel:")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							return true;
						}
						if (url.endsWith(".apk")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							return true;
						}
						view.loadUrl(url);

						return true;
					}
				});
			} catch (Exception e) {
				// An error reaches the user as a toast after 100 ms, and handling it also closes
				// any dialog.
				mHandler.sendEmptyMessageDelayed(MSG_LINK_NET_ERROR, 100);
				e.printStackTrace();
			}
		}
		}
	
	/**
	 * Does nothing when no dialog is showing. mDialog is cleared afterwards, and also if
	 * dismissing throws, so repeated calls from onPageFinished and onDestroy do not touch an
	 * already dismissed dialog.
	 */
	public void closeDialog() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog.cancel();
				mDialog = null;
			}
		} catch (Exception e) {
			mDialog = null;
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LINK_NET_ERROR:
				Toast.makeText(ActivityWebActivity.this, getResources().getString(R.string.network_error_message), Toast.LENGTH_LONG).show();
				closeDialog();
				break;
			case MSG_PROGRESS_DLG:
					mDialog = Util.onCreateDialog(0, ActivityWebActivity.this, getResources().getString(R.string.data_loading));
				mDialog.show();
				break;
			case MSG_DLG_CLOSE:
				closeDialog();
				break;
			}
			
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		destoryWebView();
		super.onDestroy();
	}
	
	/**
	 * Closes the dialog first, then frees the WebView; mWebView is null afterwards, which goBack
	 * checks for.
	 */
	private void destoryWebView() {
		closeDialog();
		mWebView.clearCache(true);
		mWebView.destroyDrawingCache();
		mWebView.destroy();
		mWebView = null;
	}
	
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (goBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns true only when the WebView went back a page, in which case onKeyDown consumes the
	 * back key; otherwise the activity's default back handling runs.
	 */
	private boolean goBack() {
		WebView wv = mWebView;
		if (wv != null) {
			if (wv.canGoBack()) {
				wv.goBack();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClickRightText() {
		super.onClickRightText();
		shareUp();
	}
	/**
	 * Passed to openShare; it logs the shared link when sharing starts and does nothing on
	 * completion.
	 */
	SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
	    
        @Override
        public void onStart() {
        	Logger.v("tag","分享-onStart---"+Constants.DEFUAL_SHAREURL);
        }
        
        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                SocializeEntity entity) {

        }

    };
    
   /**
    * Opens the share panel configured in init; the title bar's right text calls this.
    */
   void shareUp(){
	   share.mController.openShare(this, snsPostListener);
   }
}
