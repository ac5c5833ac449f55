// Stand-in for Google Maps (play-services-maps): a map style given as JSON; the stand-in map keeps
// it but draws no tiles to style.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
