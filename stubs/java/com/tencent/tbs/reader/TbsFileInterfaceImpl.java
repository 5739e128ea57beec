// Stand-in for the Tencent TBS file reader SDK (a device service, not served by Maven Central).
// No reader engine is installed here: no extension can be opened and openFileReader reports failure.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsFileInterfaceImpl {
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static boolean canOpenFileExt(String ext) {
        return false;
    }

    /** Returns 0 when the reader opened the file; -1: no reader engine. */
    public int openFileReader(Context context, Bundle params, ITbsReaderCallback callback, FrameLayout parent) {
        return -1;
    }

    public void closeFileReader() {
    }
}
