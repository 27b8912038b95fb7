/*
 * Loads images for ImageViews off the main thread. Each request runs on a shared five-thread pool,
 * which reads a cached file named by the URL's hash or else downloads the bytes and writes them to
 * that cache. The decoded bitmap is then posted back to the main thread. A shared weak map from
 * each view to its latest URL decides whether a finished result is still wanted, so a stale load
 * never overwrites a newer one.
 */
package com.obbero.zzhs365.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片,下载的文件缓存在SD卡 /zzhs/ 目录(设置中的"清除缓存"清空该目录).
 */
public class ImageLoader {

	/**
	 * Static, so every loader instance shares these five worker threads and their queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(5);

	/** 每个ImageView最近一次请求的地址,行被复用时只显示最新的图片. */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private Context mContext;

	public ImageLoader(Context context) {
		this.mContext = context;
	}

	public void DisplayImage(final String url, final ImageView imageView, boolean flag) {
		if (imageView == null) {
			return;
		}
		// 无图模式(更多 → 无图模式, key_no_img 为 "1") 时不加载图片
		if (url == null || url.length() == 0
				|| "1".equals(SharedPreferencesUtil.getFromFile(mContext, "key_no_img"))) {
			// Removing the entry makes any load still running for this view discard its result,
			// because the URL check on the main thread then fails.
			imageViews.remove(imageView);
			return;
		}
		// Replaces the view's previous URL, so an older request still running no longer matches
		// and is dropped.
		imageViews.put(imageView, url);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed download or undecodable data leaves the view unchanged.
				if (bitmap == null) {
					return;
				}
				// Views may only be changed on the main thread, so the bitmap is posted there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// Compares against the view's latest requested URL, so a recycled list row
						// never shows an earlier row's image.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static File getCacheFile(String url) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/zzhs/");
		// The file name is the URL's decimal String.hashCode, which can carry a leading minus
		// sign.
		return new File(dir, String.valueOf(url.hashCode()));
	}

	private Bitmap getBitmap(String url) {
		File file = getCacheFile(url);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A cached file that fails to decode falls through to a fresh download, which is then
			// written to the cache again.
			if (bitmap != null) {
				return bitmap;
			}
		}
		byte[] data = download(url);
		if (data == null) {
			return null;
		}
		// Cache write failures are swallowed, and the bitmap is still decoded from the in-memory
		// bytes.
		saveToCache(file, data);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A timeout throws and is caught below, so it counts as a failed load.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 yields null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				return bos.toByteArray();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Every exception, including timeouts and malformed URLs, is logged and reported as
			// null.
			Logger.e("ImageLoader", "load failed: " + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void saveToCache(File file, byte[] data) {
		File dir = file.getParentFile();
		// If the cache directory cannot be created, nothing is cached.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// 先写临时文件再改名,其他线程不会读到写了一半的文件
		File tmp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
		OutputStream os = null;
		try {
			os = new FileOutputStream(tmp);
			os.write(data);
			os.close();
			// Cleared after a successful close, so the finally block neither closes the stream
			// again nor deletes the file.
			os = null;
			// If the rename fails, the temporary file is removed.
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (IOException e) {
			tmp.delete();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
				tmp.delete();
			}
		}
	}
}
