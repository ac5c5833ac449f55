/*
 * Shows one selectable RatingView per star count, from 1 up to the number passed to newInstance,
 * and returns the picked count to the host. onCreateView finds the container and reads the count
 * before onViewCreated builds the rows. A selection is wrapped in a FilterResponse and set as the
 * host activity's OK result under filter_response, and then the host finishes.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import framework.FrameworkFragment;

import models.FilterResponse;

import views.RatingView;

public class RatingBarFragment extends FrameworkFragment implements RatingView.RateSelectionListener {

    private View rootView;
    private LinearLayout ratingViewContainer;
    private int numberOfStars = 0;

    public static RatingBarFragment newInstance(int numberOfStar) {
        final RatingBarFragment fragment = new RatingBarFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("NUMBER_OF_STAR", numberOfStar);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void setUpUIControls() {
        ratingViewContainer = rootView.findViewById(R.id.fragment_ratingbar_container);
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key reads as 0, which builds no rows.
            numberOfStars = bundle.getInt("NUMBER_OF_STAR");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ratingbar, container, false);
        setUpUIControls();
        readBundle(getArguments());
        return rootView;
    }

    @Override
    public void onRateSelection(int rateNumber) {
        Intent intent = new Intent();
        FilterResponse response = new FilterResponse();
        // The rate travels as text, so selecting 4 sets the rate to "4".
        response.setRate(String.valueOf(rateNumber));
        intent.putExtra("filter_response", response);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNumberOfStar(numberOfStars);
    }

    /**
     * Appends rows without clearing the container, so a second call adds duplicate rows. For
     * number 3 it adds rows labelled 1, 2 and 3, each followed by the star string, and each row
     * reports its own index to onRateSelection; zero or a negative number adds nothing.
     */
    public void setNumberOfStar(int number) {

        for (int i = 1; i <= number; i++) {
            RatingView ratingView = new RatingView(getActivity());
            ratingView.setRatingText(i + " " + getString(R.string.star));
            ratingView.setCurrentRate(i);
            ratingView.setOnRateSelectionListener(this);
            ratingViewContainer.addView(ratingView);
        }
    }

}
