package com.tornenia.atlasyazilim.metroradar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start (not one of the tests): the stub server on stubs/server/trips.json, then the launcher
 * activity as its host would start it. Prints the screen after the first load and after each of the
 * app's refreshes; between refreshes there are ten real seconds to edit the data file.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws InterruptedException {
        System.setProperty("stub.data", StubServer.DATA);
        MainActivity activity = Harness.launch().get();
        Harness.settle(activity);
        System.out.println("== after the first load\n" + Harness.screen(activity));
        for (int refresh = 1; refresh <= 5; refresh++) {
            Thread.sleep(10000);
            int appSeconds = refresh == 1 ? 15 : 60;
            shadowOf(Looper.getMainLooper()).idleFor(appSeconds, TimeUnit.SECONDS);
            Harness.settle(activity);
            System.out.println("== after refresh " + refresh + " (" + appSeconds + " s later)\n" + Harness.screen(activity));
        }
    }
}
