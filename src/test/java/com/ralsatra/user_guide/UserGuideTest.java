/*
 * Tests the first-run guide end to end. SplashActivity starts UserGuideActivity, and the guide's
 * Next, Done, Skip and get-demo buttons finish it with a result. That result is passed back to the
 * splash to see what the splash launches. guide() builds each guide from the intent the splash
 * started, so receiveResult can match it.
 */
package com.ralsatra.user_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.pelvatia.Activities.Splash.SplashActivity;
import com.ralsatra.user_guide.guide.launch.UserGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserGuideTest {

    private SplashActivity splash;
    private Intent guideIntent;

    @Before
    public void startSplash() {
        // The static flag lives for the whole process, so it is reset before each splash is built;
        // otherwise the guide intent might not be started.
        SplashActivity.isUserGuideShowed = false;
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper two seconds runs the splash's delayed work, after which the
        // guide intent must be the next started activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
    }

    private UserGuideActivity guide() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, guideIntent).setup().get();
        ShadowLooper.idleMainLooper();
        return guide;
    }


    @Test
    public void nextReachesDoneOnTheFifthPageAndGetDemoOpensTheDemoPage() {
        UserGuideActivity guide = guide();
        ViewPager pager = guide.findViewById(R.id.viewPagerUserGuide);
        Button next = guide.findViewById(R.id.buttonUserGuideNext);
        assertEquals(5, pager.getAdapter().getCount());
        // Four clicks move from page 0 to page 4. The label reads Next before each click and turns
        // to Done only on the last page.
        for (int i = 1; i < 5; i++) {
            assertEquals("Next", next.getText().toString());
            next.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Done", next.getText().toString());
        guide.findViewById(R.id.buttonGetDemo).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals("get_demo", shadowOf(guide).getResultIntent().getStringExtra("action_code"));
        // Passing the guide's result back shows the splash turning action_code get_demo into an
        // ACTION_VIEW intent for the live demo page.
        shadowOf(splash).receiveResult(guideIntent, Activity.RESULT_OK, shadowOf(guide).getResultIntent());
        Intent demo = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, demo.getAction());
        assertTrue(demo.getDataString().contains("get-live-demo"));
    }

    @Test
    public void doneOnLastPageAndSkipFinishWithoutAnAction() {
        UserGuideActivity guide = guide();
        Button next = guide.findViewById(R.id.buttonUserGuideNext);
        // Five clicks: four reach the last page, and the fifth acts as Done and finishes the
        // guide.
        for (int i = 0; i < 5; i++) {
            next.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        shadowOf(splash).receiveResult(guideIntent, Activity.RESULT_OK, shadowOf(guide).getResultIntent());
        // Without the get_demo action, the splash starts nothing after the result.
        assertNull(shadowOf(splash).getNextStartedActivity());

        UserGuideActivity skipped = guide();
        skipped.findViewById(R.id.buttonUserGuideSkip).performClick();
        assertTrue(skipped.isFinishing());
        // Skip finishes at once with action_code present but empty.
        assertEquals("", shadowOf(skipped).getResultIntent().getStringExtra("action_code"));
    }
}
