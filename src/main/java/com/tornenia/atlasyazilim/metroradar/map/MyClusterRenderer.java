/*
 * Renders map items for a ClusterManager, drawing one marker per item through
 * DefaultClusterRenderer and only overriding its icon and its clustering decision.
 */
package com.tornenia.atlasyazilim.metroradar.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.tornenia.atlasyazilim.metroradar.R;
import com.tornenia.atlasyazilim.metroradar.model.MyItem;

/**
 * Draws every bus as its own marker with the bus icon; buses are never merged into a cluster.
 */
public class MyClusterRenderer extends DefaultClusterRenderer<MyItem> {

    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
        // Called before each item's marker is added, so every item drawn by this renderer gets the
        // same bundled bus icon.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_bus));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<MyItem> cluster) {
        // Returning false for a cluster of any size makes the manager draw its items one by one,
        // so marker count matches item count.
        return false;
    }
}
