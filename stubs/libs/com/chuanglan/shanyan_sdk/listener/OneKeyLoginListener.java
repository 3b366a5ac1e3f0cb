/*
 * Stand-in for the shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which no registry serves. One-key login is a carrier sign-in service, so this is a plain stand-in: it answers that one-key login is not available: listener.OneKeyLoginListener, the result of a one-key login (1000 success with the token
 * data; 1011 the user backed out; other codes failed).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
