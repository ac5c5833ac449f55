// Stand-in for Google Maps (play-services-maps): converts between map points and screen pixels of
// the stand-in map with the Web Mercator projection (256-pixel world at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    static final double TILE_SIZE = 256;
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() {
        return TILE_SIZE * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double x = (worldX(location.longitude) - worldX(camera.target.longitude)) * scale() + width / 2.0;
        double y = (worldY(location.latitude) - worldY(camera.target.latitude)) * scale() + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale();
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
