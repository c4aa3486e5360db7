package com.app.malanadalive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL off the main thread and shows it in an ImageView; a load that fails
 * leaves the view's placeholder.
 */
public class ImageLoader {

	Handler mHandler;

	public ImageLoader(Context context) {
		// Bound to the main looper, since the ImageView may only be touched from the main thread.
		// The worker thread posts the bitmap here.
		mHandler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// One thread per call. Nothing cancels it if the view is reused before the image arrives.
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for data that is not an image. The view then keeps
					// what it had.
					if (bitmap != null) {
						mHandler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (IOException e) {
					Log.w("ImageLoader", "Could not load " + url, e);
				}
			}
		}.start();
	}
}
