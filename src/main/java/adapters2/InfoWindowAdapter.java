package adapters2;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.google.android.gms.maps.model.Marker;
import com.belmeto.sdk.models.common.MapMarker;

import views.FiveStarView;

/**
 * The adapter to show the custom info window for GoogleMaps.
 *
 */
public class InfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    /**
     * One view is inflated once and reused for every marker. Each call overwrites its image,
     * title, amount and rating.
     */
    private View view;
    private Activity activity;
    boolean imageLoaded;

    // Constructor
    public InfoWindowAdapter(FragmentActivity activity) {

        // Inflate the view
        this.view = activity.getLayoutInflater().inflate(R.layout.view_custom_info_window, null);

        // Set the layout params
        int height = (int) activity.getResources().getDimension(R.dimen.dimen__100);
        // Width matches the parent; height comes from the dimen__100 resource.
        this.view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height));
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Get the headers
        ImageView roomImage = (ImageView) this.view.findViewById(
                R.id.view_custom_info_window_room_image);
        TextView roomName = (TextView) this.view.findViewById(
                R.id.view_custom_info_window_title);
        TextView amount = (TextView) this.view.findViewById(
                R.id.view_custom_info_window_amount);
        FiveStarView ratingView = (FiveStarView) this.view.findViewById(
                R.id.view_custom_info_window_five_stars_view);

        // The object from marker.getTag() must be a MapMarker, or the cast throws.
        MapMarker mapMarker = (MapMarker) marker.getTag();

        // Load the image, alternating between a load with a callback and a plain load
        if (!imageLoaded) {
            // imageLoaded flips on every call. Alternate calls load with ImageCallback and the
            // others load plainly, so the callback path runs at most every other call.
            imageLoaded = true;
            com.squareup.picasso.Picasso.with(activity).load(mapMarker.getImageUrl())
                    .into(roomImage, new ImageCallback(marker));
        } else {
            imageLoaded = false;
            com.squareup.picasso.Picasso.with(activity).load(mapMarker.getImageUrl())
                    .into(roomImage);
        }

        roomName.setText(mapMarker.getTitle());
        // amount is shown as the raw String.valueOf output, with no currency or number formatting.
        amount.setText(String.valueOf(mapMarker.getAmount()));
        ratingView.setStarRating(mapMarker.getRating());

        return this.view;
    }

    /**
     * A callback that notifies the marker once the image is loaded.
     */
    private class ImageCallback implements com.squareup.picasso.Callback {

        /**
         * Keeps the marker this load was started for, since by the time the callback runs the
         * shared view may be showing another marker.
         */
        private Marker marker;
        private ImageCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onSuccess() {
            marker.showInfoWindow();
        }

        @Override
        public void onError() {
            imageLoaded = false;
        }
    }

}
