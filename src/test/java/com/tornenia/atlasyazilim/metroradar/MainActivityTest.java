/*
 * Drives the app end to end under Robolectric. Before each test the stub data is reset; a test
 * then launches the launcher activity and waits on the main looper until the map shows what it
 * expects. Helpers write or edit the data file and advance app time, open the filter screen and
 * hand its result back to MainActivity, and check that markers fall inside the camera's visible
 * region. Tests cover the first load, empty data, timed refresh, filter input rules, a searched or
 * tapped bus with stops and route, closing the panel, the location layer and polyline decoding.
 */
package com.tornenia.atlasyazilim.metroradar;

import static com.tornenia.atlasyazilim.metroradar.Harness.await;
import static com.tornenia.atlasyazilim.metroradar.Harness.markers;
import static com.tornenia.atlasyazilim.metroradar.Harness.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.tornenia.atlasyazilim.metroradar.activity.FilterActivity;
import com.tornenia.atlasyazilim.metroradar.model.DirectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the app does, run from the launcher activity against the stub server, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The five buses of the start data in the sorted "title lat,lng" form that Harness.markers
     * returns; the counter reads 6 for the same data, so one counted trip gets no marker.
     */
    private static final List<String> BUSES = asList("35 ABC 101 38.4189,27.1287", "35 DEF 202 38.4622,27.2166",
            "35 GHJ 303 38.4555,27.1099", "35 KLM 404 38.3886,27.175", "35 NPR 505 38.447,27.169");

    private MainActivity activity;

    /**
     * Runs before every test, so a data edit made by one test never reaches the next.
     */
    @Before
    public void data() throws Exception {
        Harness.resetData();
    }

    private GoogleMap map() {
        return activity.getGoogleMap();
    }

    /**
     * Returns only once exactly the five start buses are drawn, so later steps begin from a loaded
     * map.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> app = Harness.launch();
        activity = app.get();
        await("the buses", () -> markers(activity).equals(BUSES));
        return app;
    }

    /**
     * Replaces the whole data file the stub server serves, not just a part of it.
     */
    private static void write(String data) throws Exception {
        Files.write(Harness.DATA, data.getBytes(StandardCharsets.UTF_8));
    }

    /** Edits the data file, then lets the given seconds of app time pass. */
    private static void edit(String from, String to, int seconds) throws Exception {
        String data = new String(Files.readAllBytes(Harness.DATA), StandardCharsets.UTF_8);
        // Fails at once if the text is absent, since a replace that changes nothing would only
        // show up later as a wait timing out.
        assertTrue(data.contains(from));
        write(data.replace(from, to));
        // Advancing the main looper by this many seconds runs any task the app has scheduled
        // within that time, such as the periodic refresh.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private void assertEveryMarkerShown() {
        for (Marker marker : map().getMarkers()) {
            // The region comes from the stub map's camera and view size, so this passes only if
            // the app fitted the camera around the markers.
            assertTrue(marker.getTitle(), map().getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition()));
        }
    }

    private FilterActivity openFilter() {
        // The click must start FilterActivity for a result; Robolectric only records the intent,
        // so it is built into an activity by hand.
        activity.findViewById(R.id.iv_find).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    private static Intent filter(FilterActivity filter, String plaka, String seferNo, String pnrNo) {
        ((EditText) filter.findViewById(R.id.txtPlaka)).setText(plaka);
        ((EditText) filter.findViewById(R.id.txtSeferNo)).setText(seferNo);
        ((EditText) filter.findViewById(R.id.txtPnrNo)).setText(pnrNo);
        // The result intent stays null when the screen refuses the input, as the test with only
        // blank fields shows.
        filter.findViewById(R.id.iv_buttonFilter).performClick();
        return shadowOf(filter).getResultIntent();
    }

    /** Searches on the filter screen and hands its result back to MainActivity. */
    private void search(String plaka, String seferNo, String pnrNo, int polylines) {
        Intent result = filter(openFilter(), plaka, seferNo, pnrNo);
        // Delivers the filter screen's result to MainActivity as an OK answer to its request.
        shadowOf(activity).receiveResult(new Intent(activity, FilterActivity.class), Activity.RESULT_OK, result);
        // The polyline count marks the end of a search; zero is waited for when no route should be
        // drawn at all.
        await("the route", () -> map().getPolylines().size() == polylines);
    }

    @Test
    public void startShowsEveryBusWithCoordinates() {
        activity = Harness.launch().get();
        // Right after launch only the loading dialog has been shown; the buses arrive later, while
        // await runs the looper.
        assertEquals(asList("Otobüsler getiriliyor…"), Harness.dialogs());
        await("the buses", () -> markers(activity).equals(BUSES));
        // Six trips are counted though only five markers appear, as BUSES lists.
        assertEquals("6 adet", text(activity, R.id.tv_adet));
        assertFalse(Harness.dialogShowing());
        assertNotNull(map().getMarkers().get(4).getIcon());
        assertEveryMarkerShown();
    }

    @Test
    public void noTripsShowsTheSnackbar() throws Exception {
        // An empty trips array: the load succeeds with nothing to draw, and the app must end in
        // the snackbar.
        write("{\"trips\":[]}");
        activity = Harness.launch().get();
        await("the snackbar", () -> "Otobüs bulunamadı".equals(Harness.snackbar(activity)));
        // Closing removes the bar's view, so the message lookup then finds nothing and returns
        // null.
        activity.findViewById(quavoza.com.snackbar.R.id.snack_bar_btn_close).performClick();
        assertNull(Harness.snackbar(activity));
    }

    @Test
    public void refreshMovesTheBusesWithoutDialogOrCamera() throws Exception {
        ActivityController<MainActivity> app = start();
        CameraPosition camera = map().getCameraPosition();
        // Fourteen app seconds is just short of the first refresh, so the markers must still show
        // the old position.
        edit("\"latitute\":\"38.4189\"", "\"latitute\":\"38.43\"", 14);
        assertEquals(BUSES, markers(activity));
        // The fifteenth second reaches the refresh; await then lets its request finish.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Size 5 as well, so the moved bus replaces its old marker instead of adding a second one.
        await("the moved bus", () -> markers(activity).contains("35 ABC 101 38.43,27.1287") && markers(activity).size() == 5);
        // A further 60 seconds brings another refresh, so the app keeps rescheduling after the
        // first one.
        edit("\"latitute\":\"38.43\"", "\"latitute\":\"38.44\"", 60);
        await("the next refresh", () -> markers(activity).contains("35 ABC 101 38.44,27.1287"));
        // Still only the first-load dialog: refreshes load without a progress dialog.
        assertEquals(1, Harness.dialogs().size());
        // assertSame holds because the stub map replaces its camera object on every animateCamera,
        // so no refresh moved the camera.
        assertSame(camera, map().getCameraPosition());
        app.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy and an idle no task is left on the main looper, so the refresh loop ends
        // with the activity.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void filterScreenReturnsTheFilledFieldOrAsksForOne() {
        start();
        FilterActivity filter = openFilter();
        ((EditText) filter.findViewById(R.id.txtPlaka)).setText("35 abc 101");
        filter.findViewById(R.id.txtSeferNo).requestFocus();
        // Moving focus to the trip field empties the plate field, so at most one field keeps text.
        assertEquals("", text(filter, R.id.txtPlaka));
        // Empty and space-only fields count as blank; with none filled the screen returns nothing,
        // stays open and shows its warning.
        assertNull(filter(filter, "", " ", ""));
        assertFalse(filter.isFinishing());
        assertEquals("En fazla bir alanı doldurun", Harness.snackbar(filter));
        Intent result = filter(filter, " 35 abc 101 ", "", "");
        // The plate comes back trimmed and upper-cased, with type 1 for a plate search.
        assertEquals(asList("35 ABC 101", 1), asList(result.getStringExtra("filterData"), result.getIntExtra("type", 0)));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void filteredBusShowsItsPanelStopsAndRoute() {
        start();
        // A ticket search for the first bus; its route is done when five polylines are drawn.
        search("", "", "pnr1001b", 5);
        // The three progress dialogs after the first-load one, in the order the search loads bus,
        // stops and route.
        assertEquals(asList("Yükleniyor…", "Duraklar getiriliyor…", "Rota çiziliyor…"), Harness.dialogs().subList(1, 4));
        assertFalse(Harness.dialogShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_infoBus).getVisibility());
        assertEquals(asList("35 ABC 101", "1001", "Konak Meydanı"),
                asList(text(activity, R.id.tv_plaka), text(activity, R.id.tv_seferNo), text(activity, R.id.tv_adres)));
        // Seven markers in all: the found bus at its start position and six others, while the
        // other four buses are gone.
        await("the bus and its stops", () -> markers(activity).size() == 7 && markers(activity).contains(BUSES.get(0)));
        assertEquals(Color.parseColor("#72B01D"), map().getPolylines().get(0).getColor());
        // The first polyline starts at the found bus's own position, 38.4189,27.1287, and leads
        // towards the next point.
        assertEquals(asList(new LatLng(38.4189, 27.1287), new LatLng(38.42192, 27.13176)),
                map().getPolylines().get(0).getPoints());
        assertEveryMarkerShown();

        // A plate search replaces the earlier route with three polylines of its own.
        search("35 KLM 404", "", "", 3);
        // An unknown plate leaves no polyline at all, clearing the previous three, and ends in the
        // snackbar below.
        search("XX 000", "", "", 0);
        await("the snackbar", () -> "Araç bulunamadı".equals(Harness.snackbar(activity)));
    }

    @Test
    public void tappedBusIsShownAloneWithItsRouteAndFollowed() throws Exception {
        start();
        for (Marker marker : map().getMarkers()) {
            if (marker.getTitle().equals("35 KLM 404")) {
                // The stub map passes the tap to the app's marker click listener, as a person's
                // tap would.
                map().clickMarker(marker);
            }
        }
        // The panel is filled as part of the click itself, before any waiting.
        assertEquals("35 KLM 404", text(activity, R.id.tv_plaka));
        await("the route", () -> map().getPolylines().size() == 3 && markers(activity).contains(BUSES.get(3)));
        assertEquals(5, markers(activity).size());
        // Fifteen app seconds run one refresh while the tapped bus is followed.
        edit("\"latitute\":\"38.3886\"", "\"latitute\":\"38.39\"", 15);
        // The followed bus moves to its new position and the marker count stays at five.
        await("the bus to move", () -> markers(activity).contains("35 KLM 404 38.39,27.175") && markers(activity).size() == 5);
        // The route is not redrawn by the refresh: still three polylines.
        assertEquals(3, map().getPolylines().size());
    }

    @Test
    public void closeBringsAllBusesBack() {
        start();
        search("35 KLM 404", "", "", 3);
        activity.findViewById(R.id.iv_close).performClick();
        // The panel hides at once on the click; the buses come back only after the looper runs.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_infoBus).getVisibility());
        // All five start buses return and every route polyline is removed.
        await("all buses", () -> markers(activity).equals(BUSES) && map().getPolylines().isEmpty());
        assertEveryMarkerShown();
    }

    @Test
    public void myLocationLayerWithPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        // With coarse location granted the my-location layer is on while its map button stays off.
        assertTrue(map().isMyLocationEnabled());
        assertFalse(map().getUiSettings().isMyLocationButtonEnabled());
    }

    @Test
    public void filterTakesPlateThenTripThenTicket() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class);
        // Trip and ticket are both filled here and trip wins, so the order is plate, then trip,
        // then ticket.
        Intent trip = filter(Robolectric.buildActivity(FilterActivity.class, intent).setup().get(), "", "s", "r");
        Intent ticket = filter(Robolectric.buildActivity(FilterActivity.class, intent).setup().get(), "", "", "r");
        // Types 2 for trip and 3 for ticket, each value upper-cased; the filter screen is built
        // directly, without MainActivity.
        assertEquals(asList(2, "S", 3, "R"), asList(trip.getIntExtra("type", 0), trip.getStringExtra("filterData"),
                ticket.getIntExtra("type", 0), ticket.getStringExtra("filterData")));
    }

    @Test
    public void tripsWithoutCoordinatesAreCountedButNotFitted() throws Exception {
        // One trip whose coordinates are empty strings.
        write("{\"trips\":[{\"plakaNo\":\"35 STU 606\",\"latitute\":\"\",\"lonitute\":\"\"}]}");
        activity = Harness.launch().get();
        await("the count", () -> text(activity, R.id.tv_adet).equals("1 adet"));
        // The trip is counted as 1 but gets no marker, and the load still completes.
        assertTrue(markers(activity).isEmpty());
    }

    @Test
    public void longTripsTakeTwentyThreeWaypoints() {
        start();
        // Trip 1002 needs 24 polylines before the search counts as done.
        search("", "1002", "", 24);
        List<LatLng> last = map().getPolylines().get(23).getPoints();
        // Checks where the last of the 24 polylines starts and where it ends.
        assertEquals(asList(new LatLng(38.42929, 27.15061), new LatLng(38.425, 27.142)), asList(last.get(0), last.get(last.size() - 1)));
        // Twenty-seven markers for this trip: its bus and the rest of its points.
        assertEquals(27, markers(activity).size());
    }

    @Test
    public void stopsWithoutCoordinatesAreSkipped() {
        start();
        search("", "1003", "", 3);
        await("the stops", () -> markers(activity).size() == 5);
        // Stops of trip 1003 that lack coordinates get no marker, so none named Karşıyaka 3 or 4
        // appears among the five.
        assertFalse(markers(activity).toString().matches(".*Karşıyaka [34].*"));
    }

    @Test
    public void decodesEncodedPolylines() {
        start();
        // Feeds a parsed directions answer straight into the activity, with no network, to test
        // decoding alone.
        activity.onDirectionFinderSuccess(new Gson().fromJson("{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":"
                + "\"_p~iF~ps|U_ulLnnqC\"}},{\"polyline\":{\"points\":\"_t~fGfzxbW\"}}]}]}]}", DirectionResult.class).getRoutes());
        // Each step's string decodes on its own, and the points of both steps join into one
        // polyline: two from the first, a third from the second.
        assertEquals(asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
                map().getPolylines().get(0).getPoints());
    }
}
