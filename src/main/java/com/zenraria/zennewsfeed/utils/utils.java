package com.zenraria.zennewsfeed.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Stored values (keys in constant) and small helpers shared by the screens. init must run first;
 * the Application class does it.
 */
public class utils {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("zennewsfeed", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void printLog(String tag, Call<?> call, Response<?> response) {
        Log.d(tag, "onResponse: " + response.code() + " callUrl: " + call.request().url());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the form the server gives comments.
     */
    public String get_current_date_hyphen() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The form fields of a request, as sent, for the log.
     */
    public static String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
