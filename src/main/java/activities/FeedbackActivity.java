package activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.goautoticket.partners.R;

import fragments.FeedbackFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

public class FeedbackActivity extends FrameworkActivity {

    private Toolbar toolbar;
    private TextView mToolbarTitle;

    /**
     * method to init ui control
     */
    private void initUIControls(){
        toolbar = (Toolbar) findViewById(R.id.activity_mybooking_detail_toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.view_toolbar_with_marquee_text_toolbar_title);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        initUIControls();

        // The title goes into the marquee TextView, and the toolbar gets an empty title so the
        // text shows once.
        mToolbarTitle.setText(getString(R.string.lbl_app_feedbcak_activity));

        setUpToolBar(toolbar, "", 0);

        getSupportFragmentManager().beginTransaction().replace(R.id.activity_feedbcak_container, new FeedbackFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button takes the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
