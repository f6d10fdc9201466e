package com.pelvatia.Services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Steps the Services tests share: a provider signed in (SignedInProvider); the app started from
 * the splash screen; the inbox's Start button.
 */
final class ServiceSteps {

    private ServiceSteps() {
    }

    static void signIn(StandInServer server, String email) throws Exception {
        SignedInProvider.register(server, email);
    }

    static NavigationActivity startSignedIn() {
        NavigationActivity activity = SignedInProvider.launch().get();
        // The user guide it opens on a first start is not part of choosing a vehicle and a service.
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /** The signed-in app at the inbox; Start pressed once the inbox has loaded the behaviours. */
    static ServiceListFragment openServiceList(NavigationActivity activity) {
        await(() -> SharedHelper.getKeySet(activity, "behaviors").size() > 0);
        activity.findViewById(R.id.materialRoundButtonStart).performClick();
        await(() -> current(activity) instanceof ServiceListFragment);
        return (ServiceListFragment) current(activity);
    }

    /** The heavy tab's year, make and model typed; the soft keyboard opens and closes. */
    static void enterHeavy(NavigationActivity activity, View panel, String year, String make, String model) {
        ((TabLayout) panel.findViewById(R.id.vehicleTabLayout).findViewById(R.id.tabLayoutSwitcher)).getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) panel.findViewById(R.id.textInputEditTextYear)).setText(year);
        ((EditText) panel.findViewById(R.id.textInputEditTextMake)).setText(make);
        ((EditText) panel.findViewById(R.id.textInputEditTextModel)).setText(model);
        // The window's height changes under the visible frame.
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        decor.layout(0, 0, w, h * 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        decor.layout(0, 0, w, h);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    static Fragment current(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void await(BooleanSupplier condition) {
        SignedInProvider.waitFor(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
