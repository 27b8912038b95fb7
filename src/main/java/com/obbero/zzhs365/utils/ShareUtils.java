package com.obbero.zzhs365.utils;

import android.app.Activity;

import com.obbero.zzhs365.globel.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享(微信,微信朋友圈),分享内容取自Constants.SHARE_*.
 */
public class ShareUtils {

	/**
	 * Created once per ShareUtils instance.
	 */
	public UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	public ShareUtils() {
	}

	/**
	 * 配置分享平台.
	 */
	public void configPlatforms(Activity activity, String url) {
		// Only WeChat and WeChat Moments are offered.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * 设置分享内容.
	 */
	public void setShareContent(Activity activity, String url) {
		mController.setTitle(Constants.SHARE_TITLE);
		mController.setShareContent(Constants.SHARE_CONTENT);
		mController.setShareImage(Constants.SHARE_IMAGE);
		// Only the target url changes per call. Title, text and image always come from Constants.
		mController.setTargetUrl(url);
	}
}
