/*
 * Shows the photo albums in a list with two albums side by side in each row. onCreate creates a
 * main-thread Handler, shows the progress bar and starts a worker thread that fills a PhotoModel.
 * The worker posts 0 on success or 99 on failure. Only 0 installs the adapter, and every row reads
 * the same model. Tapping a filled cell stores that album's id in the static mAlbumId and then
 * opens AlbumItemsActivity.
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

import com.androidquery.AQuery;
import com.app.malanadalive.model.PhotoModel;

public class PhotoActivity extends ListActivity {

	Context mContext;
	Handler mhdlrHome;
	/**
	 * Filled by the worker thread before it posts message 0. The adapter reads photoList from it
	 * afterwards, on the main thread.
	 */
	PhotoModel mPhotos;
	ProgressBar mProgressbar;
	ListAdapter mlistviewAdapter;
	/**
	 * Static, so it outlives this activity instance. Each tap on a filled cell overwrites it with
	 * the id of the album that was tapped.
	 */
	public static String mAlbumId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the default handler for the whole process, so it also covers the worker thread
		// started in loadPhotoDetails.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.poojalist);
		getListView().setDivider(null);
		mContext = this;
		// Runs on the main thread. Message 0 means the photo list loaded and can be shown; 99
		// means the load failed, and then the progress bar is hidden and a toast shows.
		mhdlrHome = new Handler(new Handler.Callback() {
			@Override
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
		// Calls the private no-argument method below, not Activity.startActivity(Intent).
		startActivity();
	}

	private void startActivity() {
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		mProgressbar.setVisibility(View.VISIBLE);
		// The progress bar must be looked up before the worker starts, because either handler
		// message hides it.
		loadPhotoDetails();
	}

	/**
	 * The handler was created in onCreate on the main thread, so the worker's messages are handled
	 * there. A StatusCode of 222 and any exception from getPhotodetails both post 99. Every other
	 * outcome posts 0.
	 */
	private void loadPhotoDetails() {
		mPhotos = new PhotoModel();
		Thread t2 = new Thread() {
			public void run() {
				try {
					mPhotos.getPhotodetails();

					if (mPhotos != null) {
						if (mPhotos.StatusCode == 222) {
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
		// Built only after message 0, so getCount and getView read a photoList that has already
		// been fetched.
		mlistviewAdapter = new ListAdapter(this);
		setListAdapter(mlistviewAdapter);

	}

	class ListAdapter extends BaseAdapter {
		Context context;

		ListAdapter(PhotoActivity activity) {
			this.context = activity;
		}

		@Override
		public int getCount() {
			int rtn = 0;
			if (mPhotos.photoList.size() > 0) {
				// Two albums share a row, so the row count is rounded up. For example, 5 albums
				// gives ceil(2.5) = 3 rows, and the right cell of the last row stays empty. An
				// empty list gives 0 rows.
				rtn = (int) Math.ceil((mPhotos.photoList.size()) / 2.0);
			}
			return rtn;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns no item object. Taps are handled by the listeners set on each cell in
			// getView.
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
			// A fresh row is inflated on every call and convertView is not reused. Every child is
			// hidden below first and then shown only for cells that have an album.
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.videolist_items, parent,
					false);
			
			
			RelativeLayout mrlleft = (RelativeLayout)view.findViewById(R.id.left_layout);
			RelativeLayout mrlRight = (RelativeLayout)view.findViewById(R.id.right_layout);
			
			ImageView imgPlay1 = (ImageView) view.findViewById(R.id.image_left);
			ImageView imgPlay2 = (ImageView) view
					.findViewById(R.id.image_right);
			TextView tvAlbum1 = (TextView) view.findViewById(R.id.tvalbum_left);
			TextView tvAlbum2 = (TextView) view
					.findViewById(R.id.tvalbum_right);
			
			RelativeLayout mrlleftText = (RelativeLayout)view.findViewById(R.id.left_layout1);
			RelativeLayout mrlRightText = (RelativeLayout)view.findViewById(R.id.right_layout1);
			
			TextView tvRateleft = (TextView) view.findViewById(R.id.tvRate_left);
			TextView tvViewleft = (TextView) view.findViewById(R.id.tvView_left);
			
			
			TextView tvRateright = (TextView) view.findViewById(R.id.tvRate_right);
			TextView tvViewright = (TextView) view.findViewById(R.id.tvView_right);
			
			tvRateleft.setVisibility(View.GONE);
			tvViewleft.setVisibility(View.GONE);
			tvRateright.setVisibility(View.GONE);
			tvViewright.setVisibility(View.GONE);
			
			imgPlay1.setVisibility(View.GONE);
			imgPlay2.setVisibility(View.GONE);
			tvAlbum1.setVisibility(View.GONE);
			tvAlbum2.setVisibility(View.GONE);
			
			mrlleftText.setVisibility(View.GONE);
			mrlRightText.setVisibility(View.GONE);
			
			
			ImageLoader imageLoader = new ImageLoader(context);
			// Index of the album in the left cell. Row 2, for example, shows albums 4 and 5.
			int position_count = position * 2;

			
			// The AQuery is bound to this row view, so the ids below are looked up inside the row.
			// The thumbnail is fetched with memory and file caching and a target width of 200, and
			// the progress view shows while it loads.
			AQuery aq=new AQuery(view);
			try {
				if (position_count < mPhotos.photoList.size()) {
					String urlString = mPhotos.photoList.get(position_count).thumb;
					
					aq.id(R.id.image_left).progress(R.id.progressbar1).image(urlString, true, true, 200, 0);
						imgPlay1.setVisibility(View.VISIBLE);

					mrlleftText.setVisibility(View.VISIBLE);
					tvAlbum1.setVisibility(View.VISIBLE);
					// The label is the title followed by the photo count in brackets, for example
					// "Temple (12)".
					tvAlbum1.setText(mPhotos.photoList.get(position_count).title+" ("+mPhotos.photoList.get(position_count).photo_count+")");
					
					tvAlbum1.setVisibility(View.VISIBLE);
				}
				
           // The right cell is filled only when a partner album exists. With 5 albums, row 2 has
           // index 5, which is not less than 5, so its right half stays hidden.
           if ((position_count + 1) < mPhotos.photoList.size()) {
					String urlString = mPhotos.photoList.get(position_count + 1).thumb;
				
					
					aq.id(R.id.image_right).progress(R.id.progressbar2).image(urlString, true, true, 200, 0);
					
					tvAlbum2.setText(mPhotos.photoList.get(position_count + 1).title+" ("+mPhotos.photoList.get(position_count + 1).photo_count+")");
					imgPlay2.setVisibility(View.VISIBLE);
					tvAlbum2.setVisibility(View.VISIBLE);
					
					mrlRightText.setVisibility(View.VISIBLE);
				}
				
				// The listener recomputes the index from the captured final position and checks it
				// against the current list size, so a tap on an empty cell does nothing.
				mrlleft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if((position * 2) < mPhotos.photoList.size())
						{
							// mAlbumId is set before the Intent is sent, so the chosen id is
							// already stored when the next activity starts.
							mAlbumId=mPhotos.photoList.get(position * 2).id;
							Intent intent = new Intent(context,
									AlbumItemsActivity.class);
							// ListAdapter is an inner class, so this call goes to the enclosing
							// activity's startActivity.
							startActivity(intent);
						}

					}
				});
				
				mrlRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if((position * 2+1) < mPhotos.photoList.size())
						{
							mAlbumId=mPhotos.photoList.get((position * 2) +1).id;
							Intent intent = new Intent(context,
									AlbumItemsActivity.class);
							startActivity(intent);
						}

					}
				});
			} catch (Exception ex) {
				// The exception is only printed. The row is still returned, with whatever cells
				// were filled before the failure.
				ex.printStackTrace();
			}

			return view;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
