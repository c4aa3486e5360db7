/*
 * Fetches the video category list on a worker thread, then shows it two categories per row.
 * onCreate builds a main-thread Handler before the fetch starts, because the worker reports back
 * only by sending it message 0 or 99. That handler then binds ListAdapter or shows a toast.
 * ListAdapter reads mVideos.videoList directly, so it is created only after the fetch succeeds. A
 * tap copies the chosen cat_id into the static mCategoryId, which the next screen reads.
 */
package com.app.malanadalive;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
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

/**
 * Lists video categories two per row; tapping a tile stores its cat_id in mCategoryId and opens
 * VideoItemActivity.
 */
public class VideoActivity extends ListActivity {

	Context mContext;
	VideoDemo mVideos;
	ListAdapter mlistviewAdapter;
	Handler mhdlrHome;
	/**
	 * Static so that VideoItemActivity can read the last tapped category after this screen starts
	 * it; it outlives any one instance and is null until a tile is tapped.
	 */
	public static String mCategoryId;
	ProgressBar mProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poojalist);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		getListView().setDivider(null);
		mContext = this;
		// Built with no Looper argument, so it binds to the main thread running onCreate, and
		// messages sent from the worker run where views may be changed.
		mhdlrHome = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				// 0 means the list loaded; 99 means a network failure or a fetch that threw.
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
		// Looked up before the worker starts, because the handler hides it when either message
		// arrives.
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		mProgressbar.setVisibility(View.VISIBLE);
		loadVideoDetails();
	}

	private void loadVideoDetails() {
		mVideos = new VideoDemo();
		Thread t2 = new Thread() {
			public void run() {

				try {
					// Runs on the worker thread to keep the call off the UI thread; afterwards a
					// StatusCode of 222 is reported as 99, any other value as 0.
					mVideos.getVideoDetails();
					if (mVideos != null) {
						if (mVideos.StatusCode == 222) {
							mhdlrHome.sendEmptyMessage(99);
						} else {
							mhdlrHome.sendEmptyMessage(0);
						}
					} else {
						mhdlrHome.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					mhdlrHome.sendEmptyMessage(99);
				}

			}
		};
		t2.start();

	}

	private void loadList() {
		// A new adapter is made per successful load, once mVideos holds its list.
		mlistviewAdapter = new ListAdapter(this);
		setListAdapter(mlistviewAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class ListAdapter extends BaseAdapter {
		Context context;

		ListAdapter(VideoActivity videoListActivity) {
			context = videoListActivity;
		}

		@Override
		public int getCount() {
			int rtn = 0;

			// Two categories share a row, so the count rounds up: 5 entries give ceil(2.5) = 3
			// rows, the last with only a left tile, and an empty list gives 0.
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

			// Every part starts hidden; below, only the image, name and text strip of a tile that
			// has data are shown, while the rate and view labels stay hidden on this screen.
			tvAlbum1.setVisibility(View.GONE);
			tvAlbum2.setVisibility(View.GONE);
			tvRateleft.setVisibility(View.GONE);
			tvViewleft.setVisibility(View.GONE);
			tvRateright.setVisibility(View.GONE);
			tvViewright.setVisibility(View.GONE);
			mrlleftText.setVisibility(View.GONE);
			mrlRightText.setVisibility(View.GONE);
			imgPlay1.setVisibility(View.GONE);
			imgPlay2.setVisibility(View.GONE);

			ImageLoader imgLoader = new ImageLoader(context);
			try {
				// Row n shows entries 2n and 2n+1; for row 2 of a 5-entry list that is index 4 on
				// the left and no right tile, since index 5 is out of range.
				int position_count = position * 2;
				if (position_count < mVideos.videoList.size()) {
					String urlString = mVideos.videoList.get(position_count).thumb;
					imgLoader.DisplayImage(urlString, imgPlay1);
					tvAlbum1.setText(mVideos.videoList.get(position_count).cat_name);

					imgPlay1.setVisibility(View.VISIBLE);
					tvAlbum1.setVisibility(View.VISIBLE);
					mrlleftText.setVisibility(View.VISIBLE);
				}

				if (position_count + 1 < mVideos.videoList.size()) {
					String urlString = mVideos.videoList
							.get(position_count + 1).thumb;
					imgLoader.DisplayImage(urlString, imgPlay2);
					tvAlbum2.setText(mVideos.videoList
							.get(position_count + 1).cat_name);
					imgPlay2.setVisibility(View.VISIBLE);
					tvAlbum2.setVisibility(View.VISIBLE);
					mrlRightText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// A failure while filling a tile is only printed, and the row is still returned
				// with whatever was made visible so far.
				e.printStackTrace();
			}

			mrlleft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position * 2 < mVideos.videoList.size()) {
						// Set before startActivity, so VideoItemActivity's worker thread finds
						// this category when it reads the field.
						mCategoryId = mVideos.videoList.get(position * 2).cat_id;
						Intent intent = new Intent(context,
								VideoItemActivity.class);
						startActivity(intent);
					}
				}

			});
			mrlRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checked again at tap time, so tapping the empty right half of a final odd
					// row does nothing.
					if (position * 2 + 1 < mVideos.videoList.size()) {
						mCategoryId = mVideos.videoList.get(position * 2 + 1).cat_id;
						Intent intent = new Intent(context,
								VideoItemActivity.class);
						startActivity(intent);
					}
				}
			});

			return view;
		}

	}

}
