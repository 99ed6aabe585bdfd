/*
 * Shows live bus trips as clustered markers on a Google map and lets the user narrow the map to
 * one trip with its stops and driven route. onMapReady sets up the cluster manager and loads all
 * trips through getSeferInfo. A cluster tap or a FilterActivity result switches tag to filter mode
 * and calls findBus or getRoute; getRoute hands stop coordinates to DirectionFinder, whose success
 * callback draws the decoded route polylines. The fields tag, filterData and durakMarker are
 * shared with a handler runnable that reloads positions every 60 s. Response handlers use
 * clusterManager and googleMap, so they rely on onMapReady having run first.
 */
package com.tornenia.atlasyazilim.metroradar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.tornenia.atlasyazilim.metroradar.activity.FilterActivity;
import com.tornenia.atlasyazilim.metroradar.map.DirectionFinder;
import com.tornenia.atlasyazilim.metroradar.map.DirectionFinderListener;
import com.tornenia.atlasyazilim.metroradar.map.MyClusterRenderer;
import com.tornenia.atlasyazilim.metroradar.model.Legs;
import com.tornenia.atlasyazilim.metroradar.model.MyItem;
import com.tornenia.atlasyazilim.metroradar.model.Route;
import com.tornenia.atlasyazilim.metroradar.model.RouteGoogle;
import com.tornenia.atlasyazilim.metroradar.model.SeferInfo;
import com.tornenia.atlasyazilim.metroradar.model.Steps;
import com.tornenia.atlasyazilim.metroradar.serviceCall.AtsServiceCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the map callback, the click listener for the find and close icons, and the directions
 * listener, so all three feed back into the same shared fields.
 */
public class MainActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener, DirectionFinderListener {

    private GoogleMap googleMap;
    private ProgressDialog dialog;
    /**
     * Items currently held by the cluster manager; the cluster click handler searches it by trip
     * number, and reloads empty it first.
     */
    private List<MyItem> markerList;
    private TextView tv_plaka, tv_seferNo, tv_adres, tv_adet;
    /**
     * tag holds either the "tumu" or the "filter" string and picks what the periodic refresh
     * reloads; filterData is the full trip URL that the refresh repeats in filter mode.
     */
    private String filterData, tag;
    private RelativeLayout rl_infoBus;
    private ClusterManager<MyItem> clusterManager;
    /**
     * Positions of the selected trip's valid stops, filled by getRoute. The camera fits them after
     * directions arrive, and an empty list is what tells findBus to fetch the route.
     */
    private List<MyItem> durakMarker;
    private Handler handler;
    /**
     * Pixel size of the box that cameraZoom fits marker bounds into, set once in onCreate from the
     * screen size.
     */
    private int cameraHeight, cameraWidth;


