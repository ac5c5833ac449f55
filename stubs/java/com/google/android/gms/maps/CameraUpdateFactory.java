// Stand-in for Google Maps (play-services-maps): the camera moves the app asks for (centre, zoom,
// a whole position, or a box fitted into the map less a padding).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((from, width, height) -> position);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((from, width, height) -> {
            // Spans as fractions of the world's width and height in the Mercator projection.
            double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            if (spanX < 0) {
                spanX += 1;
            }
            double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            double fit = Math.min((width - 2.0 * padding) / Math.max(spanX, 1e-9), (height - 2.0 * padding) / Math.max(spanY, 1e-9));
            float zoom = fit > 0 ? (float) (Math.log(fit / Projection.TILE_SIZE) / Math.log(2)) : from.zoom;
            return new CameraPosition(bounds.getCenter(), zoom, from.tilt, from.bearing);
        });
    }
}
