/*
 * Relays an exception handed over in its start intent to ServiceActivity, which shows the
 * exception dialog, then stops itself at once. Stopping triggers onDestroy, which sets an alarm to
 * start the service again ten minutes later.
 */
package exception;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import service.KeyValueStore;

public class ExceptionService extends Service {

    public static String TAG = "test-service";

    public static String EXTRA_EXCEPTION_KEY = "key_exception";

    private KeyValueStore storage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storage = new KeyValueStore(this);
        Log.d(TAG, "service create");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "service");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 60*10*1000 ms = 600,000 ms, which is ten minutes; RTC_WAKEUP wakes the device when the
        // alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60*10*1000,
                PendingIntent.getService(this, 0, new Intent(this, ExceptionService.class), 0));
        Log.d(TAG, "alaramset");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "before get exception from db");
        // An exception handed over by the "onCreateNewException" event is shown on the exception dialog.
        if (intent != null && intent.hasExtra(EXTRA_EXCEPTION_KEY)) {
            // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity. putExtras
            // copies every extra, so the exception under EXTRA_EXCEPTION_KEY reaches the activity.
            startActivity(new Intent(this, ServiceActivity.class).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        stopSelf();
        return START_STICKY;
    }


}
