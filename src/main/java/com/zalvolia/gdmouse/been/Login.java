/*
 * Read-only login result; MainActivity saves the token under FileStreamUtil.TOKEN and the user id
 * under "uid".
 */
package com.zalvolia.gdmouse.been;

/**
 * 登录结果：token 和用户编号。
 */
public class Login {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
