// Stand-in for the Tencent TBS file reader SDK (a device service, not served by Maven Central):
// the callback the reader reports its actions to.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
