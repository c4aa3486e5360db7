/*
 * Fetches a list of live videos on a background thread and shows them two per row. onCreate builds
 * a main-thread Handler, then startActivity shows the progress bar and loadLiveDetails starts a
 * worker that calls VideoDemo.getLiveDetails and posts message 0 or 99. On 0 the handler installs
 * a ListAdapter that reads the shared mVideos.videoList. In each row, tapping the left or right
 * half opens that video through a vnd.youtube URI. The worker writes mVideos, and the adapter
 * reads it only after message 0 has been handled on the main thread.
 */
package com.app.malanadalive;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.malanadalive.model.VideoDemo;

public class LiveActivity extends ListActivity {

	Handler mhdlrHome;
	Context mContext;
	VideoDemo mVideos;
	ProgressBar mProgressbar;

	ListAdapter mlistviewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the process-wide default handler, so it also covers the worker thread started later
		// unless that thread has its own handler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.poojalist);
		getListView().setDivider(null);

		mContext = this;

		// Runs on the main thread, so loadList may touch views; 0 means data is ready, 99
		// means status 222, no model or a fetch that threw.
		mhdlrHome = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					loadList();
					mProgressbar.setVisibility(View.GONE);

				} else if (msg.what == 99) {
					mProgressbar.setVisibility(View.GONE);
					Toast.makeText(mContext, "No Live Events available now or No network connection !", Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		});

		// Must run after mhdlrHome is assigned, because the worker it starts posts to that
		// handler.
		startActivity();
	}

	private void startActivity() {
		// The bar is looked up before the worker starts, so it exists by the time handleMessage
		// hides it.
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		mProgressbar.setVisibility(View.VISIBLE);
		loadLiveDetails();
	}

	private void loadLiveDetails() {
		// A new VideoDemo is made on each call; the worker fills this instance and the adapter
		// later reads the same one.
		mVideos = new VideoDemo();

		Thread t2 = new Thread() {
			public void run() {
				try {
					mVideos.getLiveDetails();
					if (mVideos != null) {
						// Status 222 is treated as failure and sends 99; any other status sends 0.
						if (mVideos.StatusCode == 222) {
							mhdlrHome.sendEmptyMessage(99);
						} else {
							mhdlrHome.sendEmptyMessage(0);
						}
					} else {
						mhdlrHome.sendEmptyMessage(99);
					}

				} catch (Exception e) {
					// A fetch that throws is reported as 99 instead of ending the worker with an
					// exception.
					mhdlrHome.sendEmptyMessage(99);
				}
			};
		};
		t2.start();
	}

	private void loadList() {
		// A new adapter is built each time message 0 arrives; its getCount reads mVideos.videoList
		// directly.
		mlistviewAdapter = new ListAdapter(this);
		this.setListAdapter(mlistviewAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	class ListAdapter extends BaseAdapter {
		Context context;

		ListAdapter(LiveActivity activity) {

			context = activity;

		}

		@Override
		public int getCount() {
			// Row count is half the list, rounded up: 5 videos give ceil(2.5) = 3 rows, and the
			// last row fills only its left half. An empty list gives 0 rows.
			int rtn = 0;
			if (mVideos.videoList.size() > 0) {
				rtn = (int) Math.ceil((double) mVideos.videoList.size() / 2);
			}
			return rtn;

		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed; taps are handled by the listeners set on each half in
			// getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A fresh row is inflated on every call and convertView is not reused, which is what
			// the ViewHolder lint suppression covers.
			View view = inflater.inflate(R.layout.videolist_items, parent, false);
			RelativeLayout mrlleft = (RelativeLayout) view.findViewById(R.id.left_layout);
			RelativeLayout mrlRight = (RelativeLayout) view.findViewById(R.id.right_layout);
			ImageView imgPlay1 = (ImageView) view.findViewById(R.id.image_left);
			ImageView imgPlay2 = (ImageView) view.findViewById(R.id.image_right);

			RelativeLayout mrlleftText = (RelativeLayout) view.findViewById(R.id.left_layout1);
			RelativeLayout mrlRightText = (RelativeLayout) view.findViewById(R.id.right_layout1);
			TextView tvAlbum1 = (TextView) view.findViewById(R.id.tvalbum_left);
			TextView tvAlbum2 = (TextView) view.findViewById(R.id.tvalbum_right);

			TextView tvRateleft = (TextView) view.findViewById(R.id.tvRate_left);
			TextView tvViewleft = (TextView) view.findViewById(R.id.tvView_left);
			TextView tvRateright = (TextView) view.findViewById(R.id.tvRate_right);
			TextView tvViewright = (TextView) view.findViewById(R.id.tvView_right);

			// All texts and images start hidden, so a half with no video stays blank; the two
			// checks below show only the halves that have data.
			tvRateleft.setVisibility(View.GONE);
			tvViewleft.setVisibility(View.GONE);
			tvRateright.setVisibility(View.GONE);
			tvViewright.setVisibility(View.GONE);

			tvAlbum1.setVisibility(View.GONE);
			tvAlbum2.setVisibility(View.GONE);
			mrlleftText.setVisibility(View.GONE);
			mrlRightText.setVisibility(View.GONE);
			imgPlay1.setVisibility(View.GONE);
			imgPlay2.setVisibility(View.GONE);
			// loading image
			ImageLoader imgLoader = new ImageLoader(context);
			// each row shows two videos side by side
			int position_count = (position * 2);
			try {
				// Left half uses index 2*position and right half 2*position+1. For example, row 2
				// shows items 4 and 5, but with 5 items the right check (5 < 5) fails and that
				// half stays hidden.
				if (position_count < mVideos.videoList.size()) {
					String urlString = mVideos.videoList.get(position_count).thumb;
					imgLoader.DisplayImage(urlString, imgPlay1);
					tvAlbum1.setText(mVideos.videoList.get(position_count).name);

					// The item's ldate value goes into the rate text view.
					tvRateleft.setText(mVideos.videoList.get(position_count).ldate);

					imgPlay1.setVisibility(View.VISIBLE);
					tvRateleft.setVisibility(View.VISIBLE);
					tvAlbum1.setVisibility(View.VISIBLE);
					mrlleft.setVisibility(View.VISIBLE);
					mrlleftText.setVisibility(View.VISIBLE);
				}
				if ((position_count + 1) < mVideos.videoList.size()) {
					String urlString = mVideos.videoList.get(position_count + 1).thumb;
					tvAlbum2.setText(mVideos.videoList.get(position_count + 1).name);
					tvRateright.setText(mVideos.videoList.get(position_count + 1).ldate);
					imgLoader.DisplayImage(urlString, imgPlay2);
					imgPlay2.setVisibility(View.VISIBLE);
					tvRateright.setVisibility(View.VISIBLE);
					tvAlbum2.setVisibility(View.VISIBLE);
					mrlRight.setVisibility(View.VISIBLE);
					mrlRightText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// An exception while filling the row is only printed, and the row is still
				// returned, possibly partly filled.
				e.printStackTrace();
			}

			// The listener is attached whether or not this half has a video; the index check
			// inside makes a tap on an empty half do nothing.
			mrlleft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((position * 2) < mVideos.videoList.size()) {
						// open the video in the YouTube app by its "v" id
						Uri uri = Uri.parse(mVideos.videoList.get(position * 2).link);
						// If the link has no "v" query parameter, getQueryParameter returns null
						// and the URI becomes "vnd.youtube:null".
						uri = Uri.parse("vnd.youtube:" + uri.getQueryParameter("v"));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// When no installed app handles the vnd.youtube scheme, a toast is
							// shown instead of letting the exception escape.
							Toast.makeText(mContext, "No app to play this video !", Toast.LENGTH_SHORT).show();
						}
					}
				}

			});

			mrlRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same as the left half, using the odd index 2*position+1.
					if (((position * 2) + 1) < mVideos.videoList.size()) {
						Uri uri = Uri.parse(mVideos.videoList.get(position * 2 + 1).link);
						uri = Uri.parse("vnd.youtube:" + uri.getQueryParameter("v"));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(mContext, "No app to play this video !", Toast.LENGTH_SHORT).show();
						}
				}
				}
			});

			return view;
		}
	}

}
