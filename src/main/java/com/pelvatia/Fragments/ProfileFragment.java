/*
 * Shows a provider's profile as a read-only view and as an edit form, loads it from the API, and
 * saves edits back. On view creation it fetches the provider details through a shared
 * ProviderCallback. Each successful response goes through updateSavedData, which fills both the
 * view and the form, stores the provider, and picks view or edit mode from startEditMode. A save
 * builds a new Provider from the form with getProvider, validates it locally and sends it through
 * the same callback, so server field errors return to the form. The availability switch and the
 * photo picker run on their own, while the map picker and mobile verification run as child
 * fragments over R.id.container and are removed when they report back.
 */
package com.pelvatia.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.RequestOptions;
import com.ralsatra.inspection.GlideApp;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Helper.PhotoPickerDialog;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Location.LocationFragment;
import com.pelvatia.Models.Provider;
import com.pelvatia.Models.ProviderLocation;
import com.pelvatia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment is its own listener for the toolbar menu, the availability switch, the location
 * picker result and the verification result, so all of them call back into this instance.
 */
public class ProfileFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener, LocationFragment.OnProviderLocationChangedListener, MobileVerificationFragment.VerificationCallback {

    /**
     * The pick and capture codes are handed to PhotoPickerDialog and then used by onActivityResult
     * to tell the two results apart, so all three codes must stay distinct.
     */
    private static final int CAPTURE_PHOTO_REQUEST_CODE = 5;
    private static final int PICK_PHOTO_REQUEST_CODE = 4;
    private static final int PHOTOS_PERMISSIONS_REQUEST_CODE = 6;
    /**
     * Argument key read in onCreate; when true, the first profile that loads is shown in edit mode
     * instead of view mode.
     */
    public static final String START_EDIT_MODE = "start_edit_mode";

    private Toolbar toolbar;
    private ConstraintLayout profileContainerLayout;
    private ProgressBar profileLoadingProgressBar;
    private CircularImageView profileImageView;
    private ImageButton profileImageEditBtn;
    private ConstraintLayout profileViewLayout;
    private ConstraintLayout profileEditLayout;
    private SwitchCompat profileViewAvalabilitySwitch;
    private TextView profileViewCompany;
    private TextView profileViewMail;
    private TextView profileViewPhone;
    private TextView profileViewAddress;
    private TextView profileViewVerifyBtn;
    private Button profileViewChangePasswordBtn;
    private TextView profileViewLogoutBtn;
    private TextInputLayout profileEditCompanyLayout;
    private TextInputLayout profileEditMailLayout;
    private TextInputLayout profileEditPhoneLayout;
    private TextInputLayout profileEditAddressLayout;
    private TextInputEditText profileEditCompanyEditText;
    private TextInputEditText profileEditMailEditText;
    private TextInputEditText profileEditPhoneEditText;
    private TextInputEditText profileEditAddressEditText;
    private ImageView profileEditSetAddressBtn;
    private Button profileEditSaveBtn;

    /**
     * One callback instance serves both fetches and saves, so a save response refreshes the screen
     * exactly as a fetch does.
     */
    private ProviderCallback callback;
    /**
     * The last provider applied by updateSavedData, or the form snapshot taken when edit mode
     * starts; null until one of those runs. It supplies the verified flag to getProvider and the
     * phone number to the verification screen.
     */
    private Provider provider;
    /**
     * Starts empty, gets its address from each loaded profile, and is replaced by the map picker's
     * result; it is what the picker opens with.
     */
    private ProviderLocation location;
    /**
     * Local file path of a newly picked or captured photo; while it is empty getProvider sets no
     * picture, so the stored one is not resent.
     */
    private String path = "";
    private boolean startEditMode;

    /**
     * Non-null only while the child screen is attached; moveToMap and moveToMobileConfirmation
     * check it so a second tap cannot add a duplicate.
     */
    private LocationFragment locationFragment;
    private MobileVerificationFragment verificationFragment;


