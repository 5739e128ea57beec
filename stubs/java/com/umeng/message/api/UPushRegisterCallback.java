// Stand-in for the Umeng push SDK (not served in this version): the answer to PushAgent.register.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);
    void onFailure(String code, String desc);
}
