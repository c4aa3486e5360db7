package com.app.malanadalive.model;

import android.content.Context;

import com.app.malanadalive.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offerings price list; getOfferingDetails refreshes the local cache from the server, with the
 * date the list was last updated, and lists the cache in its sort order.
 */
public class Offerings {
	public ArrayList<OfferingsModel> offerList = new ArrayList<OfferingsModel>();
	/**
	 * Stays null when the server gave no answer.
	 */
	public String lastUpdated;
	/** 222 when the server gave no answer and the list is the cached one. */
	public int StatusCode;
	Context mContext;

	public Offerings(Context context) {
		mContext = context;
	}

	public void getOfferingDetails() throws JSONException {
		DatabaseHelper db = new DatabaseHelper(mContext);
		try {
			JSONObject answer = new JSONObject(CommonUtility.get("offerings"));
			// Both keys are read before delOffer. A missing key throws JSONException, so the cache
			// is cleared only once the whole answer is usable.
			JSONArray fresh = answer.getJSONArray("offerings");
			lastUpdated = answer.getString("last_updated");
			db.delOffer();
			for (int i = 0; i < fresh.length(); i++) {
				db.setOffer(fresh.getJSONObject(i));
			}
		} catch (IOException e) {
			// The previously cached offerings are still listed below.
			StatusCode = 222;
		}
		JSONArray offers = db.getOffer();
		for (int i = 0; i < offers.length(); i++) {
			offerList.add(new OfferingsModel(offers.getJSONObject(i)));
		}
	}
}
