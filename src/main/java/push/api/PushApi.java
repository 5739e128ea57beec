/*
 * Static entry points that forward registration, availability checks and enabling or disabling
 * push to the PushManager singleton.
 */
package push.api;

import android.content.Context;

import com.heytap.mcssdk.PushManager;

import org.json.JSONObject;

import push.callback.PushCallback;

public class PushApi {
  /**
   * Registers without extras by passing null to registerWithExtras.
   */
  public static void register(Context context, String appKey, String appSecret, PushCallback pushCallback) {
    registerWithExtras(context, appKey, appSecret, null, pushCallback);
  }

  /**
   * True when PushManager reports that push is supported.
   */
  public static boolean isPushAvailable() {
    return PushManager.getInstance().isSupportPush();
  }

  /**
   * Passes every argument straight through to PushManager.getInstance(), which does the registration.
   */
  public static void registerWithExtras(Context context, String appKey, String appSecret, JSONObject extras, PushCallback pushCallback) {
    PushManager.getInstance().register(context, appKey, appSecret, extras, pushCallback);
  }

  public static void setPushEnabled(Context context, boolean enabled) {
    PushManager.getInstance().setPushEnabled(context, enabled);
  }
}
