/*
 * Gson model for a single news feed item: author, text, via, company code, module, creation time
 * and favourite flag, all as strings, plus two nested arrays. The image array maps to model_image
 * objects and the comments array maps to model_comments objects. Only the comments getter guards
 * against a missing key, by creating and storing an empty list. Every other field, including
 * listImage, is returned as Gson left it, so it may be null.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class model_feeds {


    /**
     * news_feed_id and id are separate keys, and both are kept as sent.
     */
    @SerializedName("news_feed_id")
    private String news_feed_id;

    @SerializedName("email")
    private String email;

    @SerializedName("created_by")
    private String created_by;

    @SerializedName("text")
    private String text;

    @SerializedName("via")
    private String via;

    /**
     * Remains null when the answer has no image key, unlike the comment list, so callers check it
     * before iterating.
     */
    @SerializedName("image")
    private ArrayList<model_image> listImage;

    @SerializedName("id")
    private String id;

    @SerializedName("company_code")
    private String company_code;

    @SerializedName("created")
    private String created;

    @SerializedName("module")
    private String module;

    @SerializedName("comments")
    private ArrayList<model_comments> listModelComments;

    /**
     * A string rather than a boolean, so callers decide favourite state by comparing its text.
     */
    @SerializedName("fav")
    private String fav;


    /**
     * Prints all twelve fields, with the nested lists shown through their elements' toString
     * methods.
     */
    @Override
    public String toString() {
        return "model_feeds{" +
                "news_feed_id='" + news_feed_id + '\'' +
                ", created_by='" + created_by + '\'' +
                ", text='" + text + '\'' +
                ", via='" + via + '\'' +
                ", listImage=" + listImage +
                ", id='" + id + '\'' +
                ", company_code='" + company_code + '\'' +
                ", created='" + created + '\'' +
                ", module='" + module + '\'' +
                ", email='" + email + '\'' +
                ", listModelComments=" + listModelComments +
                ", fav='" + fav + '\'' +
                '}';
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNews_feed_id() {
        return news_feed_id;
    }

    public void setNews_feed_id(String news_feed_id) {
        this.news_feed_id = news_feed_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public ArrayList<model_image> getListImage() {
        return listImage;
    }

    public void setListImage(ArrayList<model_image> listImage) {
        this.listImage = listImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * The new list is stored in the field, so later calls return that same list and anything added
     * to it stays on this item.
     */
    public ArrayList<model_comments> getListModelComments() {
        // An answer without "comments" gives an empty list, which a posted comment can join.
        if (listModelComments == null) listModelComments = new ArrayList<>();
        return listModelComments;
    }

    public void setListModelComments(ArrayList<model_comments> listModelComments) {
        this.listModelComments = listModelComments;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
