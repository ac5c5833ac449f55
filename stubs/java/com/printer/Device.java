// Stand-in for the vendor's Bluetooth printer library (com.printer, served by no registry): a
// Bluetooth device found by a scan.
package com.printer;

public class Device {
    public String deviceName;
    public String deviceAddress;

    public Device(String deviceName, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }
}
