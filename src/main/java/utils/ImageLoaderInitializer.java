/*
 * Binds the printer service singleton to the given context; nothing else happens.
 */
package utils;

import android.content.Context;

import utils.printer.PrinterService;

public class ImageLoaderInitializer {

    public static void initialize(Context context) {
        PrinterService.getInstance().bindPrinterService(context);
    }

}
