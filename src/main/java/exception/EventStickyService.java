package exception;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belmeto.sdk.BelmeToAPI;
import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.Subscribe;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.util.Resources;

import app.task.BackgroundTask;
import app.task.TaskListener;
import app.task.TaskState;

import service.KeyValueStore;

import java.util.Hashtable;
import java.util.Set;

/**
 * Sticky service that runs the background jobs stored under keys starting with "BACKJOBID:";
 * each job leaves the store once it has run.
 */
public class EventStickyService extends Service implements TaskListener {

    public static String TAG = "sticky";

    private BelmeToAPI api;
    private KeyValueStore storage;
    /** The store key of each job submitted, until it completes. */
    private final Hashtable<BackgroundTask<?>, String> jobKeys = new Hashtable<>();


    /**
     * A completed job (Completed follows Error too) leaves the store, so it is sent once.
     */
    @Override
    public void onTaskStateChanged(BackgroundTask<?> task, TaskState state) {
        if (state == TaskState.Completed) {
            storage.removeValue(jobKeys.remove(task));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Events.getInstance().subscribe(this);
        storage = new KeyValueStore(this);
        Auth token = storage.getValue("authToken", Auth.class);
        api = new BelmeToAPI(this, token);
        Log.d(TAG, "service create");
    }

    @Override
    public void onDestroy() {
        Events.getInstance().unSubscribe(this);
        Log.d(TAG, "service");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Schedules a restart of this service 10000 ms (10 s) after it is destroyed.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000,
                PendingIntent.getService(this, 0, new Intent(this, EventStickyService.class), 0));
        Log.d(TAG, "alaramset");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (storage == null) {
            storage = new KeyValueStore(this);
        }
        retryPendingJobs();
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * Also runs on the "keyValueJobAdded" and network-change events (public: Events subscribes
     * only public methods). The lock serializes scans
     * started by commands and by events.
     */
    @Subscribe({"keyValueJobAdded", "EVENT_NETWORK_STATE_CHANGE"})
    public void retryPendingJobs(){
        synchronized (this) {
            if (storage != null) {
                Hashtable<String, Object> keyValuePairs = storage.getAllByPrefix("BACKJOBID:");
                Set<String> keySet = keyValuePairs.keySet();
                for (String key : keySet) {
                    if (jobKeys.containsValue(key)) {
                        continue;
                    }
                    BackgroundTask item = (BackgroundTask) keyValuePairs.get(key);
                    // A stored job is read back in state None, so each stored job not already
                    // running is submitted; onTaskStateChanged removes it once it has completed.
                    switch (item.getState()) {
                        case None:
                            // The job gets this service's api and listener before it is queued on
                            // the shared executor.
                            item.setApi(api);
                            item.setBaseUrl(getString(R.string.api_host));
                            item.setListener(this);
                            jobKeys.put(item, key);
                            Resources.getThreadPoolExecuter().execute(item);
                            break;
                    }
                }
            }
        }
    }
}
