/*
 * Drives registration from SignUpActivity through mobile verification against a StandInServer. The
 * tests fill the form, set the address either by typing it or through the map screen
 * (LocationFragment), may take a photo through the picker and the camera intent, press Sign up and
 * then enter the code the server made. They check the outcome by reading the server's state: the
 * provider id, the uploaded media and the current code. Permission requests and the camera app are
 * answered by hand through Robolectric's shadows, because no system dialog or other app runs.
 * Further tests cover the places search with a map tap, resending the code, field-by-field checks
 * and an email that is already taken.
 */
package com.pelvatia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;
import com.pelvatia.MapsStandIn;
import com.pelvatia.Api.SelfSigningClientBuilder;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.SignUpActivity;
import com.pelvatia.Fragments.MobileVerificationFragment;
import com.pelvatia.Helper.PhotoPickerDialog;
import com.pelvatia.Location.LocationFragment;
import com.pelvatia.R;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String EMAIL = "new.garage@pelvatia.test";
    private static final String ADDRESS = "1 Main St, San Mateo, CA 94401, USA";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AuthSteps.deliverDeviceToken();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The registration screen as the system starts it from its manifest entry. */
    private static SignUpActivity signUpScreen() {
        // The intent names the component explicitly. resolveActivity returns non-null only if the
        // activity is declared in the manifest, so the assertion checks that entry.
        Intent intent = new Intent().setComponent(new ComponentName(ApplicationProvider.getApplicationContext(), SignUpActivity.class));
        assertNotNull(ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every field except the address is set, so each caller decides how the address gets filled.
     * Calling this again overwrites all five fields.
     */
    private static void fill(SignUpActivity activity, String password, String confirmation) {
        type(activity, R.id.textInputEditTextCompany, "Main Street Garage");
        type(activity, R.id.textInputEditTextEmail, EMAIL);
        type(activity, R.id.textInputEditTextPhone, "5550100");
        type(activity, R.id.textInputEditTextPassword, password);
        type(activity, R.id.textInputEditTextConfirmPassword, confirmation);
    }

    private static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /**
     * Opens the map screen with the typed address and confirms it. The map itself can't load on
     * this host (no Google Play services); the screen still works.
     */
    private static void confirmAddressOnMap(SignUpActivity activity) {
        // The typed address has to reach the map's search field, which the check below confirms.
        type(activity, R.id.textInputEditTextAddress, ADDRESS);
        activity.findViewById(R.id.imageViewAddress).performClick();
        // The map fragment is added through a transaction, so the test waits until the fragment
        // manager lists it.
        AuthSteps.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LocationFragment));
        LocationFragment map = (LocationFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationFragment).findFirst().get();
        EditText search = map.getView().findViewById(com.google.android.libraries.places.R.id.places_autocomplete_search_input);
        assertEquals(ADDRESS, search.getText().toString());
        Toolbar toolbar = map.getView().findViewById(R.id.toolbar);
        // The confirm menu item is run as a tap would run it. The call returns true only when an
        // item handled it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_action_confirm, 0));
        AuthSteps.await(() -> true);
        // Confirming removes the map fragment, which returns the user to the form.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LocationFragment));
    }

    /** Answers the pending permission request as the system's dialog does. */
    private static void answerPermissions(Activity activity, int answer) {
        // The loop body is empty because the condition does the work: it drops started-for-result
        // intents until it reaches a permission request, or null if none was made, which the
        // assertion then reports.
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
        }
        assertNotNull(request);
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer.
        java.util.Arrays.fill(results, answer);
        // Grants are also recorded on the shadow, so later permission checks agree with the result
        // that is delivered.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(activity).grantPermissions(names);
        // The result carries the names and results in the extras the framework reads, which routes
        // it to the activity's permission callback.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Takes a photo: grants the permissions, chooses the camera and lets the camera app write the file. */
    private static String takePhoto(SignUpActivity activity) throws Exception {
        // The device's camera app.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // The camera component is registered, and the filter with the DEFAULT category lets the
        // image-capture intent resolve to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);

        // The user first answers the location request the screen made when it opened.
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // Tapping the photo button asks for permissions first. Granting them then opens the picker
        // dialog.
        activity.findViewById(R.id.imageViewEdit).performClick();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        AuthSteps.await(() -> true);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.getListView();
        // Item 1 is checked against the resource array, so a reorder of the capture methods fails
        // here instead of opening the wrong source.
        assertEquals(activity.getResources().getStringArray(R.array.photo_capture_methods)[1], items.getAdapter().getItem(1));
        shadowOf(items).performItemClick(1);
        AuthSteps.await(() -> true);

        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's file provider.
        assertEquals("com.pelvatia.fileprovider", output.getAuthority());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera app writes the file behind the URI (the JVM host can't pass a descriptor).
        File file = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The file built from the pictures directory and the URI's last segment must be the same
        // file the dialog will read, so the written bytes are the ones it uploads.
        assertEquals(PhotoPickerDialog.photoPath, file.getAbsolutePath());
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is OK with null data, as it is when the photo has been written to
        // EXTRA_OUTPUT. The app then reads the file instead of the intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The file name is returned so the test can find the upload on the server.
        return new File(PhotoPickerDialog.photoPath).getName();
    }

    private static MobileVerificationFragment verification(SignUpActivity activity) {
        // The result is null until the verification screen has been added, and it stays null when
        // sign-up fails.
        return (MobileVerificationFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MobileVerificationFragment).findFirst().orElse(null);
    }

    private static void enterCode(MobileVerificationFragment fragment, String code) {
        EditText field = fragment.getView().findViewById(R.id.code_field);
        // Only the code is set here. The draw that follows is what makes the field report it.
        field.setText(code);
        // The field reports its text when it draws.
        field.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void registrationWithAddressAndPhotoThenMobileVerificationOpensNavigation() throws Exception {
        SignUpActivity activity = signUpScreen();
        fill(activity, "secret12", "secret12");
        confirmAddressOnMap(activity);
        assertEquals(ADDRESS, ((EditText) activity.findViewById(R.id.textInputEditTextAddress)).getText().toString());
        String photoName = takePhoto(activity);

        activity.findViewById(R.id.buttonSignUp).performClick();
        // The fragment's view is created after the fragment is added, so the test waits for both.
        AuthSteps.await(() -> verification(activity) != null && verification(activity).getView() != null);
        long id = server.providerId(EMAIL);
        assertTrue(id > 0);
        assertNotNull(server.media("providers/" + id + "/" + photoName));
        assertTrue(activity.isValidToken());
        MobileVerificationFragment fragment = verification(activity);
        assertEquals("5550100", ((TextView) fragment.getView().findViewById(R.id.phone_text)).getText().toString());

        // A wrong code shows the server's message and keeps the screen.
        String code = server.verificationCode(EMAIL);
        // The code entered is sure to be wrong: "1111" if the real code is "0000", otherwise
        // "0000".
        enterCode(fragment, code.equals("0000") ? "1111" : "0000");
        AuthSteps.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The verification code is invalid.", message.getText().toString());
        // The dialog is dismissed before the right code is entered, as a user would dismiss it.
        ShadowDialog.getLatestDialog().dismiss();

        enterCode(fragment, code);
        AuthSteps.await(activity::isFinishing);
        assertTrue(activity.isMobileVerified());
        // Verification finishes sign-up and requests navigation.
        assertNotNull(AuthSteps.started(activity, NavigationActivity.class.getName()));
    }

    @Test
    public void addressFoundByThePlacesSearchOrATapOnTheMapReachesTheRegistration() throws Exception {
        String found = "2 Elm St, San Mateo, CA 94401, USA";
        String tapped = "3 Oak St, San Mateo, CA 94401, USA";
        LatLng position = new LatLng(37.5601, -122.3101);
        // The geocoder is given both addresses. The tap below lands at 37.5702, -122.3199, close
        // to but not on the tapped address's 37.5701, -122.3201, and must still resolve to that
        // address.
        MapsStandIn.Geocoding.knows(found, "US", position.latitude, position.longitude);
        MapsStandIn.Geocoding.knows(tapped, "US", 37.5701, -122.3201);
        SignUpActivity activity = signUpScreen();
        fill(activity, "secret12", "secret12");
        activity.findViewById(R.id.imageViewAddress).performClick();
        AuthSteps.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LocationFragment));
        LocationFragment screen = (LocationFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationFragment).findFirst().get();
        // loadMap supplies a map whose markers and camera the test can inspect.
        MapsStandIn.LoadedMap map = MapsStandIn.loadMap(screen);

        EditText search = screen.getView().findViewById(com.google.android.libraries.places.R.id.places_autocomplete_search_input);
        search.setText("2 elm st");
        // The search action replaces the partial text with the full address that was found, once
        // the lookup answers.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AuthSteps.await(() -> found.equals(search.getText().toString()));
        // Exactly one marker is placed, at the found position, and the camera is moved to the same
        // point.
        assertEquals(1, map.markers.size());
        assertEquals(position, map.markers.get(0)[0]);
        assertEquals(position, map.camera.target);
        // The tap is sent straight to the screen's map callback, and it replaces the search text.
        screen.onMapClick(new LatLng(37.5702, -122.3199));
        assertEquals(tapped, search.getText().toString());
        Toolbar toolbar = screen.getView().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_action_confirm, 0));
        AuthSteps.await(() -> true);
        assertEquals(tapped, ((EditText) activity.findViewById(R.id.textInputEditTextAddress)).getText().toString());

        activity.findViewById(R.id.buttonSignUp).performClick();
        AuthSteps.await(() -> verification(activity) != null);
        // The profile is read back with the app's own client and the stored token. The saved
        // address must be the tapped one, not the one found by the search.
        OkHttpClient client = SelfSigningClientBuilder.createClient(activity);
        Request details = new Request.Builder().url("https://" + StandIn.HOST + "/providerApi/userdetails")
                .header("Authorization", activity.getToken()).build();
        try (Response response = client.newCall(details).execute()) {
            assertEquals(tapped, JsonParser.parseString(response.body().string()).getAsJsonObject().get("address").getAsString());
        }
    }

    @Test
    public void resendAsksTheServerForANewCode() {
        SignUpActivity activity = signUpScreen();
        fill(activity, "secret12", "secret12");
        // Here the address is typed into the form, and the map screen is not used.
        type(activity, R.id.textInputEditTextAddress, ADDRESS);
        activity.findViewById(R.id.buttonSignUp).performClick();
        AuthSteps.await(() -> verification(activity) != null && verification(activity).getView() != null);
        String first = server.verificationCode(EMAIL);
        // The loop presses resend at most five times, stopping as soon as the server's code
        // differs from the first. After each press it waits for the button to show again before it
        // checks.
        for (int i = 0; i < 5 && first.equals(server.verificationCode(EMAIL)); i++) {
            verification(activity).getView().findViewById(R.id.resend_btn).performClick();
            View resend = verification(activity).getView().findViewById(R.id.resend_btn);
            AuthSteps.await(() -> resend.getVisibility() == View.VISIBLE);
        }
        assertTrue(!first.equals(server.verificationCode(EMAIL)));
        // No dialog appeared, so no resend failed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void formIsCheckedFieldByFieldBeforeAnyRequest() {
        SignUpActivity activity = signUpScreen();
        // With an empty form, the first error is on the company field.
        activity.findViewById(R.id.buttonSignUp).performClick();
        assertEquals(activity.getString(R.string.company_name_required_txt), error(activity, R.id.textInputLayoutCompany));

        fill(activity, "secret12", "secret12");
        type(activity, R.id.textInputEditTextEmail, "not-an-email");
        activity.findViewById(R.id.buttonSignUp).performClick();
        assertEquals(activity.getString(R.string.invalid_email_txt), error(activity, R.id.textInputLayoutEmail));

        // Both passwords have five characters, which is too short.
        fill(activity, "12345", "12345");
        activity.findViewById(R.id.buttonSignUp).performClick();
        assertEquals(activity.getString(R.string.too_short_pass_txt), error(activity, R.id.textInputLayoutPassword));

        fill(activity, "secret12", "secret13");
        activity.findViewById(R.id.buttonSignUp).performClick();
        // A mismatched confirmation must show some error. Its text is not checked.
        assertNotNull(error(activity, R.id.textInputLayoutConfirmPassword));

        fill(activity, "secret12", "secret12");
        activity.findViewById(R.id.buttonSignUp).performClick();
        // With every other field valid, a missing address is the last thing reported.
        assertEquals(activity.getString(R.string.location_required_txt), error(activity, R.id.textInputLayoutAddress));
        // A result of -1 means the server has no such provider, so none of these clicks sent a
        // request.
        assertEquals(-1, server.providerId(EMAIL));
    }

    @Test
    public void takenEmailComesBackOnTheEmailField() {
        // The same email is registered first, so the form's request is refused.
        AuthSteps.registerManual(EMAIL, "secret12");
        SignUpActivity activity = signUpScreen();
        fill(activity, "secret12", "secret12");
        type(activity, R.id.textInputEditTextAddress, ADDRESS);
        activity.findViewById(R.id.buttonSignUp).performClick();
        AuthSteps.await(() -> error(activity, R.id.textInputLayoutEmail) != null);
        assertEquals("The email has already been taken.", error(activity, R.id.textInputLayoutEmail));
        // The form stays visible and no verification screen is added after the refusal.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollViewSignUp).getVisibility());
        assertNull(verification(activity));
    }
}
