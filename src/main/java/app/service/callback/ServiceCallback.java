package app.service.callback;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the built-in printer service that utils.printer.PrinterService binds to.
 * DESCRIPTOR and the transaction codes must match the printer service's interface, whose methods
 * are numbered in declaration order (lineWrap 10th, setAlignment 12th, printBitmap 18th, cutPaper
 * 23rd). Each call reports its result to the optional StatusCallback; null means no report.
 */
public interface ServiceCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements ServiceCallback
  {
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    public static ServiceCallback asInterface(IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof ServiceCallback))) {
        return ((ServiceCallback)iin);
      }
      return new app.service.callback.ServiceCallback.Stub.Proxy(obj);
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
        case TRANSACTION_lineWrap:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          StatusCallback _arg1 = StatusCallback.Stub.asInterface(data.readStrongBinder());
          this.lineWrap(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAlignment:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          StatusCallback _arg1 = StatusCallback.Stub.asInterface(data.readStrongBinder());
          this.setAlignment(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_printBitmap:
        {
          data.enforceInterface(DESCRIPTOR);
          // A leading 0 means the sender passed a null bitmap.
          Bitmap _arg0 = (0!=data.readInt()) ? Bitmap.CREATOR.createFromParcel(data) : null;
          StatusCallback _arg1 = StatusCallback.Stub.asInterface(data.readStrongBinder());
          this.printBitmap(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cutPaper:
        {
          data.enforceInterface(DESCRIPTOR);
          StatusCallback _arg0 = StatusCallback.Stub.asInterface(data.readStrongBinder());
          this.cutPaper(_arg0);
          reply.writeNoException();
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements ServiceCallback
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
      @Override public void lineWrap(int n, StatusCallback callback) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(n);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          remote.transact(Stub.TRANSACTION_lineWrap, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAlignment(int alignment, StatusCallback callback) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(alignment);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          remote.transact(Stub.TRANSACTION_setAlignment, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void printBitmap(Bitmap bitmap, StatusCallback callback) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((bitmap!=null)) {
            _data.writeInt(1);
            bitmap.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          remote.transact(Stub.TRANSACTION_printBitmap, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cutPaper(StatusCallback callback) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          remote.transact(Stub.TRANSACTION_cutPaper, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_lineWrap=(IBinder.FIRST_CALL_TRANSACTION+9);
    static final int TRANSACTION_setAlignment=(IBinder.FIRST_CALL_TRANSACTION+11);
    static final int TRANSACTION_printBitmap=(IBinder.FIRST_CALL_TRANSACTION+17);
    static final int TRANSACTION_cutPaper=(IBinder.FIRST_CALL_TRANSACTION+22);
  }
  public static final String DESCRIPTOR="woyou.aidlservice.jiuiv5.IWoyouService";
  /** Feeds n blank lines. */
  public void lineWrap(int n, StatusCallback callback) throws RemoteException;
  /** 0 left, 1 centre, 2 right. */
  public void setAlignment(int alignment, StatusCallback callback) throws RemoteException;
  public void printBitmap(Bitmap bitmap, StatusCallback callback) throws RemoteException;
  public void cutPaper(StatusCallback callback) throws RemoteException;
}
