/*
 * Gson model for one page of feed items, holding the record count, the page count, the current
 * page number and the items as model_feeds objects. The counts arrive as strings, so a caller that
 * compares them must parse them to numbers first.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class model_feed_data {

    /**
     * All three counts are text: compared as strings, "10" sorts before "2", so Integer.parseInt
     * is needed before comparing curr_page with total_pages.
     */
    @SerializedName("total_records")
    private String total_records;

    @SerializedName("total_pages")
    private String total_pages;

    @SerializedName("curr_page")
    private String curr_page;

    /**
     * Maps the JSON key list; it stays null when the page has no list key.
     */
    @SerializedName("list")
    private ArrayList<model_feeds> listFeeds;

    @Override
    public String toString() {
        return "model_feed_data{" +
                "total_records='" + total_records + '\'' +
                ", total_pages='" + total_pages + '\'' +
                ", curr_page='" + curr_page + '\'' +
                ", listFeeds=" + listFeeds +
                '}';
    }

    public String getTotal_records() {
        return total_records;
    }

    public void setTotal_records(String total_records) {
        this.total_records = total_records;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public String getCurr_page() {
        return curr_page;
    }

    public void setCurr_page(String curr_page) {
        this.curr_page = curr_page;
    }

    public ArrayList<model_feeds> getListFeeds() {
        return listFeeds;
    }

    public void setListFeeds(ArrayList<model_feeds> listFeeds) {
        this.listFeeds = listFeeds;
    }
}
