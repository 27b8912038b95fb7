/* Stand-in for the Umeng social SDK's SocializeEntity: the share content of one UMSocialService
 * (text, title, target url, image url), passed back to SnsPostListener.onComplete. */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String descriptor;
	private String shareContent;
	private String title;
	private String targetUrl;
	private String shareImage;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}
}
