package app.ipc;

import android.os.IInterface;

/**
 * 调用回调接口类
 * 
 */
public interface IInvokeCallback extends IInterface {

}
