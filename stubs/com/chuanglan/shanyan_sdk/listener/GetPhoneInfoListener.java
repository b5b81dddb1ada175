// Stand-in for the Shanyan one-key login SDK (a sign-in service): pre-fetch result, 1022 = one-key login available.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
