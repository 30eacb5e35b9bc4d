package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a message, as listed on a task and on a message. The task list stores these
 * as Gson JSON in the database, so renaming a field breaks rows already stored.
 */
public class RelatedMessageAttachment implements Serializable {

    /**
     * messageId, fileName and filePath have no setters, so only Gson fills them. jcrId is public
     * and can also be assigned directly.
     */
    @SerializedName("messageId")
    @Expose
    private String messageId;
    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("filePath")
    @Expose
    private String filePath;
    /**
     * Public because the message screen reads it as a field.
     */
    @SerializedName("jcrId")
    @Expose
    public String jcrId;

    @Override
    public String toString() {
        return "RelatedMessageAttachment{" +
                "messageId='" + messageId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", jcrId='" + jcrId + '\'' +
                '}';
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
