package com.norbemex.wisdom.teaching.message.response;

/**
 * Reply to user_logout.
 */
public class LogoutResponse extends BaseResponse {

}