    /**
     * Refreshes bus positions every 60 s without a dialog. While tag is "tumu" it reloads all
     * trips; otherwise it repeats the last filter URL in filterData. It re-posts itself after each
     * run, so it keeps going until onDestroy removes it from handler.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {

            if (tag.equals(getString(R.string.tumu))) {
                getSeferInfo(false);
            } else {
                findBus(filterData, false);
            }
            // Rescheduling here means the next run starts 60 s after this one sent its requests,
            // not after their responses arrive.
            handler.postDelayed(myRunnable, 60000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // googleMap and clusterManager stay null until onMapReady runs.
        mapFragment.getMapAsync(this);


        rl_infoBus = findViewById(R.id.rl_infoBus);

        tv_plaka = findViewById(R.id.tv_plaka);
        tv_seferNo = findViewById(R.id.tv_seferNo);
        tv_adres = findViewById(R.id.tv_adres);
        tv_adet = findViewById(R.id.tv_adet);

        ImageView iv_close = findViewById(R.id.iv_close);
        ImageView iv_find = findViewById(R.id.iv_find);
        iv_find.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        markerList = new ArrayList<>();
        durakMarker = new ArrayList<>();
        // Starts in all-trips mode, so the first refresh run calls getSeferInfo.
        tag = getString(R.string.tumu);

        handler = new Handler(Looper.getMainLooper());
        // The first silent refresh runs 15 s after creation; later ones follow every 60 s from the
        // runnable itself.
        handler.postDelayed(myRunnable, 15000);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Example: a 1080 x 1920 px screen gives a 540 x 274 px fit box, since integer division
        // drops the remainder of 1920 / 7.
        cameraWidth = screenWidth / 2;
        cameraHeight = screenHeight / 7;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback ends the self-reposting refresh loop when the activity is
        // destroyed.
        handler.removeCallbacks(myRunnable);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        setGoogleMap(googleMap);
        getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);
        setUpClusterer();
        // The first load starts here, as its response uses clusterManager and googleMap.
        getSeferInfo(true);

        // The location dot is enabled only when fine or coarse location is granted; the map type
        // is set inside this branch too, so without permission the map keeps its default type.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            getGoogleMap().setMyLocationEnabled(true);
            getGoogleMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Loads every trip from the getAllSeferUrl endpoint and rebuilds the clustered markers;
     * cameraChange true marks a user-visible load, which shows the progress dialog and refits the
     * camera.
     */
    private void getSeferInfo(final boolean cameraChange) {
        if (cameraChange) {
            showDialog(getString(R.string.otobusGetiriliyor));
        }


        final String url = getString(R.string.getAllSeferUrl);
        Call<List<SeferInfo>> call = AtsServiceCall
                .getInstance()
                .getSeferInfo(url);
        call.enqueue(new Callback<List<SeferInfo>>() {
            @Override
            public void onResponse(Call<List<SeferInfo>> call, Response<List<SeferInfo>> response) {

                // The map, cluster items and marker list are wiped before the body is checked, so
                // a null or empty response also leaves the map blank, including stop markers and
                // route lines.
                markerList.clear();
                clusterManager.clearItems();
                getGoogleMap().clear();

                if (response.body() != null) {

                    if (response.body().size() != 0) {

                        List<SeferInfo> seferInfoList = response.body();

                        int size = seferInfoList.size();

                        // Trips with a missing or empty coordinate are skipped, but the count
                        // below uses the full response size: 40 trips with 3 lacking a position
                        // show 40 while 37 markers appear.
                        for (int i = 0; i < size; i++) {
                            String longitute = seferInfoList.get(i).getLonitute();
                            String latitute = seferInfoList.get(i).getLatitute();

                            if (longitute != null && latitute != null) {
                                if (!latitute.isEmpty() && !longitute.isEmpty()) {
                                    addMarker(seferInfoList.get(i));
                                }
                            }
                        }

                        tv_adet.setText(size + " " + getString(R.string.adet));

                        // Only the first load and the close button move the camera, so the
                        // periodic refresh leaves the user's view alone. cameraZoom skips the fit
                        // when no trip has coordinates.
                        if (cameraChange) {
                            cameraZoom(markerList);
                        }


                    } else {
                        showSnackbar(getString(R.string.otobusBulunamadi), 2);
                    }
                } else {
                    showSnackbar(getString(R.string.otobusBulunamadi), 2);
                }
                hideDialog();

            }

            @Override
            public void onFailure(Call<List<SeferInfo>> call, Throwable t) {
                // On failure only the dialog is hidden; the markers already on the map stay.
                hideDialog();
            }
        });

    }

    /**
     * Wraps the trip in a cluster item at its parsed coordinates and reclusters at once, so a full
     * load reclusters once per trip; a non-numeric coordinate makes parseDouble throw
     * NumberFormatException.
     */
    private void addMarker(SeferInfo seferInfo) {

        MyItem infoWindowItem = new MyItem(Double.parseDouble(seferInfo.getLatitute()), Double.parseDouble(seferInfo.getLonitute()), seferInfo);
        clusterManager.addItem(infoWindowItem);
        clusterManager.cluster();
        markerList.add(infoWindowItem);

    }

