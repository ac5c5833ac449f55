/*
 * Appends timestamped text lines to a per-day log file in the app's external files directory,
 * creating the dated folder and the file on first use. I/O errors are printed and swallowed, never
 * thrown to the caller.
 */
package utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class FileLogger {
    public static void appendLog(Context context, String text)
    {
        java.util.Date logDate = java.util.Calendar.getInstance().getTime();
        // With no locale given, the default locale is used, so the month abbreviation in the
        // folder path depends on the device language.
        SimpleDateFormat logformate = new SimpleDateFormat("dd-MMM-yyyy");
        String logDateFormated = logformate.format(logDate);
        File path = context.getExternalFilesDir(null);
        File logDir = new File(path, "Gat/"+logDateFormated+"/");
        // create directory if not exist
        if (!logDir.exists()){
            logDir.mkdirs();
        }

        java.util.Date lDate = java.util.Calendar.getInstance().getTime();
        SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
        String strDate = formate.format(lDate);

        File logFile = new File(path,"Gat/"+logDateFormated+"/PrintGatLOgs.txt");
        if (!logFile.exists())
        {
            try
            {
                logFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if(logFile.exists())
        {
            //BufferedWriter for performance, true to set append to file flag
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
                // Each entry is the HH:mm:ss time, an arrow and the text, so the day appears only
                // in the folder name.
                buf.append(strDate + "-->" + text);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
