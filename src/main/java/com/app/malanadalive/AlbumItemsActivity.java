/*
 * Shows the photos of the album whose id PhotoActivity.mAlbumId holds, with two tiles in each list
 * row. onCreate shows the progress bar and starts a worker thread that fills mPhotos from the
 * server. The thread then sends message 0 or 99 to mhdlrHome on the main thread. Message 0 sets
 * the adapter and hides the bar, and 99 shows a toast and sets no adapter. The adapter is created
 * only after the list is complete, so it never reads a list that is still filling.
 */
package com.app.malanadalive;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.malanadalive.model.PhotoModel;

/**
 * Shows the photos of the album chosen in PhotoActivity, two per row, loaded on a worker thread.
 */
public class AlbumItemsActivity extends ListActivity {

	Context mContext;
	PhotoModel mPhotos;
	Handler mhdlrHome;
	ProgressBar mProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler becomes the default for every thread that has no handler of its own, and
		// that includes the worker thread started below.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.poojalist);
		getListView().setDivider(null);
		mContext = this;
		// A Handler built without a Looper takes the looper of the calling thread, which is the
		// main thread here, so handleMessage may touch views.
		mhdlrHome = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					setListAdapter(new ListAdapter());
					mProgressbar.setVisibility(View.GONE);
				} else if (msg.what == 99) {
					Toast.makeText(mContext, "No network connection !",
							Toast.LENGTH_SHORT).show();
				}
				// Returning false lets the Handler's own handleMessage run after this callback,
				// and a plain Handler's does nothing.
				return false;
			}
		});

		mProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		mProgressbar.setVisibility(View.VISIBLE);
		mPhotos = new PhotoModel();
		new Thread() {
			public void run() {
				try {
					mPhotos.getAlbumItems(PhotoActivity.mAlbumId);
					// PhotoModel sets StatusCode to 222 when the server gives no answer. An empty
					// album still sends 0 and shows an empty list. Malformed JSON ends in the
					// catch below and sends 99.
					mhdlrHome.sendEmptyMessage(mPhotos.StatusCode == 222 ? 99 : 0);
				} catch (Exception e) {
					mhdlrHome.sendEmptyMessage(99);
				}
			}
		}.start();
	}

	class ListAdapter extends BaseAdapter {
		/**
		 * A single loader serves every row, and its handler posts bitmaps to the main looper.
		 */
		ImageLoader imgLoader = new ImageLoader(mContext);

		@Override
		public int getCount() {
			// Two photos go in each row, rounded up: 5 photos give ceil(2.5) = 3 rows, and 0
			// photos give none.
			return (int) Math.ceil(mPhotos.photoList.size() / 2.0);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so showPhoto never meets a
			// tile that an earlier row hid.
			View view = getLayoutInflater().inflate(R.layout.videolist_items, parent, false);
			// Row p shows photos 2p and 2p+1, so row 1 shows photos 2 and 3.
			showPhoto(view, position * 2, R.id.left_layout, R.id.image_left, R.id.tvalbum_left);
			showPhoto(view, position * 2 + 1, R.id.right_layout, R.id.image_right,
					R.id.tvalbum_right);
			return view;
		}

		/**
		 * Fills one tile with the photo at index, or hides the tile when the album has no photo
		 * there.
		 */
		private void showPhoto(View view, int index, int tile, int image, int title) {
			if (index < mPhotos.photoList.size()) {
				imgLoader.DisplayImage(mPhotos.photoList.get(index).thumb,
						(ImageView) view.findViewById(image));
				((TextView) view.findViewById(title)).setText(mPhotos.photoList.get(index).title);
			} else {
				// With 3 photos, row 1 asks for index 3, and its right tile is hidden.
				view.findViewById(tile).setVisibility(View.INVISIBLE);
			}
		}
	}
}
