package com.tornenia.atlasyazilim.metroradar;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void data() throws Exception {
        Harness.resetData();
    }

    @Test
    public void start() {
        final MainActivity activity = Harness.launch().get();
        Harness.await("buses", () -> Harness.markers(activity).size() == 5);
        System.out.println(Harness.markers(activity) + " " + Harness.text(activity, R.id.tv_adet));
    }
}
