/*
 * Shows the crash dialog and, when its OK button is pressed, queues the exception from its intent
 * as a background log job, then opens LandingActivity. The job is stored under a "BACKJOBID:" key
 * and the "keyValueJobAdded" event is fired, so EventStickyService's subscribed scan can run it.
 * Any failure while queueing is turned into a new exception report through the
 * "onCreateNewException" event.
 */
package exception;

import activities.LandingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.task.ActivityLogTask;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.common.TCActivityLog;

import models.CrashReporter;

import service.KeyValueStore;

public class ServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private void saveExceptionToDatabase() {
        try {
            TCActivityLog exception = (TCActivityLog) getIntent().getSerializableExtra(ExceptionService.EXTRA_EXCEPTION_KEY);

            ActivityLogTask task = new ActivityLogTask(exception);
            // The "BACKJOBID:" prefix is what EventStickyService scans the store for.
            new KeyValueStore(this).putValue("BACKJOBID:".concat(task.generateId()), task);
            Events.getInstance().invoke("keyValueJobAdded");
        } catch (Exception ex){
            ex.printStackTrace();
            CrashReporter reporter = new CrashReporter(ex);
            // A failure is reported by the error type and report that CrashReporter builds from
            // the caught exception.
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
        }
    }

    @Override
    public void onClick(View view) {
        saveExceptionToDatabase();

        Intent intent = new Intent(ServiceActivity.this, LandingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exception);
        // Started without the exception extra, ExceptionService only stops itself, which sets its
        // ten-minute restart alarm.
        startService(new Intent(this, ExceptionService.class));

        TextView exceptionMsg = ((TextView)findViewById(R.id.exception_dialog_msg));
        // Fills the app's name into the dialog's message text.
        exceptionMsg.setText(String.format(getString(R.string.oh_snap_msg), getString(com.belmeto.sdk.R.string.app_name)));
        AppCompatButton okButton = ((AppCompatButton)findViewById(R.id.exception_dialog_ok_button));
        okButton.setOnClickListener(this);
    }
}
