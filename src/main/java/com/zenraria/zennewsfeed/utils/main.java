/*
 * Application subclass whose onCreate passes the application context to utils.init when Android
 * creates it.
 */
package com.zenraria.zennewsfeed.utils;

import android.app.Application;
import android.content.Context;

public class main  extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        utils.init(getApplicationContext());
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
