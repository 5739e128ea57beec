/*
 * Defines a Binder interface with one call, invoke, which sends an optional Bundle and an optional
 * callback binder and returns an optional Bundle. Stub is the service-side base: it registers
 * itself under the descriptor, and onTransact unpacks transaction 1 and passes it to the
 * subclass's invoke. asInterface gives a client either the local Stub or a Proxy that writes the
 * same arguments in the same order and sends them through transact. Each nullable Bundle travels
 * as an int flag (1 or 0), followed by its contents only when present, so both sides must keep
 * this layout in step.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC调用接口类
 * 
 */
public interface IPCInvoke extends IInterface {

    /**
     * 调用
     *
     * @param jsonArg 参数
     * @param callback 回调接囗
     * @return bundle参数
     * @throws RemoteException RemoteException
     */
    Bundle invoke(Bundle jsonArg,
        IInvokeCallback callback) throws RemoteException;

    /**
     * 对象远程调用抽像类
     * 
     */
    public abstract static class Stub extends Binder
        implements IPCInvoke {

        /**
         * 构造函数：以描述符登记本对象，同进程的 asInterface 取回的就是它
         */
        public Stub() {
            attachInterface(this, "com.vivo.vms.IPCInvoke");
        }

        /**
         * 分发远程调用：事务 1 按 Proxy 的写入顺序读出参数，调用 invoke，再按其读取顺序写回结果
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any code other than 1 goes to Binder's default handling, which also answers the
            // platform's own interface queries.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.vivo.vms.IPCInvoke");
            // Reads in the order Proxy.invoke writes: token, presence flag, optional Bundle, then
            // the callback binder.
            Bundle jsonArg = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
            final IBinder callback = data.readStrongBinder();
            // IInvokeCallback's only abstract method is asBinder, so the lambda wraps the raw
            // binder as a callback; a null binder stays a null callback.
            Bundle result = invoke(jsonArg, (callback != null) ? () -> callback : null);
            // Pairs with reply.readException in the Proxy; the flag and Bundle that follow mirror
            // the argument layout.
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        /**
         * 获取接口实例
         *
         * @param binder 数据交流对象(Binder驱动)
         * @return IPC调用接口实例
         */
        public static IPCInvoke asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // In the same process this returns the Stub registered in the constructor, so calls go
            // straight to it without a transaction.
            IInterface iInt =
                binder.queryLocalInterface("com.vivo.vms.IPCInvoke");

            // Any other process, or a binder registered under a different descriptor, gets a Proxy
            // that marshals each call.
            if ((iInt != null) && (iInt instanceof IPCInvoke)) {
                return (IPCInvoke)iInt;
            } else {
                return new IPCInvoke.Stub.Proxy(binder);
            }
        }

        /**
         * 获取默认实现类
         *
         * @return IPC调用接口默认实现类
         */
        public static IPCInvoke getDefaultImpl() {
            // Null until something assigns Proxy.defaultImpl; Proxy.invoke uses it only as a
            // fallback.
            return IPCInvoke.Stub.Proxy.defaultImpl;
        }

        /**
         * 当前类实例的实现类
         * 
         */
        private static class Proxy
            implements IPCInvoke {

            /**
             * 默认实现类实例
             */
            public static IPCInvoke defaultImpl;

            /**
             * 数据交流对象 (Binder驱动)
             */
            private IBinder remote;

            /**
             * 构造函数
             *
             * @param obj 数据交流对象(Binder引用)
             */
            Proxy(IBinder obj) {
                remote = obj;
            }

            /**
             * 对象转换
             *
             * @return 数据交流对象(Binder驱动)
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * 调用
             *
             * @param jsonArg 参数
             * @param callback 回调接囗
             * @return bundle参数
             * @throws RemoteException RemoteException
             */
            @Override
            public Bundle invoke(Bundle jsonArg,
                IInvokeCallback callback) throws RemoteException {
                // Both parcels are recycled in the finally block, including on the early fallback
                // return and on exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                android.os.Bundle result;
                try {
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    if (jsonArg != null) {
                        data.writeInt(1);
                        jsonArg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null)
                        ? callback.asBinder() : null);

                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default exists, is the call redone locally with the same
                    // arguments.
                    if (!remote.transact(1, data, reply, 0)
                        && (IPCInvoke.Stub.getDefaultImpl()
                            != null)) {
                        return IPCInvoke.Stub.getDefaultImpl()
                            .invoke(jsonArg, callback);
                    }
                    // Rethrows any exception the Stub recorded instead of writeNoException, before
                    // the result flag is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

}
