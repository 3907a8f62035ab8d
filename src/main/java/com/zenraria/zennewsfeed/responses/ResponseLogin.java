/*
 * Gson model for the login answer. Each private field is filled from the JSON key in its
 * SerializedName, and a key missing from the answer leaves that field null. Two nested objects are
 * mapped into their own types, stngs into model_stngs and user_info into model_user_info. The
 * other fields, including the flag-like ones, are kept as raw strings.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

public class ResponseLogin {

    /**
     * status and msg carry the outcome and its text, both as strings, so callers compare their
     * text values rather than booleans or codes.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String msg;

    /**
     * The key the server returns on login; this class only holds it and does not store it
     * anywhere.
     */
    @SerializedName("api_key")
    private String api_key;


    @SerializedName("name")
    private String name;

    @SerializedName("idcrd")
    private String idcrd;

    @SerializedName("usertype")
    private String usertype;

    /**
     * Parsed into model_stngs, whose only mapped key is msg; it stays null if the answer has no
     * stngs object.
     */
    @SerializedName("stngs")
    private model_stngs stngs;

    @SerializedName("admin_user")
    private String admin_user;

    /**
     * is_parent_cmp and is_child_cmp arrive as strings rather than booleans, so any test on them
     * is a string comparison.
     */
    @SerializedName("is_parent_cmp")
    private String is_parent_cmp;

    @SerializedName("is_child_cmp")
    private String is_child_cmp;

    @SerializedName("cmp_domain")
    private String cmp_domain;

    @SerializedName("pop_cust")
    private String pop_cust;

    /**
     * Nested object parsed by Gson into model_user_info; it is null when the key is absent.
     */
    @SerializedName("user_info")
    private model_user_info user_info;

    /**
     * Prints all thirteen fields, with the nested objects shown through their own toString, so a
     * log line of this object includes api_key as well.
     */
    @Override
    public String toString() {
        return "ResponseLogin{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", api_key='" + api_key + '\'' +
                ", name='" + name + '\'' +
                ", idcrd='" + idcrd + '\'' +
                ", usertype='" + usertype + '\'' +
                ", stngs=" + stngs +
                ", admin_user='" + admin_user + '\'' +
                ", is_parent_cmp='" + is_parent_cmp + '\'' +
                ", is_child_cmp='" + is_child_cmp + '\'' +
                ", cmp_domain='" + cmp_domain + '\'' +
                ", pop_cust='" + pop_cust + '\'' +
                ", user_info=" + user_info +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcrd() {
        return idcrd;
    }

    public void setIdcrd(String idcrd) {
        this.idcrd = idcrd;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public model_stngs getStngs() {
        return stngs;
    }

    public void setStngs(model_stngs stngs) {
        this.stngs = stngs;
    }

    public String getAdmin_user() {
        return admin_user;
    }

    public void setAdmin_user(String admin_user) {
        this.admin_user = admin_user;
    }

    public String getIs_parent_cmp() {
        return is_parent_cmp;
    }

    public void setIs_parent_cmp(String is_parent_cmp) {
        this.is_parent_cmp = is_parent_cmp;
    }

    public String getIs_child_cmp() {
        return is_child_cmp;
    }

    public void setIs_child_cmp(String is_child_cmp) {
        this.is_child_cmp = is_child_cmp;
    }

    public String getCmp_domain() {
        return cmp_domain;
    }

    public void setCmp_domain(String cmp_domain) {
        this.cmp_domain = cmp_domain;
    }

    public String getPop_cust() {
        return pop_cust;
    }

    public void setPop_cust(String pop_cust) {
        this.pop_cust = pop_cust;
    }

    public model_user_info getUser_info() {
        return user_info;
    }

    public void setUser_info(model_user_info user_info) {
        this.user_info = user_info;
    }
}
