// Stand-in for the Shanyan one-key login SDK (a sign-in service): 1000 with {"token":...}, 1011 when the user cancels.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
