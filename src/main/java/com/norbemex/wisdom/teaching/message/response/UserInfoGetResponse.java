package com.norbemex.wisdom.teaching.message.response;

/**
 * Reply to user_info_get: the user's profile.
 */
public class UserInfoGetResponse extends LoginResponse {

}
