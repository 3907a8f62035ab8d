package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a favourite toggle. msg tells an addition from a removal.
 */
public class ResponseAddToFav {

    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String msg;

    @Override
    public String toString() {
        return "ResponseAddToFav{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
