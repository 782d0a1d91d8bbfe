package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the app from its manifest, an activity through its lifecycle, an ad fetched and shown. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFetchesAndShowsAnAd() throws Exception {
        new AppOpenManagerTest().startFromNoAd();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // On a device androidx.startup's provider attaches the process lifecycle; Robolectric runs none.
        ProcessLifecycleOwner.Companion.init$lifecycle_process_release(RuntimeEnvironment.getApplication());

        Robolectric.buildActivity(Activity.class).setup();
        // Earlier tests' managers observe the same process lifecycle and log it too.
        assertTrue(AppOpenManagerTest.logged("AppOpenManager", "onStart") > 0);
        assertEquals(1, AppOpenManagerTest.waitForFetches(1));
        assertEquals(1, AppOpenManager.isAppOpenAd());

        AppOpenManager.showAdIfAvailable();
        assertEquals(1, AppOpenManagerTest.logged("FSAds", "Menu screen launched"));
    }
}
