/*
 * Gson model for an object with a single NEWSAPP key, kept as a string.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

public class newsfeed_stngs_arr {

    /**
     * The key is matched exactly and is case-sensitive, so a lower-case newsapp in the JSON would
     * leave this null.
     */
    @SerializedName("NEWSAPP")
    private String NEWSAPP;

    @Override
    public String toString() {
        return "newsfeed_stngs_arr{" +
                "NEWSAPP='" + NEWSAPP + '\'' +
                '}';
    }

    public String getNEWSAPP() {
        return NEWSAPP;
    }

    public void setNEWSAPP(String NEWSAPP) {
        this.NEWSAPP = NEWSAPP;
    }
}
