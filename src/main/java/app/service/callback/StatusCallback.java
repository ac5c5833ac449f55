/*
 * Defines a binder interface with one one-way call, notifyStatus, which carries a boolean, an int
 * and a string. A caller gets an implementation from Stub.asInterface. Inside the same process the
 * local Stub object comes back directly; otherwise a Proxy wraps the IBinder and packs each call
 * into a Parcel. On the receiving side Stub.onTransact reads the Parcel in the same order the
 * Proxy wrote it and hands the values to notifyStatus, which a concrete subclass provides.
 */
package app.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatusCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements StatusCallback
  {
    /**
     * Returns null for a null binder. queryLocalInterface finds an object only when the binder
     * lives in this process under this descriptor, so a binder from another process is wrapped in
     * a Proxy.
     */
    public static StatusCallback asInterface(IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof StatusCallback))) {
        return ((StatusCallback)iin);
      }
      return new app.service.callback.StatusCallback.Stub.Proxy(obj);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_status:
        {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0;
          // The boolean travels as an int, and any non-zero value reads as true, which matches the
          // 1 or 0 the Proxy writes.
          _arg0 = (0!=data.readInt());
          int _arg1=0;
          _arg1 = data.readInt();
          String _arg2;
          _arg2 = data.readString();
          this.notifyStatus(_arg0, _arg1, _arg2);
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements StatusCallback
    {
      private IBinder remote;
      Proxy(IBinder remote)
      {
        this.remote = remote;
      }
      @Override public IBinder asBinder()
      {
        return remote;
      }
      @Override public void notifyStatus(boolean flag, int what, String arg) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((flag)?(1):(0)));
          _data.writeInt(what);
          _data.writeString(arg);
          // FLAG_ONEWAY makes transact return without waiting for the receiver, so no reply Parcel
          // is passed and nothing comes back to the caller.
          remote.transact(Stub.TRANSACTION_status, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_status=(IBinder.FIRST_CALL_TRANSACTION+0);
  }
  public static final String DESCRIPTOR="woyou.aidlservice.jiuiv5.ICallback";
  public void notifyStatus(boolean flag, int what, String arg) throws RemoteException;
}
