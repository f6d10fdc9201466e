/*
 * Checks the user guide that NavigationActivity starts for a result. Backing out of the guide
 * shows it again on the next start, and skipping it stops it for good. setUp signs a provider in,
 * so each startSignedIn reaches the main screen. The guide is built by hand from the recorded
 * intent, and its result code and intent are passed back by calling onActivityResult on the screen
 * that started it, with its request code.
 */
package com.pelvatia.Fragments;

import static com.pelvatia.Fragments.HistoryFragmentTest.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.StandIn;
import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.guide.launch.UserGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationUserGuideTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        Provider.signIn(server, "guide@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pops started-for-result intents until it finds the guide's; others, and any without a
     * component, are discarded. Returns null when none is queued.
     */
    private static ShadowActivity.IntentForResult guideOf(NavigationActivity activity) {
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
             started = shadowOf(activity).getNextStartedActivityForResult()) {
            if (started.intent.getComponent() != null
                    && UserGuideActivity.class.getName().equals(started.intent.getComponent().getClassName())) return started;
        }
        return null;
    }

    private static UserGuideActivity open(ShadowActivity.IntentForResult started) {
        // Built from the recorded intent so the guide sees the same extras.
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return guide;
    }

    @Test
    public void backBringsTheGuideAgainAndSkipEndsItForGood() {
        NavigationActivity first = startSignedIn();
        ShadowActivity.IntentForResult started = guideOf(first);
        UserGuideActivity guide = open(started);
        // The guide's pager has five pages.
        assertEquals(5, ((androidx.viewpager.widget.ViewPager) guide.findViewById(R.id.viewPagerUserGuide)).getAdapter().getCount());
        guide.onBackPressed();
        // Back ends the guide with RESULT_CANCELED, after which the next start must show it again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).getResultCode());
        first.onActivityResult(started.requestCode, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

        NavigationActivity second = startSignedIn();
        started = guideOf(second);
        guide = open(started);
        guide.findViewById(R.id.buttonUserGuideSkip).performClick();
        // Whatever result Skip sets is passed back; after it, no further start may show the guide.
        second.onActivityResult(started.requestCode, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        // Started activities are recorded app-wide: drop those already seen.
        while (shadowOf(second).getNextStartedActivity() != null) ;

        // A third start must not queue the guide at all.
        assertNull(guideOf(startSignedIn()));
    }
}
