/*
 * Loads news items on a worker thread and lists one per row. onCreate builds a main-thread
 * Handler, then startActivity shows the progress bar and loadNewsDetails starts a worker that
 * calls NewsModel.getNewsdetails and posts 0 or 99. Both messages install a ListAdapter over
 * mNews.newsList. As a result, the list shows whatever the model holds even after a failure, with
 * a toast added for 99.
 */
package com.app.malanadalive;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.malanadalive.model.NewsModel;

public class NewsActivity extends ListActivity {

	Handler mhdlrHome;
	Context mContext;
	NewsModel mNews;
	ProgressBar mProgressbar;

	ListAdapter mlistviewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		// Reuses the poojalist layout, which must contain progressbar1 for startActivity.
		setContentView(R.layout.poojalist);

		mContext = this;

		mhdlrHome = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message 0 and 99 both build the list; 99 also reports a network problem or a
				// fetch that threw.
				if (msg.what == 0) {
					loadList();
					mProgressbar.setVisibility(View.GONE);

				} else if (msg.what == 99) {
					loadList();
					mProgressbar.setVisibility(View.GONE);
					Toast.makeText(mContext, "No network connection !", Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		});

		// Runs after mhdlrHome is assigned, because the worker it starts posts to that handler.
		startActivity();
	}

	private void startActivity() {
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
		mProgressbar.setVisibility(View.VISIBLE);
		loadNewsDetails();
	}

	private void loadNewsDetails() {
		// Built on the main thread with the activity context; the worker then fills this same
		// instance.
		mNews = new NewsModel(mContext);

		Thread t2 = new Thread() {
			public void run() {
				try {
					mNews.getNewsdetails();
					if (mNews != null) {
						// Status 222 sends 99; any other status sends 0.
						if (mNews.StatusCode == 222) {
							mhdlrHome.sendEmptyMessage(99);
						} else {
							mhdlrHome.sendEmptyMessage(0);
						}
					} else {
						mhdlrHome.sendEmptyMessage(99);
					}

				} catch (Exception e) {
					// A thrown fetch sends 99, which still builds the list from whatever newsList
					// holds.
					mhdlrHome.sendEmptyMessage(99);
				}
			};
		};
		t2.start();
	}

	private void loadList() {
		mlistviewAdapter = new ListAdapter(this);
		this.setListAdapter(mlistviewAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	class ListAdapter extends BaseAdapter {
		Context context;

		ListAdapter(NewsActivity activity) {

			context = activity;

		}

		@Override
		public int getCount() {
			// One row per news item; an empty list gives 0 rows.
			return (mNews.newsList.size() > 0) ? mNews.newsList.size() : 0;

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A fresh row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.poojalist_items, parent, false);

			TextView tvPoojaname = (TextView) view.findViewById(R.id.pooja_name);
			TextView tvPoojamount = (TextView) view.findViewById(R.id.pooja_amount);
			TextView tvPoojaDate  =(TextView) view.findViewById(R.id.pooja_date);
			tvPoojaDate.setVisibility(View.VISIBLE);
			
			tvPoojamount.setVisibility(View.VISIBLE);

			tvPoojaname.setText(mNews.newsList.get(position).title);
			tvPoojamount.setText(mNews.newsList.get(position).details);
			// Makes links inside the details text respond to taps.
			tvPoojamount.setMovementMethod(LinkMovementMethod.getInstance());
			tvPoojaDate.setText(mNews.newsList.get(position).edate);
			
			// If the layout gives these views marquee ellipsizing, being selected is what starts
			// the scrolling.
			tvPoojaname.setSelected(true);
			tvPoojamount.setSelected(true);

			return view;
		}
	}

}
