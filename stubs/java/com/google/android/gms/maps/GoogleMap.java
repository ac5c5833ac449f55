// Stand-in for Google Maps (play-services-maps), which is served only as an AndroidX build: a map
// that keeps the markers and lines added to it, moves its camera at once (no animation), draws them
// on a plain background (no tiles from Google) and shows a marker's info window when it is tapped.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    /** The view that shows this map, or null while the fragment has none. */
    MapStandInView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private View infoWindow;
    private MapStyleOptions mapStyle;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, this::showInfoWindow, this::redraw);
        markers.add(marker);
        redraw();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this::redraw);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
        hideInfoWindow();
        redraw();
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition to = update.move.apply(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
        camera = new CameraPosition(to.target, Math.max(2f, Math.min(21f, to.zoom)), to.tilt, to.bearing);
        redraw();
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final Projection getProjection() {
        return new Projection(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        return true;
    }

    public final void setMapType(int type) {
        this.mapType = type;
    }

    public final void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    /** The marker drawn nearest to (x, y) within the given distance in pixels, or null. */
    Marker markerAt(float x, float y, float within) {
        Projection projection = getProjection();
        Marker nearest = null;
        for (Marker marker : markers) {
            android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
            float distance = (float) Math.hypot(point.x - x, point.y - y);
            if (marker.isVisible() && distance <= within) {
                nearest = marker;
                within = distance;
            }
        }
        return nearest;
    }

    /** As the real map: the adapter's window, else its contents, else the marker's title. */
    private void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            return;
        }
        if (window == null && marker.getTitle() != null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(16, 8, 16, 8);
            window = title;
        }
        if (window == null) {
            return;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        infoWindow = window;
    }

    void hideInfoWindow() {
        if (infoWindow != null && infoWindow.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        infoWindow = null;
    }
}
