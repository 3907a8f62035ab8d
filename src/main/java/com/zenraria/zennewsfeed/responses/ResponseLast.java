package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the app status call; status is the string "true" when it was recorded.
 */
public class ResponseLast {

    @SerializedName("status")
    private String status;

    @Override
    public String toString() {
        return "ResponseLast{" +
                "status='" + status + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }
}
