// Stand-in for Taobao agoo (part of the Umeng push channel, not served): picks the ACCS configuration
// (by tag) that push registration uses.
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;

public class TaobaoRegister {
    private static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        if (ACCSClient.getConfig(tag) == null) {
            throw new IllegalStateException("no ACCS configuration with tag " + tag);
        }
        accsConfigTag = tag;
    }
}
