/*
 * Fetches offerings on a worker thread and lists them under a "Last Updated" header. onCreate
 * finds the header views and builds a main-thread Handler, then startActivity shows the progress
 * bar and loadOfferingDetails starts a worker that calls Offerings.getOfferingDetails and posts 0
 * or 99. Both messages fill the header from mOfferings.lastUpdated, show it, and call loadList.
 * loadList installs the adapter and shows a toast when ConnectivityManager reports no connected
 * network. Each row shows the offer name, the rs string resource plus the amount in a font loaded
 * from assets, and the description.
 */
package com.app.malanadalive;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.malanadalive.model.Offerings;
import com.app.malanadalive.model.OfferingsModel;

@SuppressLint("ViewHolder")
public class OfferingsActivity extends ListActivity {

	Handler mhdlrHome;
	Context mContext;
	Offerings mOfferings;
	ProgressBar mProgressbar;
	TextView txtUpdate;

	ListAdapter mlistviewAdapter;
	RelativeLayout mrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.poojalist);
		// Header container, made visible by either message from the worker.
		mrl = (RelativeLayout) findViewById(R.id.relativelay);
		txtUpdate = (TextView) findViewById(R.id.tvUpdate);
		mContext = this;

		mhdlrHome = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Both 0 and 99 show the header and list; with 99, also sent after a thrown fetch,
				// lastUpdated may still be unset and print as "null".
				if (msg.what == 0) {
					mrl.setVisibility(View.VISIBLE);
					txtUpdate.setText("Last Updated : " + mOfferings.lastUpdated);
					loadList();

					mProgressbar.setVisibility(View.GONE);

				} else if (msg.what == 99) {
					txtUpdate.setText("Last Updated : " + mOfferings.lastUpdated);
					mrl.setVisibility(View.VISIBLE);
					loadList();

					mProgressbar.setVisibility(View.GONE);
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
		loadOfferingDetails();
	}

	private void loadOfferingDetails() {
		// Offerings is created on the main thread and filled by getOfferingDetails on the worker.
		mOfferings = new Offerings(mContext);

		Thread t2 = new Thread() {
			public void run() {
				try {
					mOfferings.getOfferingDetails();
					if (mOfferings != null) {
						// Status 222 sends 99; any other status sends 0.
						if (mOfferings.StatusCode == 222) {
							mhdlrHome.sendEmptyMessage(99);
						} else {
							mhdlrHome.sendEmptyMessage(0);
						}
					} else {
						mhdlrHome.sendEmptyMessage(99);
					}

				} catch (Exception e) {
					// A thrown fetch sends 99, which still shows the header and list.
					mhdlrHome.sendEmptyMessage(99);
				}
			};
		};
		t2.start();
	}

	private void loadList() {
		mlistviewAdapter = new ListAdapter(this);
		this.setListAdapter(mlistviewAdapter);
		// This check runs for both messages, independent of the fetch result, so the toast can
		// appear next to a list the model did fill.
		if (isNetworkAvailable() == false) {
			Toast.makeText(mContext, "No network connection !", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and so false; a network that exists but is not connected
		// also gives false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	class ListAdapter extends BaseAdapter {
		OfferingsModel offeringModel;
		Context context;

		ListAdapter(OfferingsActivity activity) {
			context = activity;
		}

		@Override
		public int getCount() {
			// One row per offer; an empty list gives 0 rows.
			return (mOfferings.offerList.size() > 0) ? mOfferings.offerList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A fresh row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.poojalist_items, parent, false);

			TextView tvPoojaname = (TextView) view.findViewById(R.id.pooja_name);
			TextView tvPoojaSymbol = (TextView) view.findViewById(R.id.pooja_symbol);
			TextView tvPoojadate = (TextView) view.findViewById(R.id.pooja_date);
			tvPoojaSymbol.setVisibility(View.VISIBLE);
			tvPoojadate.setVisibility(View.VISIBLE);
			// The font is loaded from assets on every getView call; the asset must exist for
			// createFromAsset to succeed.
			Typeface face = Typeface.createFromAsset(getAssets(), "Rupee_Foradian.ttf");
			tvPoojaSymbol.setTypeface(face);
			offeringModel = new OfferingsModel();

			tvPoojaname.setText(mOfferings.offerList.get(position).offer);
			// The rs string is followed directly by the amount, with no separator added.
			tvPoojaSymbol.setText(getResources().getString(R.string.rs) + mOfferings.offerList.get(position).amount);
			tvPoojadate.setText(mOfferings.offerList.get(position).descr);
			// Passing null with NORMAL resets the name to the default typeface in normal style,
			// replacing any style set by the layout.
			tvPoojaname.setTypeface(null, Typeface.NORMAL);
			return view;
		}
	}

}
