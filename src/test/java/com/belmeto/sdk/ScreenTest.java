package com.belmeto.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void pathComesFromTheStringResourceOfTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("/auth", Screen.AUTH.getPath(context));
        assertEquals("/mybookings_detail", Screen.MYBOOKING_DETAILS.getPath(context, "42"));
    }
}
