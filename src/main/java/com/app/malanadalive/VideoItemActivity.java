/*
 * Fetches the videos of the category last chosen on the category screen and shows them two per
 * row, each tile with a thumbnail, a title and a rating and views line. The flow matches the
 * category screen: onCreate builds the main-thread Handler, startActivity shows the progress bar,
 * and a worker thread calls getVideoItems and reports 0 or 99. Only after 0 is ListAdapter
 * created, since it reads mVideos.videoList directly. Tapping a tile turns its stored video URL
 * into a vnd.youtube URI and asks the system to open it.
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

public class VideoItemActivity extends ListActivity {

	Context mContext;
	VideoDemo mVideos;
	ListAdapter mlistviewAdapter;
	Handler mhdlrHome;
	ProgressBar mProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before setContentView here, so it is already the default for uncaught
		// exceptions when the layout is inflated and when the worker thread runs.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.poojalist);
		getListView().setDivider(null);
		mContext = this;
		// Same message codes as in VideoActivity: 0 binds the list and hides the spinner, and 99
		// hides the spinner and shows a toast.
		mhdlrHome = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					loadList();
					mProgressbar.setVisibility(View.GONE);
				} else if (msg.what == 99) {
					mProgressbar.setVisibility(View.GONE);
					Toast.makeText(mContext, "No network connection !",
							Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		});

		startActivity();
	}

	private void startActivity() {
		// Found and shown before the worker starts, because the handler hides it when either
		// message arrives.
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		mProgressbar.setVisibility(View.VISIBLE);
		loadVideoItems();
	}

	private void loadVideoItems() {
		// A new VideoDemo per load, so the list comes only from the mCategoryId value that the
		// worker reads at this launch.
		mVideos = new VideoDemo();
		Thread t2 = new Thread() {
			public void run() {

				try {
					// Reads the static VideoActivity.mCategoryId, so this activity depends on
					// that screen having set it first; if it is null, the call receives null.
					mVideos.getVideoItems(VideoActivity.mCategoryId);
					if (mVideos != null) {
						// A StatusCode of 222 takes the same 99 path as a thrown exception; any
						// other value binds the list.
						if (mVideos.StatusCode == 222) {
							mhdlrHome.sendEmptyMessage(99);
						} else {
							mhdlrHome.sendEmptyMessage(0);
						}
					} else {
						mhdlrHome.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					// An exception here is reported as 99, so the user sees the no-network toast.
					mhdlrHome.sendEmptyMessage(99);
				}
			}
		};
		t2.start();

	}

	private void loadList() {
		mlistviewAdapter = new ListAdapter(this);
		setListAdapter(mlistviewAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class ListAdapter extends BaseAdapter {
		Context context;

		ListAdapter(VideoItemActivity videoItemActivity) {
			context = videoItemActivity;
		}

		@Override
		public int getCount() {
			int rtn = 0;

			// Rows hold two videos each, rounded up: 3 videos give ceil(1.5) = 2 rows, the second
			// with a left tile only; an empty list gives 0 rows.
			if (mVideos.videoList.size() > 0)
				rtn = (int) Math.ceil(mVideos.videoList.size() / 2.0);

			return rtn;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.videolist_items, parent,
					false);

			RelativeLayout mrlleft = (RelativeLayout) view
					.findViewById(R.id.left_layout);
			RelativeLayout mrlRight = (RelativeLayout) view
					.findViewById(R.id.right_layout);

			ImageView imgPlay1 = (ImageView) view.findViewById(R.id.image_left);
			ImageView imgPlay2 = (ImageView) view
					.findViewById(R.id.image_right);

			RelativeLayout mrlleftText = (RelativeLayout) view
					.findViewById(R.id.left_layout1);
			RelativeLayout mrlRightText = (RelativeLayout) view
					.findViewById(R.id.right_layout1);

			TextView tvRateleft = (TextView) view
					.findViewById(R.id.tvRate_left);
			TextView tvViewleft = (TextView) view
					.findViewById(R.id.tvView_left);

			TextView tvRateright = (TextView) view
					.findViewById(R.id.tvRate_right);
			TextView tvViewright = (TextView) view
					.findViewById(R.id.tvView_right);

			TextView tvAlbum1 = (TextView) view.findViewById(R.id.tvalbum_left);
			TextView tvAlbum2 = (TextView) view
					.findViewById(R.id.tvalbum_right);

			// All parts start hidden and only a tile with data is shown below; tvViewleft and
			// tvViewright are given text later but are never made visible.
			tvRateleft.setVisibility(View.GONE);
			tvViewleft.setVisibility(View.GONE);
			tvRateright.setVisibility(View.GONE);
			tvViewright.setVisibility(View.GONE);
			mrlleftText.setVisibility(View.GONE);
			mrlRightText.setVisibility(View.GONE);
			imgPlay1.setVisibility(View.GONE);
			imgPlay2.setVisibility(View.GONE);
			tvAlbum1.setVisibility(View.GONE);
			tvAlbum2.setVisibility(View.GONE);

			ImageLoader imgLoader = new ImageLoader(context);
			try {
				// Row n shows entries 2n and 2n+1; in a 3-video list, row 1 shows index 2 on the
				// left and leaves the right tile hidden.
				int position_count = position * 2;
				if (position_count < mVideos.videoList.size()) {
					String urlString = mVideos.videoList.get(position_count).thumb;
					imgLoader.DisplayImage(urlString, imgPlay1);
					imgPlay1.setVisibility(View.VISIBLE);
					tvAlbum1.setText(mVideos.videoList.get(position_count).title);
					// This one visible label carries both numbers, for example "Rating : 4 Views :
					// 120", joined from the entry's rating and view_count.
					tvRateleft.setText("Rating : "
							+ mVideos.videoList.get(position_count).rating
							+ " Views : "
							+ mVideos.videoList.get(position_count).view_count);
					tvViewleft.setText("Views : "
							+ mVideos.videoList.get(position_count).view_count);
					mrlleftText.setVisibility(View.VISIBLE);
					tvRateleft.setVisibility(View.VISIBLE);
					tvAlbum1.setVisibility(View.VISIBLE);
				}

				if (position_count + 1 < mVideos.videoList.size()) {
					String urlString = mVideos.videoList
							.get(position_count + 1).thumb;
					imgLoader.DisplayImage(urlString, imgPlay2);
					imgPlay2.setVisibility(View.VISIBLE);
					tvAlbum2.setText(mVideos.videoList
							.get(position_count + 1).title);
					tvRateright.setText("Rating : "
							+ mVideos.videoList.get(position_count + 1).rating
							+ " Views : "
							+ mVideos.videoList.get(position_count + 1).view_count);

					tvViewright.setText("Views : "
							+ mVideos.videoList.get(position_count + 1).view_count);
					mrlRightText.setVisibility(View.VISIBLE);
					tvRateright.setVisibility(View.VISIBLE);
					tvAlbum2.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// A failure while filling a tile is only printed; the row is still returned with
				// whatever parts were already made visible.
				e.printStackTrace();
			}

			mrlleft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (position * 2 < mVideos.videoList.size()) {
						// The stored URL is used only for its v query parameter: a URL ending in
						// ?v=abc123 becomes vnd.youtube:abc123.
						Uri uri = Uri.parse(mVideos.videoList.get(position * 2).video);
						uri = Uri.parse("vnd.youtube:"
								+ uri.getQueryParameter("v"));
						// Handing this URI to ACTION_VIEW needs an app that handles vnd.youtube;
						// if none is installed, the user is told so.
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(mContext, "No app to play this video !",
									Toast.LENGTH_SHORT).show();
						}

					}

				}

			});

			mrlRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Checked again at tap time, so the empty right half of a final odd row
					// ignores taps.
					if (position * 2 + 1 < mVideos.videoList.size()) {
						Uri uri = Uri
								.parse(mVideos.videoList.get(position * 2 + 1).video);
						// Same conversion as the left tile: only the v query parameter of the
						// stored URL is kept after the vnd.youtube: scheme.
						uri = Uri.parse("vnd.youtube:"
								+ uri.getQueryParameter("v"));
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						// If no installed app handles the vnd.youtube URI, the catch below shows a
						// toast in place of playing the video.
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(mContext, "No app to play this video !",
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			});

			return view;
		}

	}

}
