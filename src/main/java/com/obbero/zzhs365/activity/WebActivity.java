/*
 * Shows a web page inside the app with JavaScript enabled. The title defaults to a string resource
 * and is replaced by the title extra when present, and the KEY_URL extra is loaded when present. A
 * WebViewClient keeps ordinary links in this WebView, and the back key walks the page history
 * before closing.
 */
package com.obbero.zzhs365.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.view.TitleBarView;

/**
 * 内置浏览器: 加载 Bundle 中的 KEY_URL, 标题取 title; 与 ActivityWebActivity 相同但没有分享.
 */
public class WebActivity extends TitleActivity {

	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "title";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		TitleBarView mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setTitle(getResources().getString(R.string.pic_detail));
		mTitleBar.setListener(this);
		mWebView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Returning true for every URL stops the WebView from loading on its own; this client
		// loads each link itself or hands it off.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 电话和安装包交给外部应用, 其它链接在本页打开
				if (url.startsWith("tel:") || url.endsWith(".apk")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		Bundle args = getIntent().getExtras();
		// With no extras the page stays blank under the default title; an empty title or URL is
		// ignored just like a missing one.
		if (args != null) {
			String title = args.getString(KEY_TITLE);
			if (title != null && !"".equals(title)) {
				mTitleBar.setTitle(title);
			}
			String url = args.getString(KEY_URL);
			if (url != null && !"".equals(url)) {
				mWebView.loadUrl(url);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先后退网页历史, 没有历史时关闭
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy while the activity is being torn down.
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
