package com.app.malanadalive.model;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo albums, or the photos of one album; an album has a photo_count, a photo has none.
 */
public class PhotoModel {
	public String id, title, thumb, photo_count;
	public ArrayList<PhotoModel> photoList = new ArrayList<PhotoModel>();
	/** 222 when the server gave no answer. */
	public int StatusCode;

	public PhotoModel() {

	}

	/**
	 * An entry without photo_count gets "", which is how a photo differs from an album.
	 */
	PhotoModel(JSONObject jsonObject) {
		this.id = jsonObject.optString("id");
		this.title = jsonObject.optString("title");
		this.thumb = jsonObject.optString("thumb");
		this.photo_count = jsonObject.optString("photo_count");
	}

	public void getPhotodetails() throws JSONException {
		load("albums");
	}

	public void getAlbumItems(String albumId) throws JSONException {
		load("photos?album_id=" + albumId);
	}

	/**
	 * Each call appends to photoList. Calling it twice on one instance lists every entry twice.
	 */
	private void load(String path) throws JSONException {
		try {
			JSONArray list = new JSONArray(CommonUtility.get(path));
			for (int i = 0; i < list.length(); i++) {
				photoList.add(new PhotoModel(list.getJSONObject(i)));
			}
		} catch (IOException e) {
			// There is no local cache here, so no answer leaves photoList empty.
			StatusCode = 222;
		}
	}
}
