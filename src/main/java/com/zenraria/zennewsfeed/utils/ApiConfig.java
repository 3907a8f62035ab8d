/*
 * Declares the server endpoints as a Retrofit interface. Each method sends its map as a
 * form-encoded POST body to a path relative to the Retrofit base URL. It returns a Call typed to
 * the class the reply is converted into. No request goes out until a caller executes or enqueues
 * that Call.
 */
package com.zenraria.zennewsfeed.utils;

import com.zenraria.zennewsfeed.responses.ResponseAddToFav;
import com.zenraria.zennewsfeed.responses.ResponseFeed;
import com.zenraria.zennewsfeed.responses.ResponseLast;
import com.zenraria.zennewsfeed.responses.ResponseLogin;
import com.zenraria.zennewsfeed.responses.ResponseRegisterFcmToken;
import com.zenraria.zennewsfeed.responses.ResponseSaveComment;
import com.zenraria.zennewsfeed.responses.ResponseUsernames;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiConfig {
    /**
     * Unlike the other endpoints, this path has no "api/" prefix.
     */
    @FormUrlEncoded
    @POST("we_login")
    Call<ResponseLogin> signIn(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/news_feed_list")
    Call<ResponseFeed> getNewsFeed(@FieldMap Map<String, String> params);

    /**
     * Returns the same ResponseFeed type as getNewsFeed but posts to a separate comment-feed path.
     */
    @FormUrlEncoded
    @POST("api/news_feed_list_cmnt")
    Call<ResponseFeed> getNewsFeedCmt(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/web_gen_fcm_tokens")
    Call<ResponseRegisterFcmToken> apiCallSaveToken(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("api/news_feed_save_comment")
    Call<ResponseSaveComment> apiCallSaveComment(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("api/news_feed_save_favourites")
    Call<ResponseAddToFav> apiCallSaveFav(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("api/newsfeed_usernames")
    Call<ResponseUsernames> apiCallUsernames(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("api/news_feed_app_status")
    Call<ResponseLast> apiCallLastRun(@FieldMap Map<String, String> params);
}
