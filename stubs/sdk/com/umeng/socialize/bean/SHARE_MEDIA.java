/* Stand-in for the Umeng social SDK's SHARE_MEDIA: the share platforms this app offers
 * (WeChat chat and WeChat moments). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE
}
