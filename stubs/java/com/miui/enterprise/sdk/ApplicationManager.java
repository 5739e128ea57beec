// Stand-in for the MIUI enterprise SDK (not served): keeps the application lists it is told
// (it has no device to enforce them on).
package com.miui.enterprise.sdk;

import java.util.ArrayList;
import java.util.List;

public class ApplicationManager {
    private static final ApplicationManager INSTANCE = new ApplicationManager();

    private List<String> whiteList = new ArrayList<String>();
    private List<String> disallowedRunningAppList = new ArrayList<String>();

    public static ApplicationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setApplicationWhiteList(List<String> list) {
        whiteList = new ArrayList<String>(list);
    }

    public synchronized List<String> getApplicationWhiteList() {
        return new ArrayList<String>(whiteList);
    }

    public synchronized void setDisallowedRunningAppList(List<String> list) {
        disallowedRunningAppList = new ArrayList<String>(list);
    }

    public synchronized List<String> getDisallowedRunningAppList() {
        return new ArrayList<String>(disallowedRunningAppList);
    }
}
