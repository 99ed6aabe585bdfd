package com.tornenia.atlasyazilim.metroradar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app against the stub server the way a person would, with the main looper driven here. */
final class Harness {

    /** The stub server's data file: stub.data when set (the start), else a copy a test may edit. */
    static final Path DATA;

    static {
        try {
            String file = System.getProperty("stub.data");
            DATA = file != null ? Paths.get(file) : Files.createTempFile("trips", ".json");
            new StubServer(DATA).pointAppHere();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Harness() {
    }

    static void resetData() throws IOException {
        Files.copy(Paths.get(StubServer.DATA), DATA, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Starts the manifest's launcher activity. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertTrue(intent.getComponent().getClassName().equals(MainActivity.class.getName()));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper (and its short delays, never the 15 s refresh) until the condition holds. */
    static void await(String what, BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            main.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            long next = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (next > 0 && next <= 100) {
                main.idleFor(next, TimeUnit.MILLISECONDS);
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Runs the app until what the screen shows has not changed for two seconds. */
    static void settle(final MainActivity activity) {
        final String[] shown = {""};
        final long[] since = {0};
        await("the screen to settle", () -> {
            String now = screen(activity);
            if (!now.equals(shown[0])) {
                shown[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 2000;
        });
    }

    /** The count text and each marker on the map, as a person sees them. */
    static String screen(MainActivity activity) {
        StringBuilder screen = new StringBuilder(text(activity, R.id.tv_adet));
        for (String marker : markers(activity)) {
            screen.append("\n  ").append(marker);
        }
        return screen.toString();
    }

    static List<String> markers(MainActivity activity) {
        List<String> markers = new ArrayList<>();
        for (Marker marker : activity.getGoogleMap().getMarkers()) {
            markers.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return markers;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
