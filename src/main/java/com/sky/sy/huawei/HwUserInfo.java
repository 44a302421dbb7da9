/*
 * Plain holder for the HMS login data that HwLoginback copies from GameUserData and serializes
 * with Gson as the payKey of the token login. Gson writes the private fields under these exact
 * names, so renaming a field changes the JSON the server receives.
 */
package com.sky.sy.huawei;

public class HwUserInfo {
    private String playerId;
    private String displayName;
    /**
     * The boxed Integer fields stay null until set, and Gson leaves null fields out of its output
     * by default.
     */
    private Integer isAuth;
    private String gameAuthSign;
    private Integer playerLevel;
    private String ts;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(Integer isAuth) {
        this.isAuth = isAuth;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(Integer playerLevel) {
        this.playerLevel = playerLevel;
    }
}
