// Stand-in for the vendor's Bluetooth printer library (com.printer, served by no registry): state
// shared by the printer code (whether a printer is connected, paper width in mm).
package com.printer.bluetooth;

public class PrinterState {
    public static boolean connected = false;
    public static int paperWidth = 48;

    private PrinterState() {
    }
}
