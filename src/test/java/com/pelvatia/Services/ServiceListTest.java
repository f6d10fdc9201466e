/*
 * Robolectric tests for the service list screen. Each test signs a provider in on a fresh server
 * and opens ServiceListFragment through ServiceSteps, then picks a vehicle one way: a typed or
 * scanned VIN, year/make/model/trim pickers, heavy-equipment fields, a saved fleet vehicle, or the
 * IDK chip. It then checks the services listed in the RecyclerView and the action bar text.
 * Further tests cover a refused token emptying the list, and choosing a service to enable Submit
 * and open its details. The helpers view, chip, pick and shownServices look views up in the
 * fragment and idle the main looper, so each step's posted work has run before the next step.
 */
package com.pelvatia.Services;

import static com.pelvatia.Services.ServiceSteps.await;
import static com.pelvatia.Services.ServiceSteps.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Fragments.VehicleList.VehicleListFragment;
import com.pelvatia.R;
import com.pelvatia.Services.LoadSpinnner.LoadSpinner;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.StandIn;
import com.ralsatra.vinscanner.screen.processingVin.ProcessingVinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {

    /**
     * Set in setUp for each test; list is the services RecyclerView, looked up once and reused by
     * every helper.
     */
    private StandInServer server;
    private NavigationActivity activity;
    private ServiceListFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ServiceSteps.signIn(server, "services@example.com");
        activity = ServiceSteps.startSignedIn();
        fragment = ServiceSteps.openServiceList(activity);
        list = view(R.id.recyclerServices);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) fragment.getView().findViewById(id);
    }

    private List<String> shownServices() {
        // Reads only the rows currently attached to the RecyclerView, which is enough for the
        // three or four services these tests expect.
        await(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.service_name)).getText().toString());
        return names;
    }

    private void chip(int id) {
        view(id).performClick();
        // Idling after the click runs the work the click posted, such as switching panels or
        // starting a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker's list and taps the item, as the user does. */
    private void pick(int spinnerId, String item) {
        LoadSpinner spinner = view(spinnerId);
        AutoCompleteTextView text = spinner.findViewById(R.id.spinner);
        // Waits until the picker's adapter has items, because the tap below searches those items.
        await(() -> text.getAdapter() != null && text.getAdapter().getCount() > 0);
        text.performClick();
        for (int i = 0; i < text.getAdapter().getCount(); i++) {
            if (item.equals(text.getAdapter().getItem(i))) {
                // The drop-down's list reports the tap on its row.
                android.widget.ListView rows = new android.widget.ListView(activity);
                rows.setAdapter(text.getAdapter());
                text.getOnItemClickListener().onItemClick(rows, null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test, naming the item, when the picker does not offer it.
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void typedVinSendsOnlyAtSeventeenCharactersAndShowsItsServices() {
        EditText vin = view(R.id.textInputEditTextVin);
        // Sixteen characters: no request is sent, so the list stays empty and the progress bar
        // stays hidden; the appended seventeenth character then sends the lookup.
        vin.setText("4T1BF1FK5HU00010");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        vin.append("1");
        assertEquals(List.of("Full vehicle inspection", "Quick walk-around", "Tag and key check"), shownServices());
        // The action bar shows "VIN " followed by the full seventeen characters.
        assertEquals("VIN 4T1BF1FK5HU000101", ((TextView) view(R.id.textViewActionBar)).getText().toString());
    }

    @Test
    public void unknownVinShowsNotParsed() {
        ((EditText) view(R.id.textInputEditTextVin)).setText("ZZZ00000000000000");
        com.google.android.material.textfield.TextInputLayout layout = view(R.id.textInputLayoutVin);
        await(() -> layout.getError() != null);
        assertEquals(activity.getString(R.string.scan_vin_field_vin_error), layout.getError().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void scannedVinGoesIntoThePanel() {
        // The camera permission is granted beforehand, so the scan button can go straight to the
        // scanner activity.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        chip(R.id.buttonScan);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessingVinActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("vin", scan.getStringExtra("scanner_type"));
        // The scanner's result is delivered to the activity. Its VIN lands in the text field and
        // drives the same lookup as a typed VIN.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("vision_detect_vin_code_extra", "2HGFC2F59JH000102")
                .putExtra("vision_detect_type_detect_extra", "barcode")
                .putExtra("vision_detect_type_enter_extra", "scan"));
        assertEquals("2HGFC2F59JH000102", ((EditText) view(R.id.textInputEditTextVin)).getText().toString());
        assertEquals(List.of("Full vehicle inspection", "Quick walk-around", "Tag and key check"), shownServices());
    }

    @Test
    public void yearMakeModelTrimShowServices() {
        chip(R.id.chipVehicle);
        // Each pick waits for its picker to have items before tapping, so the picks go in year,
        // make, model, trim order.
        pick(R.id.spinnerYear, "2018");
        pick(R.id.spinnerMake, "Honda");
        pick(R.id.spinnerModel, "Civic");
        pick(R.id.spinnerTrim, "EX");
        assertEquals(List.of("Full vehicle inspection", "Quick walk-around", "Tag and key check"), shownServices());
        assertEquals("2018 Honda Civic", ((TextView) view(R.id.textViewActionBar)).getText().toString());
    }

    @Test
    public void heavyEquipmentLoadsWhenTheKeyboardCloses() {
        ServiceSteps.enterHeavy(activity, fragment.getView(), "2012", "Caterpillar", "320D");
        // Heavy equipment gets its own list, with the heavy equipment check in place of the full
        // vehicle inspection.
        assertEquals(List.of("Quick walk-around", "Heavy equipment check", "Tag and key check"), shownServices());
    }

    @Test
    public void savedFleetVehicleIsChosenFromThePagedList() {
        chip(R.id.chipSelect);
        // After the select chip, the select button opens VehicleListFragment.
        chip(R.id.buttonSelectVehicle);
        await(() -> current(activity) instanceof VehicleListFragment);
        RecyclerView cars = current(activity).getView().findViewById(R.id.recyclerViewVehicle);
        await(() -> cars.getChildCount() > 0);
        // Scrolling to the end of the first page loads the next one.
        int firstPage = cars.getAdapter().getItemCount();
        cars.scrollBy(0, 100000);
        await(() -> cars.getAdapter().getItemCount() > firstPage);
        // Scrolls back and idles so the wanted row is laid out, since rowWithText searches
        // attached rows only.
        cars.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rowWithText(cars, "Pool car 2").performClick();
        await(() -> current(activity) instanceof ServiceListFragment);
        // The chosen fleet vehicle's VIN is shown in the panel once the app returns to the service
        // list.
        assertTrue(((TextView) view(R.id.textViewVehicle)).getText().toString().contains("2HGFC2F59JH000102"));
        assertEquals(List.of("Full vehicle inspection", "Quick walk-around", "Tag and key check"), shownServices());
    }

    /**
     * Matches the secondary text of attached rows only and throws when no row shows the text.
     */
    private static View rowWithText(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.item_text_secondary)).getText().toString().equals(text))
                return rows.getChildAt(i);
        throw new AssertionError(text + " not shown");
    }

    @Test
    public void idkShowsTheServicesForAnUnknownVehicle() {
        chip(R.id.chipIDK);
        // With IDK the list has all four services, including both the full and the heavy equipment
        // checks.
        assertEquals(List.of("Full vehicle inspection", "Quick walk-around", "Heavy equipment check", "Tag and key check"), shownServices());
    }

    @Test
    public void refusedServiceListIsEmptied() {
        // A token the server no longer knows: the list request is answered 401, with no body.
        com.pelvatia.Helper.SharedHelper.putKey(activity, "token", "revoked");
        // The IDK chip sends the list request with the revoked token.
        chip(R.id.chipIDK);
        // The empty view shows and the adapter holds no items.
        await(() -> view(R.id.textViewEmptyServices).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void chosenServiceEnablesSubmitAndItsDetailsShow() {
        chip(R.id.chipIDK);
        // Waits until the rows are shown, because the clicks below go to rows by index.
        shownServices();
        com.pelvatia.Helper.View.MaterialRoundButton submit = view(R.id.materialRoundButtonSubmit);
        // The tag service needs NFC, which this device lacks: chosen, it leaves Submit disabled.
        list.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(submit.isEnable());
        // Row 2 is the heavy equipment check, which needs no NFC, so choosing it enables Submit.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit.isEnable());
        // The info button replaces the current fragment with the service's details, which are read
        // through current(activity).
        list.getChildAt(2).findViewById(R.id.service_info_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View detail = current(activity).getView();
        assertEquals("Heavy equipment check", ((TextView) detail.findViewById(R.id.service_name)).getText().toString());
        assertEquals("$89", ((TextView) detail.findViewById(R.id.service_price)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.service_description)).getText().toString().startsWith("Hours meter"));
    }
}
