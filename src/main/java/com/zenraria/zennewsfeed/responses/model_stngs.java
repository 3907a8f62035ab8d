/*
 * Gson model for the stngs object inside the login answer, mapping only its msg key to a string.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

public class model_stngs {

    /**
     * Null when the stngs object has no msg key.
     */
    @SerializedName("msg")
    private String msg;

    @Override
    public String toString() {
        return "model_stngs{" +
                "msg='" + msg + '\'' +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
