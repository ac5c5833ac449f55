/*
 * Reads the display size in pixels from the window manager of a given context.
 */
package com.torvivel.payment.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {
    private int height;
    private int width;


    private static ScreenMetrics instance;
    private ScreenMetrics(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        this.width =  metrics.widthPixels;
        this.height =  metrics.heightPixels;
    }

    /**
     * The first call creates the instance under a class lock. Every later call replaces it with
     * fresh metrics from the given context, so the width reflects the display as it is now.
     */
    public static ScreenMetrics getInstance(Context context)
    {
        if(instance == null){
            synchronized(ScreenMetrics.class){
                if(instance == null){
                    instance = new ScreenMetrics(context);
                }
            }
        } else {
            instance = new ScreenMetrics(context);
        }
        return instance;
    }

    public int getWidth()
    {
        return width;
    }
}
