/*
 * Lists the user's co-travellers, lets each one be edited or deleted, and lets a new one be added.
 * Every resume requests the full list and rebuilds the RecyclerView adapter from the response. Row
 * actions come back through TravellerAdapter's listener. An edit opens the traveller editor with
 * the chosen traveller. A delete first asks for confirmation, then sends a delete request and
 * refetches the list on success. The floating button opens the same editor in create mode.
 */
package fragments;

import adapters2.TravellerAdapter;

import activities.EditCoTravellerActivity;
import activities.EditProfileActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.cotraveller.CoTravelerRequestScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.CoTravelerResponseScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.UpdateCoTravelerRequestScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.UpdateCoTravelerResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkFragment;

import java.util.List;

public class MyTravellersFragment extends FrameworkFragment implements TravellerAdapter.OnTravellerActionListener,
        View.OnClickListener {
    public static String TAG = "MyTravellersFragment";
    private ApplicationEnvironment environment;
    private RecyclerView recyclerView;
    private TravellerAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Read from the "userDetails" store key in onActivityCreated, the same key MyProfileFragment
     * writes to.
     */
    private UserDetails loggedinUser;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loggedinUser = getValue("userDetails", UserDetails.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_traveller, container, false);
        environment = getApplicationEnvironment();
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_my_traveller_recycleview);
        FloatingActionButton fabButton = (FloatingActionButton) view.findViewById(R.id.fragment_my_traveller_add_profile_fab);
        fabButton.setOnClickListener(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume shows travellers added or edited in the editor once the user
        // returns.
        getCoTravelerList();

    }

    private void getCoTravelerList() {
        CoTravelerRequestScreenDTO requestScreenDTO = new CoTravelerRequestScreenDTO();
        // An empty request body; Screen.COTRAVELER_DETAIL selects the call.
        requestScreenDTO.setRequest("");
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.COTRAVELER_DETAIL, requestScreenDTO, new BelmeToAPIListener<CoTravelerRequestScreenDTO, CoTravelerResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<CoTravelerRequestScreenDTO, CoTravelerResponseScreenDTO> response) {
                // A failed or empty response keeps whatever list is already shown.
                if (response.isSuccess() && response.getResponse() != null) {
                    List<UserDetails> travelerList = response.getResponse().getResponse();
                    populateLiveData(travelerList);
                }
            }
        }, CoTravelerResponseScreenDTO.class, false));
        Log.e("called", "Yes");
    }

    /**
     * Creates a new layout manager and adapter on every call, replacing the previous list
     * outright. The listener lets row taps reach onActionClicked.
     */
    private void populateLiveData(List<UserDetails> cotravllerList) {
        mLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new TravellerAdapter(getActivity(), cotravllerList);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onActionClicked(int actionType, final UserDetails details) {
        // 0 opens the editor; any other action asks before deleting
        if (actionType == 0) {
            Intent intent = new Intent(getContext(), EditCoTravellerActivity.class);
            // The chosen traveller goes along under UserDetails.KEY_USER, with EDIT_TRAVELER as
            // the mode.
            intent.putExtra(UserDetails.KEY_USER, details);
            intent.putExtra(EditProfileActivity.PROFILE, EditProfileActivity.EDIT_TRAVELER);
            startActivity(intent);
        } else {
            showAlert(getString(R.string.label_confirmation),
                    getString(R.string.message_delete_traveller),
                    getString(R.string.action_yes),
                    getString(R.string.action_no), Boolean.valueOf(true), null,
                    new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                            // Only the positive button deletes; any other action closes the dialog
                            // with no change.
                            if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_POSITIVE)) {
                                deleteTraveler(details);
                            }

                        }
                    });
        }
    }

    /**
     * Shows a blocking loader and sends the traveller to Screen.COTRAVELER_DELETE; the outcome is
     * reported with a toast.
     */
    private void deleteTraveler(final UserDetails details) {
        showLoader(getString(R.string.lbl_please_wait));
        UpdateCoTravelerRequestScreenDTO requestScreenDTO = new UpdateCoTravelerRequestScreenDTO();
        requestScreenDTO.setRequest(details);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.COTRAVELER_DELETE, requestScreenDTO, new BelmeToAPIListener<UpdateCoTravelerRequestScreenDTO, UpdateCoTravelerResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<UpdateCoTravelerRequestScreenDTO, UpdateCoTravelerResponseScreenDTO> response) {
                if (response.isSuccess() && response.getResponse() != null) {
                    Toast.makeText(getContext(), getString(R.string.success_traveller_deleted), Toast.LENGTH_SHORT).show();
                    // The whole list is refetched rather than the row being removed locally, so
                    // the screen matches the server.
                    getCoTravelerList();
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_fail_delete_traveler), Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, so the loader opened at the start closes whenever a
                // response arrives.
                hideLoader();
            }
        }, UpdateCoTravelerResponseScreenDTO.class, false));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_my_traveller_add_profile_fab) {
            Intent intent = new Intent(getContext(), EditCoTravellerActivity.class);
            // Create mode sends no traveller extra, unlike the edit path in onActionClicked.
            intent.putExtra(EditProfileActivity.PROFILE, EditProfileActivity.CRATE_TRAVELER);
            startActivity(intent);
        }
    }
}
