package com.zenraria.zennewsfeed.responses;

/**
 * The sign-in reply's "user_info" object. None of its keys is read.
 */
public class model_user_info {
}
