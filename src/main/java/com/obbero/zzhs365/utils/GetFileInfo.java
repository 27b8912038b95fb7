/*
 * Recursively sums the file lengths under a path and formats the total in 1024-based units with at
 * most one decimal.
 */
package com.obbero.zzhs365.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件夹大小.
 */
public class GetFileInfo {

	public GetFileInfo() {
	}

	/**
	 * 目录下文件的总大小,如"0B","1.5KB","2.3MB".
	 */
	public String getDirSize(File dir) {
		return formatSize(getSize(dir));
	}

	private long getSize(File file) {
		// A null or missing path counts as zero, so getDirSize gives "0B".
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File item : files) {
				size += getSize(item);
			}
		}
		return size;
	}

	private String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.#");
		// For example, 1536 bytes gives "1.5KB" and 2048 gives "2KB", because the "#.#" pattern
		// drops a zero decimal.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
