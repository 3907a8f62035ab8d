/*
 * Gson model for an answer whose data key holds an array of model_usernames, kept as one list.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseUsernames {

    /**
     * The Java name differs from the JSON key, so renaming the field is harmless but changing the
     * annotation breaks parsing; it is null when data is absent.
     */
    @SerializedName("data")
    private ArrayList<model_usernames> listModelUsernames;

    @Override
    public String toString() {
        return "ResponseUsernames{" +
                "listModelUsernames=" + listModelUsernames +
                '}';
    }

    public ArrayList<model_usernames> getListModelUsernames() {
        return listModelUsernames;
    }

    public void setListModelUsernames(ArrayList<model_usernames> listModelUsernames) {
        this.listModelUsernames = listModelUsernames;
    }
}
