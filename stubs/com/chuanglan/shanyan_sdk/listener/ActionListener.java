// Stand-in for the Shanyan one-key login SDK (a sign-in service): auth-page actions.
// type 2 = agreement box (action 1 checked, 0 unchecked); type 3 = one-key button (action 1 agreed, 0 not).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void onAction(int type, int action, String resultDesc);
}
