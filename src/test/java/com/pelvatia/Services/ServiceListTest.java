package com.pelvatia.Services;

import static com.pelvatia.Services.ServiceSteps.await;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ServiceSteps.signIn(server, "services@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" + (v instanceof EditText ? " err=" + ((EditText) v).getError() : "") : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void typedVinShowsItsServices() {
        NavigationActivity activity = ServiceSteps.startSignedIn();
        ServiceListFragment fragment = ServiceSteps.openServiceList(activity);
        EditText vin = fragment.getView().findViewById(R.id.textInputEditTextVin);
        vin.setText("4T1BF1FK5HU000101");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerServices);
        try { await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0); } catch (AssertionError e) { dump(fragment.getView(), ""); throw e; }
        assertEquals("Full vehicle inspection", ((TextView) list.getChildAt(0).findViewById(R.id.service_name)).getText().toString());
        TextView bar = fragment.getView().findViewById(R.id.textViewActionBar);
        assertEquals("VIN 4T1BF1FK5HU000101", bar.getText().toString());
    }
}
