/*
 * Keeps decoded bitmaps in an LRU cache sized at an eighth of the heap limit and fetches missing
 * ones on three worker threads. addTask records the url each ImageView last asked for, then either
 * shows a cached bitmap at once or queues a download that waits while lock() holds, caches the
 * result and posts it to the main thread, where it is shown only if the view still wants that url.
 */
package com.evrofen.utils.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from their url on background threads and keeps them in memory.
 * lock() holds back the downloads (while a list flings), unlock() lets them go on.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private LruCache<String, Bitmap> mCache;
	private Map<ImageView, String> mViews = new WeakHashMap<ImageView, String>();// 每个控件最后请求的图片
	private ExecutorService mPool = Executors.newFixedThreadPool(3);
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private final Object mLock = new Object();
	private boolean mLocked = false;

	private ImageLoader() {
		// The budget is in bytes, since sizeOf counts each bitmap's bytes: a 64 MB heap limit
		// gives 8 MB, and a 100x100 ARGB_8888 bitmap costs 40,000.
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Shows the picture at url in view; an empty url does nothing.
	 */
	public void addTask(final String url, final ImageView view) {
		if (TextUtils.isEmpty(url))
			return;
		mViews.put(view, url);
		Bitmap bitmap = mCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				// The wait happens on a worker thread, so while locked all three threads can block
				// and further tasks queue behind them.
				waitUnlock();
				final Bitmap bmp = loadBitmap(url);
				// loadBitmap gives null on any exception or an undecodable stream; then nothing is
				// cached and the view keeps what it shows.
				if (bmp == null)
					return;
				mCache.put(url, bmp);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 行被复用时只显示最后请求的图片
						if (url.equals(mViews.get(view)))
							view.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	public void lock() {
		synchronized (mLock) {
			mLocked = true;
		}
	}

	public void unlock() {
		synchronized (mLock) {
			mLocked = false;
			mLock.notifyAll();
		}
	}

	private void waitUnlock() {
		synchronized (mLock) {
			while (mLocked) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait, and the download goes ahead even while still
					// locked.
					return;
				}
			}
		}
	}

	private Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
