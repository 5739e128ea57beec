// Stand-in for Taobao ACCS (part of the Umeng push channel, not served): keeps the configurations by tag;
// opens no connection.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<String, AccsClientConfig>();

    public static synchronized void init(Context context, AccsClientConfig config) {
        CONFIGS.put(config.getTag(), config);
    }

    public static synchronized AccsClientConfig getConfig(String tag) {
        return CONFIGS.get(tag);
    }
}
