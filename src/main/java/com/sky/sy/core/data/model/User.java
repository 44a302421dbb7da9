/*
 * The signed-in user as the server returns it. Tests show paykey holding the key passed to
 * authToken, and userId being what reaches the game's onLogin.
 */
package com.sky.sy.core.data.model;

public class User {
    public String userId;
    public String openId;
    public String accessToken;
    public String type;
    public String nickName;
    public String paykey;
    public int isAdult;
    public String ext;

    // The token and pay key are left out, as this text goes to the log.
    @Override
    public String toString() {
        return "User{userId=" + userId + ", openId=" + openId + ", type=" + type
                + ", nickName=" + nickName + ", isAdult=" + isAdult + ", ext=" + ext + "}";
    }
}