    /**
     * With no arguments, onCreate reads startEditMode as false, so the profile opens in view mode.
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    public static ProfileFragment newInstance(boolean editMode) {
        ProfileFragment fragment = new ProfileFragment();

        Bundle args = new Bundle();
        args.putBoolean(START_EDIT_MODE, editMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments, as from the no-argument newInstance, count as false.
        startEditMode = getArguments() != null && getArguments().getBoolean(START_EDIT_MODE, false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        view.<TextView>findViewById(R.id.build_version).setText("5.18.1");

        toolbar = view.findViewById(R.id.profile_toolbar);
        // The menu must be inflated here, because setEditStateEnabled later looks up menu_p_edit
        // in it.
        toolbar.inflateMenu(R.menu.menu_profile);
        toolbar.setOnMenuItemClickListener(this);

        profileContainerLayout = view.findViewById(R.id.profile_container_layout);
        profileLoadingProgressBar = view.findViewById(R.id.profile_loading_progress_bar);
        profileImageView = view.findViewById(R.id.profile_image_view);
        profileImageEditBtn = view.findViewById(R.id.profile_image_edit_btn);
        profileViewLayout = view.findViewById(R.id.profile_view_layout);
        profileEditLayout = view.findViewById(R.id.profile_edit_layout);
        profileViewAvalabilitySwitch = view.findViewById(R.id.profile_view_availability_switch);
        profileViewCompany = view.findViewById(R.id.profile_view_company);
        profileViewMail = view.findViewById(R.id.profile_view_email);
        profileViewPhone = view.findViewById(R.id.profile_view_phone);
        profileViewAddress = view.findViewById(R.id.profile_view_address);
        profileViewVerifyBtn = view.findViewById(R.id.profile_view_verify_btn);
        profileViewChangePasswordBtn = view.findViewById(R.id.profile_view_change_password_btn);
        profileViewLogoutBtn = view.findViewById(R.id.profile_view_logout_btn);
        profileEditCompanyLayout = view.findViewById(R.id.profile_edit_company_name_layout);
        profileEditMailLayout = view.findViewById(R.id.profile_edit_email_layout);
        profileEditPhoneLayout = view.findViewById(R.id.profile_edit_phone_layout);
        profileEditAddressLayout = view.findViewById(R.id.profile_edit_address_layout);
        profileEditCompanyEditText = view.findViewById(R.id.profile_edit_company_name_edit_text);
        profileEditMailEditText = view.findViewById(R.id.profile_edit_email_edit_text);
        profileEditPhoneEditText = view.findViewById(R.id.profile_edit_phone_edit_text);
        profileEditAddressEditText = view.findViewById(R.id.profile_edit_address_edit_text);
        profileEditSetAddressBtn = view.findViewById(R.id.profile_edit_set_address_btn);
        profileEditSaveBtn = view.findViewById(R.id.profile_edit_save_btn);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The verification screen reads the phone from the stored provider, so this button only
        // works after a profile has loaded or edit mode has snapshotted the form.
        profileViewVerifyBtn.setOnClickListener((v) -> moveToMobileConfirmation());

        profileViewChangePasswordBtn.setOnClickListener((v) -> addFragment(ChangePasswordFragment.newInstance()));

        // 777 is the logout action
        profileViewLogoutBtn.setOnClickListener((v) -> getOnFragmentActionListener().onFragmentAction(777, null));

        profileViewAvalabilitySwitch.setOnCheckedChangeListener(this);

        profileImageEditBtn.setOnClickListener((v) -> showPhotoEditDialogIfCan());

        profileEditSetAddressBtn.setOnClickListener((v) -> moveToMap());

        profileEditSaveBtn.setOnClickListener((v) -> saveProviderProfileIfCan());

        // Created after the views are bound, because its responses write straight into them
        // through updateSavedData and setLoadingStateEnabled.
        callback = new ProviderCallback(getContext());
        location = new ProviderLocation();

        // With no connection the loading state is switched off, so the container shows with empty
        // fields next to the network alert.
        if (Utils.checkInternetConnection(getActivity())) {
            setLoadingStateEnabled(true);

            ApiClient.build().getProviderDetails(getToken(), callback);
        } else {
            setLoadingStateEnabled(false);
            Utils.showNetworkAlert(getActivity());
        }

    }

    /**
     * Builds a new Provider from the edit fields rather than from the stored one; the company name
     * goes into the first name. The verified flag comes from the stored provider when there is
     * one; otherwise it is inferred from whether the verify button is hidden.
     */
    private Provider getProvider() {
        Provider provider = new Provider();
        provider.setFirstName(profileEditCompanyEditText.getText().toString());
        provider.setEmail(profileEditMailEditText.getText().toString());
        provider.setPhone(profileEditPhoneEditText.getText().toString());
        provider.setAddress(profileEditAddressEditText.getText().toString());
        provider.setAvailable(profileViewAvalabilitySwitch.isChecked());
        provider.setMobileVerified(this.provider == null ? profileViewVerifyBtn.getVisibility() == View.GONE : this.provider.isMobileVerified());

        if (path != null && !path.isEmpty()) {
            provider.setPicture(path);
        }

        return provider;
    }

