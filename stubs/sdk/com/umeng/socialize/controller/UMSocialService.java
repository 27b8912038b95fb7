/* Stand-in for the Umeng social SDK's UMSocialService: the share service. There is no share board
 * or WeChat client here; openShare delivers the share the way WeChat answers it: it starts
 * <app package>.wxapi.WXEntryActivity with a send-message response (type 2, errCode 0) in the
 * intent extras, which that activity's WXCallbackActivity.handleIntent turns into onResp.
 * The platform used is the first configured one (getConfig().setPlatforms), WEIXIN if none. */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity;

	public UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	public void setShareContent(String content) {
		entity.setShareContent(content);
	}

	public void setTitle(String title) {
		entity.setTitle(title);
	}

	public void setTargetUrl(String url) {
		entity.setTargetUrl(url);
	}

	public void setShareImage(String imageUrl) {
		entity.setShareImage(imageUrl);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		deliver(activity);
	}

	public void openShare(Activity activity, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		SHARE_MEDIA platform = deliver(activity);
		if (listener != null) {
			listener.onComplete(platform, 200, entity);
		}
	}

	private SHARE_MEDIA deliver(Activity activity) {
		SHARE_MEDIA platform = config.getPlatforms().isEmpty() ? SHARE_MEDIA.WEIXIN
				: config.getPlatforms().get(0);
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = 0;
		activity.startActivity(resp.toEntryIntent(activity, "WXEntryActivity"));
		return platform;
	}
}
