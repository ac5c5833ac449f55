// Stand-in for the vendor's Bluetooth printer library (com.printer, served by no registry). The
// printer is a device that is not here: a scan lists only the phone's paired Bluetooth devices, a
// connection never succeeds (the handler gets message 1 with state 5, "connect failed"), the state
// stays 0 (none) and nothing is printed.
package com.printer.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.printer.Device;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPrinterManager {
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECT_FAILED = 5;
    private final Handler handler;
    private final List<Device> discoveredDevices = new ArrayList<>();

    public BluetoothPrinterManager(Context context, Handler handler) {
        this.handler = handler;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public int getState() {
        return STATE_NONE;
    }

    public boolean isBluetoothEnabled() {
        return adapter() != null && adapter().isEnabled();
    }

    public void enableBluetooth(Activity activity) {
        if (adapter() != null) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    public void startDiscovery() {
        discoveredDevices.clear();
        if (isBluetoothEnabled()) {
            for (BluetoothDevice device : adapter().getBondedDevices()) {
                discoveredDevices.add(new Device(device.getName(), device.getAddress()));
            }
        }
    }

    public List<Device> getDiscoveredDevices() {
        return new ArrayList<>(discoveredDevices);
    }

    public void connectDevice(String address) {
        PrinterState.connected = false;
        if (handler != null) {
            handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECT_FAILED, -1).sendToTarget();
        }
    }

    /** Not connected, so the bytes go nowhere. */
    public void write(byte[] data) {
    }

    /** Not connected, so nothing is printed. */
    public void printBitmap(Bitmap bitmap) {
    }
}
