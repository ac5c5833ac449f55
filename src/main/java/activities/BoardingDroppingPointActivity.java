/*
 * Shows BoardingDroppingPointFragment for one bus seat with a list of boarding points, both taken
 * from the launching intent. onCreate sets the theme and the action-bar title with an up arrow,
 * reads the seat and the points, and adds the fragment only on a first start. The home arrow is
 * routed to back navigation.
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

import fragments.BoardingDroppingPointFragment;

import framework.FrameworkActivity;

import java.util.List;

import utils.AppUtils;

public class BoardingDroppingPointActivity extends FrameworkActivity {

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

        // The intent must carry "seatObject", because the log call below dereferences it.
        // "boardingPoints" is read as a raw List and passed on unchecked.
        busSeatBOProxy = (BusSeatBOProxy) getIntent().getSerializableExtra("seatObject");
        List boardingPoints = (List) getIntent().getSerializableExtra("boardingPoints");

        Log.e("busseat No", " - " + busSeatBOProxy.getColNo() );
        if(manager==null){

            manager = getSupportFragmentManager();
        }

        // On recreation the fragment manager restores the existing fragment, so adding only when
        // savedInstanceState is null avoids a duplicate.
        if (savedInstanceState == null) {
            BoardingDroppingPointFragment boardingDroppingPointFragment = BoardingDroppingPointFragment.newInstance(busSeatBOProxy, boardingPoints);
            fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_boarding_point_container, boardingDroppingPointFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow behaves as back, and the item then still goes to super.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
