/*
 * Recursively deletes everything inside a directory, leaving the directory itself in place.
 */
package com.obbero.zzhs365.utils;

import java.io.File;

/**
 * 缓存清除.
 */
public class DataCleanManager {

	/**
	 * 删除目录下的文件.
	 */
	public static void cleanCustomCache(String dirPath) {
		deleteFilesByDirectory(new File(dirPath));
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			// listFiles returns null on an I/O error, and then nothing is deleted.
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
				// Runs after the recursive call, so a subdirectory is already emptied when it is
				// deleted; failures are ignored.
				item.delete();
			}
		}
	}
}
