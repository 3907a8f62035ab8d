/*
 * Gson model for one comment on a feed item, with its feed-data id, text, author id, username and
 * creation time, all kept as strings. model_feeds holds a list of these under its comments key,
 * and Gson fills the fields directly from the annotated keys.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

public class model_comments {

    /**
     * Links the comment to a feed item by id text; nothing here checks that it matches the owning
     * model_feeds.
     */
    @SerializedName("news_feed_data_id")
    private String news_feed_data_id;

    @SerializedName("comments")
    private String comments;

    @SerializedName("created_by")
    private String created_by;

    @SerializedName("username")
    private String username;

    /**
     * The timestamp is kept exactly as the server sent it, with no parsing or time-zone handling
     * in this class.
     */
    @SerializedName("created_at")
    private String created_at;

    @Override
    public String toString() {
        return "model_comments{" +
                "news_feed_data_id='" + news_feed_data_id + '\'' +
                ", comments='" + comments + '\'' +
                ", created_by='" + created_by + '\'' +
                ", username='" + username + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNews_feed_data_id() {
        return news_feed_data_id;
    }

    public void setNews_feed_data_id(String news_feed_data_id) {
        this.news_feed_data_id = news_feed_data_id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
