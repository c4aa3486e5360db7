package com.app.malanadalive.model;

import android.content.Context;

import com.app.malanadalive.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News items; getNewsdetails refreshes the local cache from the server and lists the cache, newest
 * first.
 */
public class NewsModel {
	public String edate, title, details;
	public ArrayList<NewsModel> newsList = new ArrayList<NewsModel>();
	/** 222 when the server gave no answer and the list is the cached one. */
	public int StatusCode;
	Context mContext;

	public NewsModel(Context context) {
		mContext = context;
	}

	/**
	 * optString gives "" for a missing key, so fields are never null here.
	 */
	NewsModel(JSONObject jsonObject) {
		this.edate = jsonObject.optString("edate");
		this.title = jsonObject.optString("title");
		this.details = jsonObject.optString("details");
	}

	public void getNewsdetails() throws JSONException {
		DatabaseHelper db = new DatabaseHelper(mContext);
		try {
			// The answer is parsed before delNews. A malformed answer throws JSONException out of
			// this method and leaves the cache as it was.
			JSONArray fresh = new JSONArray(CommonUtility.get("news"));
			db.delNews();
			for (int i = 0; i < fresh.length(); i++) {
				db.setNews(fresh.getJSONObject(i));
			}
		} catch (IOException e) {
			// With no answer the cache is kept and listed below, marked 222.
			StatusCode = 222;
		}
		JSONArray news = db.getNews();
		for (int i = 0; i < news.length(); i++) {
			newsList.add(new NewsModel(news.getJSONObject(i)));
		}
	}
}