    /**
     * Adds the location picker as a child fragment on the back stack so Back can close it.
     * commitAllowingStateLoss lets the commit go through even after state has been saved. The
     * picker reports back through onProviderLocationChanged.
     */
    private void moveToMap() {

        if (locationFragment == null) {
            locationFragment = LocationFragment.newInstance(location);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.container, locationFragment);
            transaction.addToBackStack(locationFragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            UIUtil.hideKeyboard(getActivity());
        }

    }

    /**
     * Same pattern as moveToMap, seeded with the stored provider's phone. The result arrives in
     * onMobileVerified or onVerificationCancelled, and both remove the child.
     */
    private void moveToMobileConfirmation() {
        if (verificationFragment == null) {
            verificationFragment = MobileVerificationFragment.newInstance(provider.getPhone());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.container, verificationFragment);
            transaction.addToBackStack(verificationFragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            UIUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all the errors show at once.
     * Each field's layout error is either set or cleared, and the method returns false if any
     * check failed. The email gets two checks; the format check runs second, so its message, or
     * its clearing, is what that layout ends up showing.
     */
    private boolean validateProvider(Provider provider) {
        boolean isValid = true;

        if (provider.getFirstName().isEmpty()) {
            profileEditCompanyLayout.setError(getString(R.string.company_name_required_txt));
            isValid = false;
        } else {
            profileEditCompanyLayout.setError(null);
        }

        if (provider.getEmail().isEmpty()) {
            profileEditMailLayout.setError(getString(R.string.email_required_txt));
            isValid = false;
        } else {
            profileEditMailLayout.setError(null);
        }

        if (!Utils.isValidEmail(provider.getEmail())) {
            profileEditMailLayout.setError(getString(R.string.invalid_email_txt));
            isValid = false;
        } else {
            profileEditMailLayout.setError(null);
        }

        if (provider.getPhone().isEmpty()) {
            profileEditPhoneLayout.setError(getString(R.string.phone_required_txt));
            isValid = false;
        } else {
            profileEditPhoneLayout.setError(null);
        }

        if (provider.getAddress().isEmpty()) {
            profileEditAddressLayout.setError(getString(R.string.location_required_txt));
            isValid = false;
        } else {
            profileEditAddressLayout.setError(null);
        }

        return isValid;
    }

    /**
     * Only the API call depends on validation. The keyboard is hidden in both outcomes so that
     * error messages are not covered.
     */
    private void saveProviderProfileIfCan() {
        if (Utils.checkInternetConnection(getActivity())) {
            if (validateProvider(getProvider())) {
                saveProviderProfile(getProvider());
            }

            UIUtil.hideKeyboard(getActivity());

        } else {
            Utils.showNetworkAlert(getActivity());
        }
    }

    /**
     * From Android 6.0 on, missing storage or camera permissions are requested and the method
     * returns. The picker then opens from onRequestPermissionsResult once all three are granted.
     * Older versions grant these at install, so the dialog opens straight away.
     */
    private void showPhotoEditDialogIfCan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Utils.checkCameraPermissions(getContext())) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        PHOTOS_PERMISSIONS_REQUEST_CODE);
                return;
            }
        }

        PhotoPickerDialog.build(this, new int[] {PICK_PHOTO_REQUEST_CODE, CAPTURE_PHOTO_REQUEST_CODE});
    }

    private void saveProviderProfile(Provider provider) {
        // Cleared before the request so that updateSavedData, run on the response, returns the
        // screen to view mode.
        startEditMode = false;

        setLoadingStateEnabled(true);

        ApiClient.build().saveProviderProfile(provider, getToken(), callback);
    }

    /**
     * Discards edits by reloading the profile from the server. The response refills the form and
     * view through updateSavedData, which re-applies the mode from startEditMode.
     */
    private void cancelProfileEdit() {
        UIUtil.hideKeyboard(getActivity());

        if (Utils.checkInternetConnection(getActivity())) {
            setLoadingStateEnabled(true);

            ApiClient.build().getProviderDetails(getToken(), callback);
        } else {
            setLoadingStateEnabled(false);
            Utils.showNetworkAlert(getActivity());
        }
    }

    /**
     * Switches between view and edit mode together. Editing shows a cancel icon wired to
     * cancelProfileEdit, hides the edit menu item, shows the photo edit button, swaps the two
     * layouts and hides the bottom navigation; leaving edit mode reverses each of these.
     */
    private void setEditStateEnabled(boolean enabled) {

        if (!enabled) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_cancel);
        }

        toolbar.setNavigationOnClickListener(enabled ? (v) -> cancelProfileEdit() : null);

        toolbar.getMenu().findItem(R.id.menu_p_edit).setVisible(!enabled);

        profileImageEditBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);

        profileViewLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        profileEditLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        getBottomNavigationCallback().stateBottomNavigation(!enabled);
    }

    /**
     * The progress bar and the profile container are never visible at the same time.
     */
    private void setLoadingStateEnabled(boolean enabled) {
        profileLoadingProgressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        profileContainerLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the provider, then writes each field into both its view text and its edit field and
     * clears that field's error, so cancelling an edit shows the saved values again.
     */
    private void updateSavedData(Provider provider) {
        this.provider = provider;

        profileEditCompanyLayout.setError(null);
        profileEditCompanyEditText.setText(provider.getFirstName());
        profileViewCompany.setText(provider.getFirstName());

        profileEditMailLayout.setError(null);
        profileEditMailEditText.setText(provider.getEmail());
        profileViewMail.setText(provider.getEmail());

        profileEditPhoneLayout.setError(null);
        profileEditPhoneEditText.setText(provider.getPhone());
        profileViewPhone.setText(provider.getPhone());
        // The verify button is hidden once the phone is verified, and the parent activity is told
        // the same flag.
        profileViewVerifyBtn.setVisibility(provider.isMobileVerified() ? View.GONE : View.VISIBLE);
        // update parent activity
        getParentActivity().setMobileVerified(provider.isMobileVerified());

        profileEditAddressLayout.setError(null);
        profileEditAddressEditText.setText(provider.getAddress());
        profileViewAddress.setText(provider.getAddress());
        // Keeps the picker's starting address in step with the saved profile.
        location.setAddress(provider.getAddress());

        // The listener is detached while the switch is set from data, so the programmatic change
        // does not trigger onCheckedChanged and send a status update.
        profileViewAvalabilitySwitch.setOnCheckedChangeListener(null);
        profileViewAvalabilitySwitch.setChecked(provider.isAvailable());
        profileViewAvalabilitySwitch.setOnCheckedChangeListener(this);

        // Only a non-empty picture URL is loaded, sized to the image view's current width and
        // height; without one the image view keeps what it already shows.
        if (provider.getPicture() != null && !provider.getPicture().isEmpty()) {

            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .override(profileImageView.getWidth(), profileImageView.getHeight())
                    .placeholder(R.drawable.ic_user_placeholder)
                    .error(R.drawable.ic_user_placeholder);

            GlideApp.with(getContext()).load(provider.getPicture()).apply(options).into(profileImageView);
        }

        // Runs last, after every field is filled, so the chosen mode shows complete data.
        setEditStateEnabled(startEditMode);
    }

    /**
     * The server's errors are keyed by field name. A null map changes nothing; otherwise the
     * company, phone and address errors are cleared before each entry is applied.
     */
    private void handleErrorProfileUpdate(HashMap<String, String> errors) {
        // something wrong with saving
        if (errors != null) {

            profileEditCompanyLayout.setError(null);
            profileEditPhoneLayout.setError(null);
            profileEditAddressLayout.setError(null);

            for (String key : errors.keySet()) {
                fillErrorInLayout(key, errors.get(key));
            }
        }
    }

    /**
     * The server key "mobile" maps to the phone field. Any key without a field of its own is shown
     * as a long toast, so that message still reaches the user.
     */
    private void fillErrorInLayout(String key, String errorMsg) {
        switch (key) {
            case "first_name":
                profileEditCompanyLayout.setError(errorMsg);
                break;
            case "email":
                profileEditMailLayout.setError(errorMsg);
                break;
            case "mobile":
                profileEditPhoneLayout.setError(errorMsg);
                break;
            case "address":
                profileEditAddressLayout.setError(errorMsg);
                break;
            default:
                Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHOTOS_PERMISSIONS_REQUEST_CODE:
                // Needs three results, all granted, matching the three permissions requested in
                // that order in showPhotoEditDialogIfCan.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    PhotoPickerDialog.build(this, new int[] {PICK_PHOTO_REQUEST_CODE, CAPTURE_PHOTO_REQUEST_CODE});

                } else {
                    // Otherwise read storage alone is requested again under request code 1, whose
                    // result falls to the default branch below.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image comes back as a content URI, which is converted to a file path for the
        // upload. The URI itself is used only for the on-screen preview; the picture is sent when
        // the profile is saved.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == PICK_PHOTO_REQUEST_CODE) {
            Uri path = data.getData();
            this.path = PhotoPickerDialog.getRealPathFromURI(getActivity(), path);

            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .override(profileImageView.getWidth(), profileImageView.getHeight())
                    .placeholder(R.drawable.ic_user_placeholder)
                    .centerCrop()
                    .error(R.drawable.ic_user_placeholder);

            GlideApp.with(getContext()).load(path).apply(options).into(profileImageView);
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE_PHOTO_REQUEST_CODE) {
            this.path = PhotoPickerDialog.photoPath;

            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .override(profileImageView.getWidth(), profileImageView.getHeight())
                    .placeholder(R.drawable.ic_user_placeholder)
                    .centerCrop()
                    .error(R.drawable.ic_user_placeholder);

            // Here path is the String field, because the Uri local is scoped to the pick branch.
            GlideApp.with(getContext()).load(path).apply(options).into(profileImageView);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_p_edit:
                // Snapshots the current form into provider before switching to edit mode.
                provider = getProvider();
                setEditStateEnabled(true);
                return true;
            case R.id.menu_p_inspection_style:
                showInspectionViewStyleDialog();
                return true;
        }

        // Returning false for other items leaves them unhandled.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (Utils.checkInternetConnection(getActivity())) {
            // The listener and clicks are turned off during the request so a second toggle cannot
            // start an overlapping update. They are restored when the request ends.
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setClickable(false);
            ApiClient.build().updateStatus(isChecked, getToken(), new BaseCallback<BaseResponse>(getContext()) {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    super.onResponse(call, response);
                    if (!response.isSuccessful()) {
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_LONG).show();
                    } else if (!response.body().isSuccess()) {
                        Toast.makeText(getContext(), response.body().getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // The local "available" key is written after any response, including ones that
                    // report an error; only onFailure skips it.
                    SharedHelper.putKey(ProfileFragment.this.getParentActivity(), "available", isChecked);
                    buttonView.setOnCheckedChangeListener(ProfileFragment.this);
                    buttonView.setClickable(true);
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    buttonView.setOnCheckedChangeListener(ProfileFragment.this);
                    buttonView.setClickable(true);
                    // On failure the switch is re-enabled but left in its new position, with an
                    // alert shown.
                    Utils.showErrorAlert(getContext(), R.string.no_internet_label);
                }
            });
        } else {
            Utils.showNetworkAlert(getActivity());
        }
    }

    /**
     * Lists the inspection view styles and preselects the stored index, or nothing (-1) when none
     * is stored. The index is saved as a String and parsed back here, and a choice is saved and
     * dismissed at once.
     */
    private void showInspectionViewStyleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(getResources().getTextArray(R.array.inspection_view_styles),
                SharedHelper.containsKey(getContext(), "inspection_style")
                        ? Integer.parseInt(SharedHelper.getKey(getContext(), "inspection_style")) : -1,
                (dialog, which) -> {
                    SharedHelper.putKey(getContext(), "inspection_style", String.valueOf(which));
                    dialog.dismiss();
                });

        builder.show();
    }

    /**
     * Clears the field after removing the child so that the verify button can open a fresh screen.
     * It expects verificationFragment to be non-null.
     */
    private void hideVerificationFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(verificationFragment);
        transaction.commitAllowingStateLoss();
        verificationFragment = null;
    }

    @Override
    public void onProviderLocationChanged(ProviderLocation location) {
        // A null location means the picker closed without a choice: the form and location stay as
        // they were, but the picker is still removed.
        if (location != null) {
            profileEditAddressEditText.setText(location.getAddress());
            this.location = location;
            profileEditAddressLayout.setError(null);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(locationFragment);
        transaction.commitAllowingStateLoss();
        locationFragment = null;
    }

    /**
     * Marks the phone as verified on the parent and hides the button without reloading the
     * profile.
     */
    @Override
    public void onMobileVerified() {
        getParentActivity().setMobileVerified(true);
        profileViewVerifyBtn.setVisibility(View.GONE);
        hideVerificationFragment();
    }

    @Override
    public void onVerificationCancelled() {
        hideVerificationFragment();
    }

    /**
     * Handles both the details fetch and the profile save. Each response or failure ends the
     * loading state, so the screen never stays on the progress bar.
     */
    private class ProviderCallback extends BaseCallback<Provider> {

        public ProviderCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponse(Call<Provider> call, Response<Provider> response) {
            super.onResponse(call, response);

            if (response.isSuccessful() && response.body().isSuccess()) {
                // A successful body that still carries an auth message tells the parent the
                // profile is incomplete, and one without it tells the parent it is complete. Both
                // steps are skipped once the fragment has no parent activity.
                if (response.body().getAuthMessage() != null && ProfileFragment.this.getParentActivity() != null) {
                    ProfileFragment.this.getParentActivity().setProfileComplete(false);
                } else if (ProfileFragment.this.getParentActivity() != null) {
                    ProfileFragment.this.getParentActivity().setProfileComplete(true);
                }

                ProfileFragment.this.updateSavedData(response.body());

            } else  if (response.isSuccessful()) {
                ProfileFragment.this.handleErrorProfileUpdate(response.body().getErrorScope());
            } else {
                Utils.showErrorAlert(getContext(), response.message());
            }

            ProfileFragment.this.setLoadingStateEnabled(false);
        }

        @Override
        public void onFailure(Call<Provider> call, Throwable t) {
            super.onFailure(call, t);

            ProfileFragment.this.setLoadingStateEnabled(false);
            Utils.showErrorAlert(getContext(), R.string.no_internet_label);
        }
    }
}
