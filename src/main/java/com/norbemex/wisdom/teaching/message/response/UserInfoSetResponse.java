package com.norbemex.wisdom.teaching.message.response;

/**
 * Reply to user_info_set.
 */
public class UserInfoSetResponse extends BaseResponse {

}
