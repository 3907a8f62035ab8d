/*
 * String constants shared as lookup keys; callers match these exact strings, so changing a value
 * loses access to data kept under the old one.
 */
package com.zenraria.zennewsfeed.utils;

public class constant {

    public static final String pref_Username = "uname";

    public static final String pref_Password = "pass";

    public static final String pref_Apikey = "Apikey";

    public static final String pref_Contact = "contact";

    public static final String pref_Bukrs = "Bukrs";

    public static final String pref_Name = "Name";

    //isLogin
    public static final String isLogin = "isLogin";
    //fcmToken
    public static final String fcmToken = "fcmToken";

}
