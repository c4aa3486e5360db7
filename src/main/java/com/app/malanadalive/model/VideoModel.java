/*
 * Holds one entry parsed from a JSONObject as strings, filling only the fields that match the kind
 * passed to the constructor, so the remaining fields stay null.
 */
package com.app.malanadalive.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoModel {
    /**
     * Which fields are non-null depends on the constructor and type used, so readers must check
     * for null.
     */
    public String vid, cat_id, cat_name, thumb, title, video,ldate,name,link,duration,view_count,rating;

    // type 0: category entry, type 1: live entry, anything else: full video entry
    public VideoModel(JSONObject jsonObject,int type) throws JSONException {
        // getString throws JSONException for any missing key, so one absent key rejects the whole
        // entry.
        if (type == 0) {
            this.cat_id = jsonObject.getString("cat_id");
            this.cat_name = jsonObject.getString("cat_name");
            this.thumb = jsonObject.getString("thumb");
        }else if(type==1){
            this.ldate = jsonObject.getString("ldate");
            this.name = jsonObject.getString("name");
            this.thumb = jsonObject.getString("thumb");
            this.link = jsonObject.getString("link");
        } else {
            this.vid = jsonObject.getString("vid");
            this.cat_id = jsonObject.getString("cat_id");
            this.cat_name = jsonObject.getString("cat_name");
            this.thumb = jsonObject.getString("thumb");
            this.title = jsonObject.getString("title");
            this.video = jsonObject.getString("video");
            this.duration = jsonObject.getString("duration");
            this.view_count = jsonObject.getString("view_count");
            this.rating = jsonObject.getString("rating");
        }
    }

    /**
     * Leaves every field null for callers to assign directly.
     */
    public VideoModel() {

    }
}
