package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to saving a comment; status is the string "true" when it was saved.
 */
public class ResponseSaveComment {

    @SerializedName("status")
    private String status;

    @Override
    public String toString() {
        return "ResponseSaveComment{" +
                "status='" + status + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }
}
