/*
 * Exercises the profile tab of NavigationActivity. Each test signs a provider in and opens the
 * tab, then waits until the server's company name is shown, so every edit starts from loaded data.
 * Edits go through the toolbar's edit action and the form's save button. Results are checked on
 * screen and also on the server through Provider. Local validation errors and server errors are
 * both read from the fields' TextInputLayouts; server answers are awaited first.
 */
package com.pelvatia.Fragments;

import static com.pelvatia.Fragments.HistoryFragmentTest.await;
import static com.pelvatia.Fragments.HistoryFragmentTest.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private StandInServer server;
    private Provider provider;
    /**
     * The activity showing the profile, set in setUp; every helper looks its views up here.
     */
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        provider = Provider.signIn(server, "profile@example.com");
        activity = startSignedIn();
        activity.findViewById(R.id.navigation_profile).performClick();
        ShadowLooper.idleMainLooper();
        // The profile loads asynchronously; "Acme Inspections" is the company name the sign-in
        // registered.
        await(() -> "Acme Inspections".equals(text(R.id.profile_view_company)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        // Returns null when the view is not there, so conditions can be polled while screens
        // change.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private void edit(String company, String email, String phone, String address) {
        Toolbar toolbar = activity.findViewById(R.id.profile_toolbar);
        // Runs the edit action as if picked from the toolbar menu; the edit fields are looked up
        // only after it.
        toolbar.getMenu().performIdentifierAction(R.id.menu_p_edit, 0);
        ((EditText) activity.findViewById(R.id.profile_edit_company_name_edit_text)).setText(company);
        ((EditText) activity.findViewById(R.id.profile_edit_email_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.profile_edit_phone_edit_text)).setText(phone);
        ((EditText) activity.findViewById(R.id.profile_edit_address_edit_text)).setText(address);
        activity.findViewById(R.id.profile_edit_save_btn).performClick();
    }

    private CharSequence error(int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        // Both conditions are needed: the view layout must be shown again, not only the company
        // text updated.
        edit("Best Garage", "best@example.com", "5550100", "2 High St");
        await(() -> "Best Garage".equals(text(R.id.profile_view_company))
                && activity.findViewById(R.id.profile_view_layout).isShown());
        assertEquals("best@example.com", text(R.id.profile_view_email));
        // The address is read back from the server, proving the save was sent.
        assertEquals("2 High St", provider.details().get("address").getAsString());
    }

    @Test
    public void emptyFieldsAndBadEmailAreRefusedBeforeAnyRequest() throws Exception {
        // All four fields are invalid at once, so each must get its own error.
        edit("", "not-an-email", "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.company_name_required_txt), error(R.id.profile_edit_company_name_layout));
        assertEquals(activity.getString(R.string.invalid_email_txt), error(R.id.profile_edit_email_layout));
        assertEquals(activity.getString(R.string.phone_required_txt), error(R.id.profile_edit_phone_layout));
        assertEquals(activity.getString(R.string.location_required_txt), error(R.id.profile_edit_address_layout));
        // The server still has the old company name, so no update was sent.
        assertEquals("Acme Inspections", provider.details().get("first_name").getAsString());
    }

    @Test
    public void serverErrorLandsOnItsField() throws Exception {
        // Registers a second provider so that its email is already taken at the server.
        Provider.signIn(server, "taken@example.com");
        // The second sign-in stored its own token; put this provider's back.
        SharedHelper.putKey(activity, "token", "Bearer " + provider.token);
        edit("Acme Inspections", "taken@example.com", "5550100", "1 Main St");
        // The server's validation message must land on the email field only, leaving the company
        // field without error.
        await(() -> error(R.id.profile_edit_email_layout) != null);
        assertEquals("The email has already been taken.", error(R.id.profile_edit_email_layout).toString());
        assertNull(error(R.id.profile_edit_company_name_layout));
    }

    @Test
    public void availabilitySwitchReachesServerAndPref() throws Exception {
        SwitchCompat available = activity.findViewById(R.id.profile_view_availability_switch);
        // Toggles from whatever state the loaded profile set.
        boolean wanted = !available.isChecked();
        available.performClick();
        // The switch is not clickable while its request runs; once the answer is handled it is
        // clickable again and the preference has been written.
        await(() -> available.isClickable() && SharedHelper.containsKey(activity, "available"));
        assertEquals(wanted, SharedHelper.getKeyBool(activity, "available"));
        assertEquals(wanted, provider.details().get("is_available").getAsBoolean());
        // With the server gone, the failed update gives the switch back.
        server.stop();
        available.performClick();
        // After the failed request only the switch becoming clickable again is awaited.
        await(available::isClickable);
    }

    /** Fills the change-password form (the new password twice) and saves it. */
    private void savePassword(String oldPassword, String newPassword) {
        ((EditText) activity.findViewById(R.id.old_pass_field)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_pass_field)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.conf_pass_field)).setText(newPassword);
        activity.findViewById(R.id.save_btn).performClick();
    }

    @Test
    public void passwordChangeReachesServerAndShortPasswordsAreRefused() throws Exception {
        activity.findViewById(R.id.profile_view_change_password_btn).performClick();
        ShadowLooper.idleMainLooper();
        savePassword("secret1", "short");
        // The minimum length of 6 is checked before any request: "short" has 5 characters.
        assertEquals("Password should be 6 symbols or longer",
                ((TextInputLayout) activity.findViewById(R.id.new_pass_lay)).getError().toString());

        savePassword("secret1", "newsecret");
        // A success toast follows the server's acceptance; after it only the new password works.
        await(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(provider.acceptsPassword("newsecret"));
        assertFalse(provider.acceptsPassword("secret1"));
    }

    @Test
    public void passwordRefusalAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        activity.findViewById(R.id.profile_view_change_password_btn).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong old password, which the server will refuse.
        savePassword("wrongold", "newsecret");
        // The toolbar's back arrow, pressed before the answer comes.
        Toolbar toolbar = activity.findViewById(R.id.toolbarChangePassword);
        // The back arrow is the toolbar's ImageButton child; clicking it leaves the
        // change-password screen before the answer arrives.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        await(() -> activity.findViewById(R.id.toolbarChangePassword) == null);
        // About a second of idling lets the refusal arrive after the screen is gone; the profile
        // view must still be shown.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.findViewById(R.id.profile_view_layout).isShown());
        // The refused change left the old password valid.
        assertTrue(provider.acceptsPassword("secret1"));
    }

    @Test
    public void inspectionViewStyleChoiceIsStoredAndShownChecked() {
        Toolbar toolbar = activity.findViewById(R.id.profile_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_p_inspection_style, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No style is stored yet, so no item is checked.
        assertEquals(-1, dialog.getListView().getCheckedItemPosition());
        // Clicking item 1 must store "1" under inspection_style and close the dialog.
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("1", SharedHelper.getKey(activity, "inspection_style"));

        toolbar.getMenu().performIdentifierAction(R.id.menu_p_inspection_style, 0);
        // Reopening the dialog shows the stored choice checked.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }
}
