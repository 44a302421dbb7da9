// Stand-in for the Umeng push client, whose work is done by Umeng's cloud, which can't be had here.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
