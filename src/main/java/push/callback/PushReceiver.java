/*
 * Callback that receives each push result together with a Context.
 */
package push.callback;

import android.content.Context;

import push.model.PushResult;

public interface PushReceiver {
    void onMessage(Context context, PushResult pushResult);
}
