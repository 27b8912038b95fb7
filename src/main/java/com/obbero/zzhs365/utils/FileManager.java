/*
 * Returns the picture save directory, CommonUtil's root path plus hefupay/picture/; both SD-card
 * branches build the same path.
 */
package com.obbero.zzhs365.utils;

public class FileManager {
	/**
	 * 获取图片的保存地址
	 * */
	public static String getSaveFilePath() {
		String picPath = "";
		if (CommonUtil.hasSDCard()) {
			picPath = CommonUtil.getRootFilePath() + "hefupay/picture/";
		} else {
			picPath = CommonUtil.getRootFilePath() + "hefupay/picture/";
		}
		return picPath;
	}
}
