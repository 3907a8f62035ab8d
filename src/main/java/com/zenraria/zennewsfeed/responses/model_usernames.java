package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A user who can be tagged: the display name shown and the user name sent.
 */
public class model_usernames {

    @SerializedName("name")
    private String name;

    @SerializedName("username")
    private String username;

    @Override
    public String toString() {
        return "model_usernames{" +
                "name='" + name + '\'' +
                ", username='" + username + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
