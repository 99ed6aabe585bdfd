package com.tornenia.atlasyazilim.metroradar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start (not a test): the stub server on stubs/server/trips.json, then the launcher activity.
 * Prints the screen after the first load and after each of five refreshes of the app's own; ten
 * real seconds before each leave time to edit the data file.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static String screen(MainActivity activity) {
        return Harness.text(activity, R.id.tv_adet) + "\n  " + String.join("\n  ", Harness.markers(activity));
    }

    /** Runs the app until the screen has not changed for two seconds. */
    private static void settle(MainActivity activity) {
        String[] shown = {""};
        long[] since = {0};
        Harness.await("the screen to settle", () -> {
            if (!screen(activity).equals(shown[0])) {
                shown[0] = screen(activity);
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 2000;
        });
    }

    @Test
    public void run() throws InterruptedException {
        System.setProperty("stub.data", StubServer.DATA);
        MainActivity activity = Harness.launch().get();
        settle(activity);
        System.out.println("== after the first load\n" + screen(activity));
        for (int refresh = 1; refresh <= 5; refresh++) {
            Thread.sleep(10000);
            int appSeconds = refresh == 1 ? 15 : 60;
            shadowOf(Looper.getMainLooper()).idleFor(appSeconds, TimeUnit.SECONDS);
            settle(activity);
            System.out.println("== after refresh " + refresh + " (" + appSeconds + " s later)\n" + screen(activity));
        }
    }
}
