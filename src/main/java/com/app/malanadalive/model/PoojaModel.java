package com.app.malanadalive.model;

import android.content.Context;

import com.app.malanadalive.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Poojas; getPoojadetails refreshes the local cache from the server and lists the cache in its
 * sort order.
 */
public class PoojaModel {
	public String pooja, descr;
	public ArrayList<PoojaModel> poojaList = new ArrayList<PoojaModel>();
	/** 222 when the server gave no answer and the list is the cached one. */
	public int StatusCode;
	Context mContext;

	public PoojaModel(Context context) {
		mContext = context;
	}

	/**
	 * Missing keys read as "", never null.
	 */
	PoojaModel(JSONObject jsonObject) {
		this.pooja = jsonObject.optString("pooja");
		this.descr = jsonObject.optString("descr");
	}

	public void getPoojadetails() throws JSONException {
		DatabaseHelper db = new DatabaseHelper(mContext);
		try {
			// Parsed before delPooja, so a malformed answer throws and leaves the cache intact.
			JSONArray fresh = new JSONArray(CommonUtility.get("poojas"));
			db.delPooja();
			for (int i = 0; i < fresh.length(); i++) {
				db.setPooja(fresh.getJSONObject(i));
			}
		} catch (IOException e) {
			// The cached poojas are still listed below.
			StatusCode = 222;
		}
		JSONArray poojas = db.getPooja();
		for (int i = 0; i < poojas.length(); i++) {
			poojaList.add(new PoojaModel(poojas.getJSONObject(i)));
		}
	}
}
