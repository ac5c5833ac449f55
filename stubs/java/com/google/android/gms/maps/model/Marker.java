// Stand-in for Google Maps (play-services-maps): a marker on the stand-in map. The map that made it
// hands in its marker list, how to show an info window and how to redraw.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.Consumer;

public final class Marker {
    private final List<Marker> owner;
    private final Consumer<Marker> infoWindow;
    private final Runnable redraw;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private Object tag;

    public Marker(MarkerOptions options, List<Marker> owner, Consumer<Marker> infoWindow, Runnable redraw) {
        this.position = options.position;
        this.title = options.title;
        this.owner = owner;
        this.infoWindow = infoWindow;
        this.redraw = redraw;
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public void showInfoWindow() {
        infoWindow.accept(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
