/*
 * Keeps one process-wide binding to a printer service reached over AIDL and prints bitmaps through
 * it. bindPrinterService starts and binds the service by package and action; the connection
 * callback fills the service field once the system connects and clears it on disconnect. Until the
 * callback has run, isConnected is false and printBitmap returns without printing.
 */
package utils.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import app.service.callback.ServiceCallback;

public class PrinterService {

    private Context context;
    private static PrinterService instance = new PrinterService();

    private PrinterService() {
    }

    public static PrinterService getInstance() {
        return instance;
    }

    /**
     * Set and cleared only by the connection callbacks below; null means not connected.
     */
    public ServiceCallback service;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ServiceCallback.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };

    public void bindPrinterService(Context context) {
        // A bind that is still pending counts as not connected, so two quick calls can both start
        // a bind.
        if(!isConnected()) {
            // The application context is used so the binding is not tied to the lifetime of the
            // calling activity.
            this.context = context.getApplicationContext();
            Intent intent = new Intent();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            context.getApplicationContext().startService(intent);
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private int[] widthTable = { 1536, 1280, 1024, 768, 512, 256, 0, 65535, 65279,
            65023, 64767, 64511, 64255 };

    public void printBitmap(Bitmap bitmap) {
        if(this.service == null) {
            return;
        }

        // Each call below is a remote call; a RemoteException in any of them skips the remaining
        // steps and is only logged.
        try {
            this.service.setAlignment(1, null);
            this.service.printBitmap(bitmap, null);
            this.service.lineWrap(3, null);
            this.service.cutPaper(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return service != null;
    }
}
