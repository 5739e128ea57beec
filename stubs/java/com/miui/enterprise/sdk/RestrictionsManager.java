// Stand-in for the MIUI enterprise SDK (not served): keeps the restrictions it is told
// (it has no device to enforce them on).
package com.miui.enterprise.sdk;

import java.util.HashMap;
import java.util.Map;

public class RestrictionsManager {
    private static final RestrictionsManager INSTANCE = new RestrictionsManager();

    private final Map<String, Boolean> restrictions = new HashMap<String, Boolean>();

    public static RestrictionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRestriction(String key, boolean value) {
        restrictions.put(key, value);
    }

    public synchronized boolean hasRestriction(String key) {
        Boolean value = restrictions.get(key);
        return value != null && value;
    }
}
