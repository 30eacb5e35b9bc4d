package com.melnofen.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The latest messages, parsed by hand from the message list reply (list under content) or read
 * back from the database.
 */
public class LatestMessageModel implements Serializable {

    /**
     * Both constructors leave it non-null, possibly empty.
     */
    public List<LatestMessageContentModel> messageContentList = new ArrayList<>();

    public LatestMessageModel() {

    }

    /**
     * A reply without a content array gives an empty list.
     */
    public LatestMessageModel(JSONObject json) {
        JSONArray content = json.optJSONArray("content");
        if (content != null) {
            for (int i = 0; i < content.length(); i++) {
                // The try sits inside the loop, so one bad entry is skipped and the rest still
                // load. A NumberFormatException from an entry is not caught and ends the whole
                // parse.
                try {
                    messageContentList.add(new LatestMessageContentModel(content.getJSONObject(i)));
                } catch (JSONException e) {
                    // an entry that is not an object is skipped
                }
            }
        }
    }

    @Override
    public String toString() {
        return "LatestMessageModel{" +
                "messageContentList=" + messageContentList +
                '}';
    }
}
