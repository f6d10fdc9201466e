package com.pelvatia.Activities.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvatia.Api.Socket.RecordingJobScheduler;
import com.pelvatia.Api.Socket.SocketAdapter;
import com.pelvatia.Fragments.IncomingRequestDialogFragment;
import com.pelvatia.Fragments.WaitForClientFragment;
import com.pelvatia.R;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingJobScheduler.class)
public class IncomingRequestTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        RecordingJobScheduler.reset();
        server.stop();
    }

    private NavigationActivity launchConnected() throws Exception {
        SignedInProvider.registerAvailable(server, "incoming@pelvatia.test");
        NavigationActivity activity = SignedInProvider.launch().get();
        assertEquals(1, RecordingJobScheduler.runSocketWork());
        SignedInProvider.waitFor(SocketAdapter::isConnected);
        return activity;
    }

    private static AlertDialog dialog(NavigationActivity activity, Class<?> type) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("active_dialog");
        return type.isInstance(f) ? (AlertDialog) ((DialogFragment) f).getDialog() : null;
    }

    @Test
    public void newRequestIsShownAndAcceptOpensWaitingScreen() throws Exception {
        NavigationActivity activity = launchConnected();
        String id = server.customerRequestsService("Dana Client", "5550001111", 1, 40.0, -74.0, null);
        SignedInProvider.waitFor(() -> dialog(activity, IncomingRequestDialogFragment.class) != null);
        AlertDialog dialog = dialog(activity, IncomingRequestDialogFragment.class);
        assertEquals("Dana Client", ((TextView) dialog.findViewById(R.id.request_customer)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof WaitForClientFragment);
        assertEquals(1, server.providerStatus(id));

        server.customerMoves(id, 40.01, -74.01);
    }
}
