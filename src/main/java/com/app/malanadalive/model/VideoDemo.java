package com.app.malanadalive.model;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches live events, video categories or the videos of one category into videoList, built as
 * VideoModel entries of the matching type.
 */
public class VideoDemo {
	public ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();
	/** 222 when the server gave no answer; for live events also when there are none. */
	public int StatusCode;

	/**
	 * Type 1 marks live events. No events at all is reported as 222, so the screen treats it as no
	 * answer.
	 */
	public void getLiveDetails() throws JSONException {
		load("live", 1);
		if (videoList.isEmpty()) {
			StatusCode = 222;
		}
	}

	public void getVideoDetails() throws JSONException {
		load("categories", 0);
	}

	public void getVideoItems(String catId) throws JSONException {
		load("videos?cat_id=" + catId, 2);
	}

	/**
	 * type goes to every VideoModel built from the answer: 0 categories, 1 live, 2 videos.
	 */
	private void load(String path, int type) throws JSONException {
		try {
			JSONArray list = new JSONArray(CommonUtility.get(path));
			for (int i = 0; i < list.length(); i++) {
				videoList.add(new VideoModel(list.getJSONObject(i), type));
			}
		} catch (IOException e) {
			// videoList stays empty, with nothing cached to fall back on.
			StatusCode = 222;
		}
	}
}
