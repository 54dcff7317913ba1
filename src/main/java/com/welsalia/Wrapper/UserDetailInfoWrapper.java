package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class UserDetailInfoWrapper extends ReplyWrapper<UserDetailWrapper.DataBean> {
}
