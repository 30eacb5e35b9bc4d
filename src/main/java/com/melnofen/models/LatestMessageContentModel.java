package com.melnofen.models;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One message of the latest messages, parsed by hand from the reply. A copy read back from the
 * database fills only messageId, dueDate, dueOnTextValue, departmentId, formVersionId, cost and
 * priorityId.
 */
public class LatestMessageContentModel implements Serializable {

    public String messageId;
    public String dueDate;
    public String dueOnTextValue;
    public String departmentId;
    public String formVersionId;
    public String cost;
    public String priorityId;
    /**
     * Epoch milliseconds as text.
     */
    public String incidentDate;
    public String incidentDateLabel;
    /**
     * Null when the message carries no list; the message list shows the date views only then.
     */
    public List<MessageTextFieldsModel> msgTextFieldModelList;
    /**
     * Selected categories by category group id.
     */
    public Map<Integer, List<CategoryValuesModel>> categoryValuesMap = new HashMap<>();
    /**
     * Null when the reply has no array, like msgTextFieldModelList.
     */
    public List<RelatedMessageAttachment> msgAttachmentsModelList;

    /**
     * Leaves every field null except categoryValuesMap, which starts empty.
     */
    public LatestMessageContentModel() {

    }

    /**
     * Keys that are missing or null leave their field null; a category group id that is not a
     * number throws NumberFormatException.
     */
    public LatestMessageContentModel(JSONObject json) {
        // optString turns numbers and booleans into their text, so every field is a String
        // whatever the JSON type.
        messageId = optString(json, "messageId");
        dueDate = optString(json, "dueDate");
        dueOnTextValue = optString(json, "dueOnTextValue");
        departmentId = optString(json, "departmentId");
        formVersionId = optString(json, "formVersionId");
        cost = optString(json, "cost");
        priorityId = optString(json, "priorityId");
        incidentDate = optString(json, "incidentDate");
        incidentDateLabel = optString(json, "incidentDateLabel");
        // One try covers all three lists, so a JSONException in one list also skips every list
        // after it.
        try {
            JSONArray textFields = json.optJSONArray("msgTextFieldModelList");
            if (textFields != null) {
                msgTextFieldModelList = new ArrayList<>();
                for (int i = 0; i < textFields.length(); i++) {
                    msgTextFieldModelList.add(new MessageTextFieldsModel(textFields.getJSONObject(i)));
                }
            }
            JSONObject categoryValues = json.optJSONObject("categoryValuesMap");
            if (categoryValues != null) {
                Iterator<String> groupIds = categoryValues.keys();
                while (groupIds.hasNext()) {
                    String groupId = groupIds.next();
                    JSONArray values = categoryValues.getJSONArray(groupId);
                    List<CategoryValuesModel> list = new ArrayList<>();
                    for (int i = 0; i < values.length(); i++) {
                        list.add(new CategoryValuesModel(values.getJSONObject(i)));
                    }
                    // A key such as "12" becomes 12. A non-numeric key throws
                    // NumberFormatException, which this catch does not take, so it leaves the
                    // constructor.
                    categoryValuesMap.put(Integer.valueOf(groupId), list);
                }
            }
            JSONArray attachments = json.optJSONArray("msgAttachmentsModelList");
            if (attachments != null) {
                msgAttachmentsModelList = new ArrayList<>();
                // Attachments are read by Gson, so the field names or annotations of
                // RelatedMessageAttachment decide what is kept, unlike the hand-read fields above.
                Gson gson = new Gson();
                for (int i = 0; i < attachments.length(); i++) {
                    msgAttachmentsModelList.add(gson.fromJson(attachments.getJSONObject(i).toString(), RelatedMessageAttachment.class));
                }
            }
        } catch (JSONException e) {
            // a malformed list keeps what was read before it
        }
    }

    /**
     * Returns the value as text, or null when the key is missing or null.
     */
    private static String optString(JSONObject json, String key) {
        // optString never returns null, so the isNull check is what lets a missing key or JSON
        // null leave the field null.
        return json.isNull(key) ? null : json.optString(key);
    }

    @Override
    public String toString() {
        return "LatestMessageContentModel{" +
                "messageId='" + messageId + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", dueOnTextValue='" + dueOnTextValue + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", formVersionId='" + formVersionId + '\'' +
                ", cost='" + cost + '\'' +
                ", priorityId='" + priorityId + '\'' +
                ", incidentDate='" + incidentDate + '\'' +
                ", incidentDateLabel='" + incidentDateLabel + '\'' +
                ", msgTextFieldModelList=" + msgTextFieldModelList +
                ", categoryValuesMap=" + categoryValuesMap +
                ", msgAttachmentsModelList=" + msgAttachmentsModelList +
                '}';
    }
}
