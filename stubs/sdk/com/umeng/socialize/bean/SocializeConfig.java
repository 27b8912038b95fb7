/* Stand-in for the Umeng social SDK's SocializeConfig: which platforms the share board offers. */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms.clear();
		if (media != null) {
			platforms.addAll(Arrays.asList(media));
		}
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}
}