    private void cameraZoom(List<MyItem> list) {
        // LatLngBounds.Builder.build() throws IllegalStateException when no point was included.
        if (list.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MyItem myItem : list) {
            builder.include(myItem.getPosition());
        }
        LatLngBounds bounds = builder.build();
        int padding = 0; // offset from edges of the map in pixels

        // This overload fits the bounds into a cameraWidth by cameraHeight pixel area instead of
        // the whole map view.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, cameraWidth, cameraHeight, padding);
        getGoogleMap().animateCamera(cu);

    }


    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Dismisses but keeps the reference, so showDialog later sees a non-showing dialog and builds
     * a fresh one.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A new dialog is made only when none is showing; if one is already up, its message is left as
     * it was and mesaj is ignored.
     */
    private void showDialog(String mesaj) {

        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog = new ProgressDialog(this);
                dialog.setCancelable(false);
                dialog.setIndeterminate(true);
                dialog.setMessage(mesaj);
                dialog.show();

            }
        } else {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            dialog.setMessage(mesaj);
            dialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        // Close hides the info panel, returns to all-trips mode and drops the trip's stops so the
        // next search fetches a route again; any other view routed here, only iv_find, opens the
        // filter screen with request code 1.
        if (v.getId() == R.id.iv_close) {
            rl_infoBus.setVisibility(View.INVISIBLE);
            tag = getString(R.string.tumu);
            durakMarker.clear();
            getSeferInfo(true);

        } else {
            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Fetches trips for a filter URL and uses only the first result: it fills the info panel,
     * places that single bus marker and, when no stops are stored yet, requests the route. Unlike
     * getSeferInfo it never clears the map, so drawn stops and route lines stay across refreshes.
     */
    private void findBus(final String url, final boolean isShowingDialog) {

        if (isShowingDialog) {
            showDialog(getString(R.string.yukleniyor));
        }


        Call<List<SeferInfo>> call = AtsServiceCall
                .getInstance()
                .getSeferInfo(url);

        call.enqueue(new Callback<List<SeferInfo>>() {
            @Override
            public void onResponse(Call<List<SeferInfo>> call, Response<List<SeferInfo>> response) {

                // Only cluster items are dropped here; stop markers and polylines added straight
                // to the map survive.
                markerListClear();
                SeferInfo seferInfo = null;

                if (response.body() != null) {
                    if (response.body().size() != 0) {

                        seferInfo = response.body().get(0);

                        if (seferInfo != null) {
                            String lat = seferInfo.getLatitute();
                            String lon = seferInfo.getLonitute();
                            if (lat != null && lon != null) {
                                if (!lat.isEmpty() && !lon.isEmpty()) {


                                    if (isShowingDialog) {
                                        hideDialog();
                                    }

                                    tv_plaka.setText(seferInfo.getPlakaNo());
                                    tv_seferNo.setText(seferInfo.getSeferNo());
                                    tv_adres.setText(seferInfo.getAdres());
                                    rl_infoBus.setVisibility(View.VISIBLE);


                                    Location location = new Location("gps");
                                    location.setLatitude(Double.parseDouble(lat));
                                    location.setLongitude(Double.parseDouble(lon));


                                    addMarker(seferInfo);
                                    // The route is fetched only once per selected trip. Because
                                    // durakMarker stays filled until close or a new search, the
                                    // 60 s refresh moves the bus without redrawing stops.
                                    if (durakMarker.size() == 0) {
                                        // The route query is relative and pairs the shown bus's
                                        // trip number with its trip date.
                                        final String url = "Sefer?_seferno=" + seferInfo.getSeferNo() + "&_seferdate=" + seferInfo.getSeferDate();

                                        getRoute(url);
                                    }


                                }


                            }
                        }

                    } else {
                        showSnackbar(getString(R.string.aracBulunamadi), 2);

                    }

                } else {
                    showSnackbar(getString(R.string.aracBulunamadi), 2);
                }

                if (isShowingDialog) {
                    hideDialog();
                }

            }

            @Override
            public void onFailure(Call<List<SeferInfo>> call, Throwable t) {
                if (isShowingDialog) {
                    hideDialog();
                }
            }
        });
    }

    /**
     * Empties the marker list and all cluster items; the map's own markers and polylines aren't
     * touched.
     */
    private void markerListClear() {
        for (int i = 0; i < markerList.size(); i++) {
            markerList.remove(i);
        }
        markerList.clear();

        clusterManager.clearItems();
    }


    /**
     * Fits two points with a margin of 60 times the oneDp dimension, e.g. 60 * 3 = 180 px where
     * oneDp resolves to 3 px.
     */
    private void cameraUpdate(LatLng startLAtlng, LatLng endLatlng) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startLAtlng);
        builder.include(endLatlng);
        LatLngBounds bounds = builder.build();

        float density = getResources().getDimension(R.dimen.oneDp);
        int padding = (int) (60 * density);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        googleMap.animateCamera(cu);

    }


    /**
     * Centers on the location at zoom 15; a null location leaves the camera unchanged.
     */
    private void animCamera(Location location) {
        if (location != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15f);
            googleMap.animateCamera(cu);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. type picks the query key: 1 appends _plaka, 2 _seferno, 3
        // _refno; any other value leaves filterData as it was.
        if (resultCode == RESULT_OK) {
            String filter = data.getStringExtra("filterData");
            int type = data.getIntExtra("type", 0);

            // Filter mode makes the periodic refresh call findBus with filterData.
            tag = getString(R.string.filter);

            if (type == 1) {
                filterData = getString(R.string.getAllSeferUrl) + "?_plaka=" + filter;
            } else if (type == 3) {
                filterData = getString(R.string.getAllSeferUrl) + "?_refno=" + filter;
            } else if (type == 2) {
                filterData = getString(R.string.getAllSeferUrl) + "?_seferno=" + filter;
            }
            // A new search drops the last trip's stops and route; findBus fetches its own.
            durakMarker.clear();
            getGoogleMap().clear();
            findBus(filterData, true);

        }
    }

    /**
     * Loads one trip's stop list, marks valid stops on the map, records them in durakMarker and
     * builds a pipe-separated waypoint string for DirectionFinder between the first and last stop.
     */
    private void getRoute(final String url) {
        showDialog(getString(R.string.duraklarGetiriliyor));

        Call<List<Route>> call = AtsServiceCall
                .getInstance()
                .getRoute(url);
        call.enqueue(new Callback<List<Route>>() {
            @Override
            public void onResponse(Call<List<Route>> call, Response<List<Route>> response) {
                // The dialog is hidden before the body is checked, so DirectionFinder's start
                // callback can show its own.
                hideDialog();

                List<Route> list = response.body();
                if (list == null || list.isEmpty()) {
                    return;
                }

                int size = list.size();
                String waypoints = "";

                for (int i = 0; i < size; i++) {
                    // A stop with an empty coordinate or one equal to "0" gets no marker, no
                    // waypoint and no durakMarker entry.
                    if (list.get(i).getLatitude().isEmpty() || list.get(i).getLatitude().equals("0") || list.get(i).getLongitude().isEmpty() || list.get(i).getLongitude().equals("0")) {

                    } else {


                        // First and last stops are the route's ends, so they are only marked, not
                        // listed as waypoints.
                        if (i == 0 || i == size - 1) {

                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude())))
                                    .title(list.get(i).getStopName());

                            getGoogleMap().addMarker(options);

                        } else {
                            //wayPoints
                            if (size > 25) {
                                if (i == 1) {
                                    waypoints = list.get(i).getLatitude() + "," + list.get(i).getLongitude();
                                } else if (i == 23) {
                                    waypoints += "|" + list.get(i).getLatitude() + "," + list.get(i).getLongitude();
                                } else if (i < 23) {
                                    waypoints += "|" + list.get(i).getLatitude() + "," + list.get(i).getLongitude();
                                }
                            } else {
                                // Up to 25 stops, every middle stop becomes a waypoint; index 1
                                // starts the string and later ones are joined by "|".
                                if (i == 1) {
                                    waypoints = list.get(i).getLatitude() + "," + list.get(i).getLongitude();
                                } else {
                                    waypoints += "|" + list.get(i).getLatitude() + "," + list.get(i).getLongitude();
                                }
                            }

                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude())))
                                    .title(list.get(i).getStopName());

                            getGoogleMap().addMarker(options);
                        }
                        durakMarker.add(new MyItem(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude())));
                    }
                }

                // Directions run from list index 0 to the last index as read from the response;
                // this activity is passed as listener, so the start, fail and success callbacks
                // come back here.
                new DirectionFinder(MainActivity.this, list.get(0).getLatitude() + "," + list.get(0).getLongitude(), list.get(size - 1).getLatitude() + "," + list.get(size - 1).getLongitude(), waypoints);


            }

            @Override
            public void onFailure(Call<List<Route>> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Called from onMapReady after googleMap is set; clusterManager must exist before any trip
     * response adds items.
     */
    private void setUpClusterer() {
        clusterManager = new ClusterManager<>(this, getGoogleMap());
        clusterManager.setRenderer(new MyClusterRenderer(this, getGoogleMap(), clusterManager));

        // Tapping a bus switches to that single trip: it fills the panel, clears everything else,
        // keeps just that marker and fetches its route.
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {

            @Override
            public boolean onClusterItemClick(MyItem myItem) {

                int size = markerList.size();
                int i;
                String seferDate = "", seferNo = "";
                SeferInfo seferInfo = null;

                // Matches by trip number against the loaded list; the panel data come from the
                // tapped item itself, so a match only confirms it is still loaded.
                for (i = 0; i < size; i++) {
                    if (myItem.getSeferInfo().getSeferNo().equals(markerList.get(i).getSeferInfo().getSeferNo())) {
                        seferInfo = myItem.getSeferInfo();
                        if (seferInfo != null) {
                            seferDate = seferInfo.getSeferDate();
                            seferNo = seferInfo.getSeferNo();

                            tv_plaka.setText(seferInfo.getPlakaNo());
                            tv_seferNo.setText(seferInfo.getSeferNo());
                            tv_adres.setText(seferInfo.getAdres());
                            rl_infoBus.setVisibility(View.VISIBLE);
                        }

                    }

                }
                tag = getString(R.string.filter);

                if (seferInfo != null) {

                    getGoogleMap().clear();
                    durakMarker.clear();
                    markerList.clear();
                    clusterManager.clearItems();
                    addMarker(seferInfo);
                    if (!seferDate.isEmpty() && !seferNo.isEmpty()) {
                        final String url = "Sefer?_seferno=" + seferNo + "&_seferdate=" + seferDate;
                        getRoute(url);
                    }

                }

                // filterData is set from the tapped trip so the 60 s refresh keeps following it
                // with findBus.
                filterData = getString(R.string.getAllSeferUrl) + "?_seferno=" + seferNo;

                // Returning false leaves the click unconsumed, so default marker handling still
                // runs.
                return false;
            }
        });

        // The cluster manager reclusters whenever the camera stops moving and receives marker
        // taps, which drive the item click listener above.
        getGoogleMap().setOnCameraIdleListener(clusterManager);
        getGoogleMap().setOnMarkerClickListener(clusterManager);

    }

    /**
     * Decodes the encoded polyline format of Google directions steps into coordinates.
     */
    private List<LatLng> decodePolyLine(final String poly) {
        int len = poly.length();
        int index = 0;
        List<LatLng> decoded = new ArrayList<LatLng>();
        int lat = 0;
        int lng = 0;

        // Each pass reads one latitude delta and one longitude delta; the running totals are
        // absolute positions in units of 1e-5 degrees.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Each character minus 63 carries 5 data bits, lowest group first; a value of 0x20
                // or more means another group follows.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // The lowest bit holds the sign: result 4 gives +2, while result 3 gives ~1 = -2.
            int dLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dLat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dLng;

            // Example: running totals 3850000 and -12020000 give 38.5 and -120.2 degrees.
            decoded.add(new LatLng(lat / 100000.0, lng / 100000.0));
        }
        return decoded;
    }

    @Override
    public void onDirectionFinderStart() {
        // If another dialog is still showing, showDialog keeps it and this message isn't shown.
        showDialog(getString(R.string.rotaCiliziyor));
    }

    @Override
    public void onDirectionFinderFail() {
        hideDialog();
    }

    @Override
    public void onDirectionFinderSuccess(List<RouteGoogle> routes) {

        // Each leg becomes its own green polyline 14 px wide, built from the decoded points of all
        // its steps in order.
        hideDialog();
        for (RouteGoogle route : routes) {
            List<Legs> legsList = route.getLegs();

            int size = legsList.size();
            int i;
            for (i = 0; i < size; i++) {

                Legs legs = legsList.get(i);

                int green = Color.parseColor("#72B01D");

                PolylineOptions polylineOptions = new PolylineOptions().
                        geodesic(true).
                        color(green).
                        width(14);

                List<Steps> stepsList = legs.getSteps();
                int stepSize = stepsList.size();
                int j;
                for (j = 0; j < stepSize; j++) {
                    String steps = stepsList.get(j).getPolyline().getPoints();
                    List<LatLng> points = decodePolyLine(steps);
                    int pointsSize = points.size();
                    int l;
                    for (l = 0; l < pointsSize; l++) {
                        polylineOptions.add(points.get(l));
                    }
                }
                getGoogleMap().addPolyline(polylineOptions);
            }
            // Fits the camera to the stored stops once per route, so the last route decides the
            // final view; with no stored stops cameraZoom returns and the camera stays put.
            cameraZoom(durakMarker);
        }


    }
}
