/* Stand-in for the Google Maps SDK: see GoogleMap. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A camera move: a target and zoom, or bounds to fit into a box (the map's own size when the box
 * size is negative). Positions are Web-Mercator with 256 px tiles.
 */
public final class CameraUpdate {

    private static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition apply(int mapWidth, int mapHeight) {
        if (bounds == null) {
            return new CameraPosition(target, zoom);
        }
        double w = (width < 0 ? mapWidth : width) - 2 * padding;
        double h = (height < 0 ? mapHeight : height) - 2 * padding;
        double x1 = x(bounds.southwest.longitude), x2 = x(bounds.northeast.longitude);
        double y1 = y(bounds.northeast.latitude), y2 = y(bounds.southwest.latitude);
        double fit = Math.min(log2(w / (256 * (x2 - x1))), log2(h / (256 * (y2 - y1))));
        // Zoom is capped at a fixed 21 here, while the real SDK's maximum depends on the map type
        // and place.
        return new CameraPosition(new LatLng(lat((y1 + y2) / 2), lng((x1 + x2) / 2)), (float) Math.min(MAX_ZOOM, fit));
    }

    static VisibleRegion visibleRegion(CameraPosition camera, int width, int height) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double cx = x(camera.target.longitude), cy = y(camera.target.latitude);
        double halfW = width / 2.0 / scale, halfH = height / 2.0 / scale;
        return new VisibleRegion(new LatLngBounds(new LatLng(lat(cy + halfH), lng(cx - halfW)),
                new LatLng(lat(cy - halfH), lng(cx + halfW))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / (2 * Math.PI);
    }

    private static double lng(double x) {
        return x * 360 - 180;
    }

    private static double lat(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
