/* Stand-in for the Google Maps SDK: see com.google.android.gms.maps.GoogleMap. */
package com.google.android.gms.maps.model;

/** An image for a marker; nothing is drawn here, so it holds nothing. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
