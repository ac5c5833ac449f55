/*
 * Reads a CSV file from the app's assets into a list of rows, each a Hashtable from header name to
 * cell text. The first line gives the headers; every later line goes through the same quote-aware
 * splitter and is paired with the headers by position. loadCsvAsync runs the same load on an
 * AsyncTask and hands the list to a listener on the UI thread. Read errors are reported through
 * CrashReporter and Events, and the rows read before the failure are still returned.
 */
package utils;

import android.content.Context;
import android.os.AsyncTask;

import com.belmeto.sdk.experimental.Events;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import models.CrashReporter;
import exception.ExceptionDetails;

public class CsvLoader {
    /**
     * Missing trailing cells become "" and cells past the header count are dropped, e.g. headers
     * [a,b,c] and row "1,2" give {a=1, b=2, c=""}; with duplicate header names the later column
     * wins.
     */
    private static Hashtable<String, String> parseRow(String[] headers, String row) {
        Hashtable<String, String> mapRow = new Hashtable<String, String>();
        List<String> cols = splitCsvLine(row);
        for (int i = 0; i < headers.length; i++) {
            mapRow.put(headers[i], i < cols.size() ? cols.get(i) : "");
        }
        return mapRow;
    }
    public static List<Hashtable<String, String>> loadCsv(Context context,String csvFileName){
        List<Hashtable<String, String>> result = new LinkedList<>();
        BufferedReader csvReader = null;
        try {
            csvReader = new BufferedReader(new InputStreamReader(context.getAssets().open(csvFileName)));
            // The first line is always taken as the header row.
            String headerRow = csvReader.readLine();
            String[] headers = parseHeader(headerRow);
            String nextRow;
            while ((nextRow = csvReader.readLine()) != null) {
                result.add(parseRow(headers, nextRow));
            }
        } catch (FileNotFoundException e) {
            CrashReporter log = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException",new ExceptionDetails(log.getErrorType(),log.getReport()));
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            CrashReporter log = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException",new ExceptionDetails(log.getErrorType(),log.getReport()));
        } finally {
            if (csvReader != null) {
                try {
                    csvReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * countQuote flips between 0 and 1 at each quote, and a comma splits only at 0, so x,"a,b",y
     * gives [x, a,b, y]; a doubled quote flips twice and leaves nothing, and "a," gives [a, ""]
     * because the last column is always added.
     */
    private static List<String> splitCsvLine(String row) {
        List<String> cols = new ArrayList<>();
        String currCol = "";
        int countQuote = 0;
        for (char c : row.toCharArray()) {
            // Quotes are dropped; commas inside quotes stay part of the column
            if (c == '\"') {
                countQuote = countQuote ^ 1;
            } else if (c == ',') {
                if (countQuote == 0) {
                    cols.add(currCol);
                    currCol = "";
                } else {
                    currCol += c;
                }
            } else {
                currCol += c;
            }
        }
        cols.add(currCol);
        return cols;
    }
    private static String[] parseHeader(String headerRow) {
        List<String> headers = splitCsvLine(headerRow);
        return headers.toArray(new String[headers.size()]);
    }
    public interface CsvLoadListener{
        void onCsvLoaded(List<Hashtable<String, String>> data);
    }
    /**
     * The listener runs on the UI thread in onPostExecute; an empty list means either no rows or a
     * load error.
     */
    public static void loadCsvAsync(Context context, String csvFileName, CsvLoadListener listener){
        new AsyncTask<Void,Void,List<Hashtable<String, String>>>(){
            @Override
            protected List<Hashtable<String, String>> doInBackground(Void... voids) {
                return loadCsv(context, csvFileName);
            }

            @Override
            protected void onPostExecute(List<Hashtable<String, String>> hashtables) {
                super.onPostExecute(hashtables);
                onLoaded(hashtables);
            }
            protected void onLoaded(List<Hashtable<String, String>> result){
                listener.onCsvLoaded(result);
            }
        }.execute();
    }
}
