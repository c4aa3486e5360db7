/*
 * Lists the poojas, one per row. It follows the same load pattern as the photo screen: a worker
 * thread fetches the details into a PoojaModel and posts 0 or 99 to a main-thread Handler. Both
 * codes install the adapter and hide the progress bar. Whether a "No network" toast appears
 * depends on a live connectivity check in loadList, not on which code arrived. Each row shows the
 * name and description and slides into place.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.malanadalive.model.OfferingsModel;
import com.app.malanadalive.model.PoojaModel;

public class PoojasActivity extends ListActivity
{

    /**
     * Created on the main thread in onCreate, so messages from the loader thread are handled
     * there.
     */
    Handler mhdlrHome;

    /** UI handling variables */
    ProgressBar mProgressbar;
    PoojaModel mPoojamodel;
    ListAdapter mlistviewAdapter;
   PoojaModel pooja;
       Context mContext;
   

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.poojalist);

        mContext = PoojasActivity.this;

        // Thread handler for initial loading
        mhdlrHome = new Handler(new Handler.Callback()
        {

            @Override
            public boolean handleMessage(Message msg)
            {
                if (msg.what == 0)
                {
                    // Success installs the adapter, so getCount can now read pooja.poojaList.
                    loadList();
                    mProgressbar.setVisibility(View.GONE);
                    
                }
                else if (msg.what == 99)
                {
                    // A failed load still installs the adapter, so the list shows whatever
                    // poojaList holds after the fetch.
                    loadList();
                    mProgressbar.setVisibility(View.GONE);
                    
                }
                return false;
            }
        });
        startActivity();
    }

    private void startActivity()
    {
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
        mProgressbar.setVisibility(View.VISIBLE);
        loadPoojaDetails();
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadPoojaDetails()
    {
        // The model is assigned on the main thread before the worker starts, so the adapter and
        // the worker read the same instance.
        pooja = new PoojaModel(mContext);
        Thread t2 = new Thread()
        {
            public void run()
            {
                try
                {
                    pooja.getPoojadetails();
                    if(pooja != null)
                    {
                    // A StatusCode of 222 is treated the same as an exception: the handler
                    // receives 99.
                    if(pooja.StatusCode == 222){
                        mhdlrHome.sendEmptyMessage(99);
                    }else{
                        mhdlrHome.sendEmptyMessage(0);
                    }
                    }else{
                        mhdlrHome.sendEmptyMessage(99);
                    }
                }
                catch (Exception e)
                {
                	mhdlrHome.sendEmptyMessage(99);
                }

            }
        };
        t2.start();
    }

    private void loadList()
    {
        mlistviewAdapter = new ListAdapter(this);
        setListAdapter(mlistviewAdapter);
            // Checks connectivity at the moment the list is shown. The toast appears after either
            // message whenever no connected network is found.
            if(isNetworkAvailable() == false){
                Toast.makeText(mContext, "No network connection !", Toast.LENGTH_SHORT).show();
            } 
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    class ListAdapter extends BaseAdapter
    {
        OfferingsModel offeringModel;
        Context context;

        ListAdapter(PoojasActivity activity)
        {
            this.context = activity;
        }

        @Override
        public int getCount()
        {
            int rtn = 0;
            // The row count is simply the list size, with 0 for an empty list.
            if (pooja.poojaList.size() > 0)
            {
                rtn = pooja.poojaList.size();
            }
            return rtn;

        }

        @Override
        public Object getItem(int arg0)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated each time and convertView is ignored, so no state carries over
            // between rows.
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.poojalist_items, parent, false);
            RelativeLayout rlPooja =(RelativeLayout)view.findViewById(R.id.relative_main);
            TextView tvPoojaname = (TextView) view.findViewById(R.id.pooja_name);
            TextView tvPoojadate = (TextView)view.findViewById(R.id.pooja_date);
            TextView tvPoojaSymbol = (TextView)view.findViewById(R.id.pooja_symbol);
            // The font is loaded from the assets on every getView call. It is applied only to the
            // symbol view.
            Typeface face= Typeface.createFromAsset(getAssets(),
                    "Rupee_Foradian.ttf");
            
            tvPoojadate.setVisibility(View.VISIBLE);
            tvPoojaSymbol.setTypeface(face);
            offeringModel = new OfferingsModel();
                // The position indexes poojaList directly, one pooja per row.
                tvPoojaname.setText(pooja.poojaList.get(position).pooja);
                tvPoojadate.setText(pooja.poojaList.get(position).descr);
                Animation animationY;
                // Rows slide up from a quarter of their height, taken when the row is laid out.
                animationY = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0.25f, Animation.RELATIVE_TO_SELF, 0);
                animationY.setDuration(1000);
                // The animation starts on every getView call, so rows that scroll back into view
                // slide in again.
                view.startAnimation(animationY);
            return view;
        }

    }

}
