/*
 * Defines a binder interface whose one one-way call, sendBytes, sends a byte array to the other
 * side. Stub.asInterface returns the local object when the binder is in this process and otherwise
 * wraps it in a Proxy. The Proxy writes the interface token and the array into a Parcel.
 * Stub.onTransact checks the token, rebuilds the array with createByteArray and passes it to
 * sendBytes, which, like asBinder, a concrete subclass supplies.
 */
package app.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TaxCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements TaxCallback
  {
    public static TaxCallback asInterface(IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof TaxCallback))) {
        return ((TaxCallback)iin);
      }
      return new app.service.callback.TaxCallback.Stub.Proxy(obj);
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
        case TRANSACTION_sendBytes:
        {
          // enforceInterface throws SecurityException when the Parcel's token does not match
          // DESCRIPTOR, so sendBytes runs only for Parcels written with this interface's token.
          data.enforceInterface(DESCRIPTOR);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          this.sendBytes(_arg0);
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements TaxCallback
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
      @Override public void sendBytes(byte[] data) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(data);
          remote.transact(Stub.TRANSACTION_sendBytes, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
    /**
     * Codes below FIRST_CALL_TRANSACTION are reserved for system transactions such as
     * INTERFACE_TRANSACTION, so this interface's own call codes start there.
     */
    static final int TRANSACTION_sendBytes=(IBinder.FIRST_CALL_TRANSACTION+0);
  }
  public static final String DESCRIPTOR="woyou.aidlservice.jiuiv5.ITax";
  public void sendBytes(byte[] bytes) throws RemoteException;
}
