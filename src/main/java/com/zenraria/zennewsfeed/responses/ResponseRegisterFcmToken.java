package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to storing the device token; status is the string "true" when it was stored.
 */
public class ResponseRegisterFcmToken {

    @SerializedName("status")
    private String status;

    @Override
    public String toString() {
        return "ResponseRegisterFcmToken{" +
                "status='" + status + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }
}
