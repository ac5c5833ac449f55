/*
 * Shows BoardingPointPickerFragment for one bus seat with the boarding points supplied by the
 * launching intent. It uses the same layout, title and container as BoardingDroppingPointActivity;
 * only the fragment class differs. onCreate applies the theme and the up arrow, reads both extras
 * and adds the fragment on a first start only.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;

import fragments.BoardingPointPickerFragment;

import framework.FrameworkActivity;

import java.util.List;

import utils.AppUtils;

public class BoardingPointPickerActivity extends FrameworkActivity {

    private FragmentTransaction fragmentTransaction;
    private FragmentManager manager = null;
    private BusSeatBOProxy busSeatBOProxy;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_boarding_dropping_point);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(getString(R.string.select_boarding_point));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // "seatObject" must be present, since getColNo below is called on it without a check. The
        // boarding points arrive as an unchecked raw List.
        busSeatBOProxy = (BusSeatBOProxy) getIntent().getSerializableExtra("seatObject");
        List boardingPoints = (List) getIntent().getSerializableExtra("boardingPoints");

        Log.e("busseat No", " - " + busSeatBOProxy.getColNo() );
        if(manager==null){

            manager = getSupportFragmentManager();
        }

        // A recreated activity already has its fragment restored by the manager, and this check
        // keeps a second copy from being added.
        if (savedInstanceState == null) {
            BoardingPointPickerFragment boardingPointPickerFragment = BoardingPointPickerFragment.newInstance(busSeatBOProxy, boardingPoints);
            fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_boarding_point_container, boardingPointPickerFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home arrow goes back, and the item then still reaches super.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
