/*
 * Decides at launch whether to sign in or go straight to the feeds, then runs the sign-in form.
 * onCreate reads the stored isLogin flag and, when it is "true", opens MainActivity and finishes
 * without inflating a layout. Otherwise signIn checks that all three fields are filled and posts
 * them to the server through the shared Retrofit client. On HTTP 200 with status "true", the
 * reply's api key, the user name, the company code and the flag are written through utils before
 * the feeds open; any other reply or a network failure shows the same refusal message. utils.init
 * must already have run, because both the flag check and the writes use its static preferences.
 */
package com.zenraria.zennewsfeed.activity_login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;
import com.zenraria.zennewsfeed.responses.ResponseLogin;
import com.zenraria.zennewsfeed.utils.ApiConfig;
import com.zenraria.zennewsfeed.utils.RetrofitInstance;
import com.zenraria.zennewsfeed.utils.constant;
import com.zenraria.zennewsfeed.utils.utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with company code, user name and password. A signed-in user goes straight on to the
 * feeds; a sign-in stores what every later call sends.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Tag for the log lines written by printLog and onFailure.
     */
    private static final String TAG = "LoginActivity";
    /**
     * The preferences behind utils are static, so this instance reads and writes the same store as
     * every other screen.
     */
    utils u = new utils();
    EditText edCompanyCode, edUsername, edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is compared as the string "true", so an absent key (default "") or any other
        // value shows the form; the return skips setContentView, leaving the field references
        // unset.
        if (u.getString(constant.isLogin, "").equals("true")) {
            openFeeds();
            return;
        }
        setContentView(R.layout.activity_login);
        edCompanyCode = findViewById(R.id.edCompanyCode);
        edUsername = findViewById(R.id.edUsername);
        edPassword = findViewById(R.id.edPassword);
        findViewById(R.id.btnSignIn).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The company code and user name are trimmed, so " 1000 " is sent and stored as "1000";
        // the password is sent exactly as typed.
        final String bukrs = edCompanyCode.getText().toString().trim();
        final String username = edUsername.getText().toString().trim();
        String password = edPassword.getText().toString();
        // The check runs after trimming, so a company code of only spaces is refused, while a
        // password of only spaces passes.
        if (TextUtils.isEmpty(bukrs) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("bukrs", bukrs);
        map.put("username", username);
        map.put("password", password);
        // The call is asynchronous; RetrofitInstance posts its callbacks to the main thread, so
        // the toasts and the activity start inside them run there.
        RetrofitInstance.getRetrofitClient().create(ApiConfig.class).signIn(map).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                u.printLog(TAG, call, response);
                // Both the HTTP code and the body's status string must agree; a 401, for example,
                // goes to the refusal branch without reading the body.
                if (response.code() == 200 && "true".equals(response.body().getStatus())) {
                    u.putString(constant.pref_Apikey, response.body().getApi_key());
                    u.putString(constant.pref_Username, username);
                    u.putString(constant.pref_Bukrs, bukrs);
                    // With this flag stored, the next launch leaves onCreate early and opens the
                    // feeds.
                    u.putString(constant.isLogin, "true");
                    openFeeds();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.sign_in_refused, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // A network failure shows the same message as a refusal; the reason only reaches
                // the log.
                Toast.makeText(LoginActivity.this, R.string.sign_in_refused, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openFeeds() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the sign-in screen from the back stack, so Back from the feeds does
        // not return to the form.
        finish();
    }
}
