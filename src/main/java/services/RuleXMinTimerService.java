package services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hold timer for the booking screens. From its first start it sends the local broadcast
 * "XMinTimer" once a minute with the whole minutes elapsed in the int extra "XMinTime" (1, 2, 3
 * ...). The screens compare that value with the fare's expiry period. Starting it again while it
 * runs keeps the running count; stopService ends it.
 */
public class RuleXMinTimerService extends Service {

    public static final String ACTION_X_MIN_TIMER = "XMinTimer";
    public static final String EXTRA_X_MIN_TIME = "XMinTime";
    private static final long ONE_MINUTE = 60 * 1000;

    private Handler handler;
    private int elapsedMinutes;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsedMinutes++;
            Intent intent = new Intent(ACTION_X_MIN_TIMER);
            intent.putExtra(EXTRA_X_MIN_TIME, elapsedMinutes);
            LocalBroadcastManager.getInstance(RuleXMinTimerService.this).sendBroadcast(intent);
            handler.postDelayed(this, ONE_MINUTE);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            elapsedMinutes = 0;
            handler.postDelayed(tick, ONE_MINUTE);
        }
        // A hold timer has no meaning after the process dies, so it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        running = false;
        super.onDestroy();
    }
}
