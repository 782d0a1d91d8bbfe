/*
 * Drives AppOpenManager through Robolectric activities and checks its static state and log lines.
 * Before each test the statics and the consent flag are reset, because static state carries over
 * from one test to the next. Helpers count exact log messages and poll the main looper for fetches
 * made from a timer thread. The tests cover the fetch count per activity, the "openad" preference,
 * the 3/1/0 answers of isAppOpenAd, and the menu launch after an ad is dismissed or fails to show.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.ump.ConsentInformation;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Jobs 2 to 5 of the app-open ad, with the app started from the manifest as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** AppOpenManager keeps its state in statics, which outlive a test under Robolectric. */
    @Before
    public void startFromNoAd() throws Exception {
        // The field is not accessible to the test, so reflection clears it; null is the target
        // because the field is static.
        Field appOpenAd = AppOpenManager.class.getDeclaredField("appOpenAd");
        appOpenAd.setAccessible(true);
        appOpenAd.set(null, null);
        AppOpenManager.isAppOpenAdReturned = false;
        AppOpenManager.bAdEnabled = false;
        // A test that refuses consent would otherwise leave the shared static flag false for later
        // tests.
        ConsentInformation.setCanRequestAds(true);
    }

    static long logged(String tag, String message) {
        // Only exact message matches under the tag are counted, so two "fetchAd called" lines give
        // 2.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    /** The timer hops to the UI thread from its own thread: idles the main looper until it has. */
    static long waitForFetches(long fetches) throws InterruptedException {
        // The loop polls at most 200 times at 10 ms, about two seconds, and stops early once the
        // count reaches the target. The final count is still returned, so callers assert exact
        // numbers.
        for (int i = 0; i < 200 && logged("AppOpenManager", "fetchAd called") < fetches; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return logged("AppOpenManager", "fetchAd called");
    }

    @Test
    public void eachCreatedActivityEnablesTheAdAndFetchesOnce() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, waitForFetches(1));
        assertEquals(1, AppOpenManager.isAppOpenAdEnabled());
        assertEquals(1, AppOpenManager.isAppOpenAd());

        Robolectric.buildActivity(Activity.class).setup();
        // Waiting for 3 while expecting 2 makes the loop run its full length, which shows no extra
        // fetch came late.
        assertEquals(2, waitForFetches(3));
    }

    @Test
    public void openadOtherThanOneDisablesTheAd() throws Exception {
        // commit writes at once, so the value is stored before the activity is built and the
        // manager reads the preference.
        RuntimeEnvironment.getApplication().getSharedPreferences("impr", Context.MODE_PRIVATE)
                .edit().putInt("openad", 0).commit();
        Robolectric.buildActivity(Activity.class).setup();
        // No fetch is logged, so waitForFetches runs until its limit and returns 0.
        assertEquals(0, waitForFetches(1));
        assertEquals(0, AppOpenManager.isAppOpenAdEnabled());
        assertEquals(0, AppOpenManager.isAppOpenAd());
    }

    @Test
    public void fetchAppOpenAdLoadsAnAd() {
        AppOpenManager.FetchAppOpenAd();
        assertEquals(1, AppOpenManager.isAppOpenAd());
    }

    @Test
    public void isAppOpenAdAnswersThreeUntilALoadFinishesThenOneThenZero() throws Exception {
        // Without consent no load is requested.
        ConsentInformation.setCanRequestAds(false);
        Robolectric.buildActivity(Activity.class).setup();
        waitForFetches(1);
        assertEquals(3, AppOpenManager.isAppOpenAd());

        ConsentInformation.setCanRequestAds(true);
        // The shown load hands over the ad synchronously, so the answer is 1 at once without
        // idling the looper.
        AppOpenManager.fetchAd();
        assertEquals(1, AppOpenManager.isAppOpenAd());
        AppOpenManager.showAdIfAvailable();
        assertEquals(0, AppOpenManager.isAppOpenAd());
    }

    @Test
    public void dismissedAdIsClearedAndLaunchesTheMenuOnce() throws Exception {
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        waitForFetches(1);
        Activity newer = Robolectric.buildActivity(Activity.class).setup().get();
        // Destroying the older activity must leave the newer one as the activity the manager shows
        // on.
        older.pause().stop().destroy();
        Field current = AppOpenManager.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        assertEquals(newer, current.get(null));
        // On a live activity the shown ad reports shown and then dismissed in the same call.
        AppOpenManager.showAdIfAvailable();
        assertFalse(AppOpenManager.isAdAvailable());
        assertEquals(1, logged("FSAds", "Menu screen launched"));

        // Nothing loaded: nothing is shown and the menu is not launched again.
        AppOpenManager.showAdIfAvailable();
        assertEquals(1, logged("AppOpenManager", "Can not show ad."));
        assertEquals(1, logged("FSAds", "Menu screen launched"));
    }

    @Test
    public void adThatFailsToShowIsClearedAndLaunchesTheMenu() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        waitForFetches(1);
        // The only activity is gone before showing; the failure path must still clear the ad and
        // launch the menu.
        activity.pause().stop().destroy();
        AppOpenManager.showAdIfAvailable();
        assertEquals(1, logged("FSAds", "Menu screen launched"));
        assertFalse(AppOpenManager.isAdAvailable());
    }
}
