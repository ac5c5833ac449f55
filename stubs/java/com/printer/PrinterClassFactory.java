// Stand-in for the vendor's Bluetooth printer library (com.printer, served by no registry): makes
// the printer manager that reports its state to the given handler. Only type 0 (Bluetooth) exists.
package com.printer;

import android.content.Context;
import android.os.Handler;

import com.printer.bluetooth.BluetoothPrinterManager;

public class PrinterClassFactory {
    private PrinterClassFactory() {
    }

    public static BluetoothPrinterManager create(int type, Context context, Handler handler, Handler callbackHandler) {
        if (type != 0) {
            throw new IllegalArgumentException("Unsupported printer type: " + type);
        }
        return new BluetoothPrinterManager(context, handler);
    }
}
