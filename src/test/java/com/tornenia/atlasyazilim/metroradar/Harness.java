package com.tornenia.atlasyazilim.metroradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app against the stub server as a person would, driving the main looper. */
final class Harness {

    /** The stub server's data: the file in stub.data (the start), else a copy that a test may edit. */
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
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper and its short delays (never the 15 s refresh) until the condition holds. */
    static void await(String what, BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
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
            main.idle();
        }
    }

    /** The messages of the progress dialogs shown so far, oldest first. */
    static List<String> dialogs() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(shadowOf((ProgressDialog) dialog).getMessage().toString());
        }
        return messages;
    }

    static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog().isShowing();
    }

    /** The snackbar's message, or null when none is showing. */
    static String snackbar(Activity activity) {
        TextView message = activity.findViewById(quavoza.com.snackbar.R.id.snack_bar_tv_message);
        return message == null ? null : message.getText().toString();
    }

    /** Each marker on the map as "title lat,lng", sorted: the renderer adds them in no set order. */
    static List<String> markers(MainActivity activity) {
        List<String> markers = new ArrayList<>();
        for (Marker marker : activity.getGoogleMap().getMarkers()) {
            markers.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        Collections.sort(markers);
        return markers;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
