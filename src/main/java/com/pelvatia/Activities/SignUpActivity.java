/*
 * Runs provider registration: a form for company name, email, phone, password, confirmation and
 * address, plus an optional profile photo. Fields may be prefilled from BranchUtils tags, the
 * address can be chosen in a LocationFragment, and the photo comes from a PhotoPickerDialog after
 * permissions are granted. The sign-up button builds a parameter Bundle with generateBundle, which
 * returns null at the first invalid field. If the Bundle is complete, registerUser sends it
 * through ApiClient. On success the auth token is stored and a MobileVerificationFragment is
 * shown, and both of that fragment's callbacks end on NavigationActivity.
 */
package com.pelvatia.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ralsatra.inspection.GlideApp;
import com.pelvatia.Activities.Authorization.ManualSignInManager;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.AuthResponse;
import com.pelvatia.Fragments.MobileVerificationFragment;
import com.pelvatia.Helper.Analytics.branch.BranchUtils;
import com.pelvatia.Helper.PhotoPickerDialog;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Location.LocationFragment;
import com.pelvatia.Models.ProviderLocation;
import com.pelvatia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity implements LocationFragment.OnProviderLocationChangedListener, MobileVerificationFragment.VerificationCallback {
    private static final String TAG               = SignUpActivity.class.getSimpleName();
    /**
     * The three request codes are distinct, so onActivityResult and onRequestPermissionsResult can
     * tell photo results apart; permission results with any other code go to the sign-in manager.
     */
    private static final int PHOTOS_PERMISSIONS_REQUEST_CODE         = 0x06;
    private static final int PICK_PHOTO_REQUEST_CODE                 = 0x04;
    private static final int CAPTURE_PHOTO_REQUEST_CODE              = 0x05;
    private ManualSignInManager manualSignInManager;
    private CircularImageView  profileImage;
    private TextInputEditText  companyNameEditText;
    private TextInputEditText  phoneEditText;
    private TextInputEditText  emailEditText;
    private TextInputEditText  passwordEditText;
    private TextInputEditText  confirmPasswordEditText;
    private TextInputEditText  locationEditText;
    private TextInputLayout    phoneLayout;
    private TextInputLayout    passwordLayout;
    private TextInputLayout    confirmPasswordLayout;
    private TextInputLayout    locationLayout;
    /**
     * Set by generateErrorMessage at the first failing check and reported by registerUser when the
     * Bundle is null; reset to "" once every check passes.
     */
    private String             errorMessage;
    /**
     * Local file path of the chosen photo; "" means no photo, and it is only sent as "picture"
     * when non-empty.
     */
    private String             path = "";
    /**
     * Non-null only while the fragment is shown; the null checks stop a second tap from adding
     * another copy.
     */
    private LocationFragment         locationFragment;
    private MobileVerificationFragment verificationFragment;
    private ScrollView scrollViewSignUp;
    private TextInputLayout companyNameLayout;
    private TextInputLayout emailLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        screenKey("register");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> super.onBackPressed());

        // No failure callback is set on this manager here; it supplies the device location for
        // generateBundle and receives unhandled permission results.
        manualSignInManager = new ManualSignInManager(this);
        profileImage = findViewById(R.id.imageViewProfile);
        scrollViewSignUp = findViewById(R.id.scrollViewSignUp);
        progressBar = findViewById(R.id.progressBar);

        companyNameEditText = findViewById(R.id.textInputEditTextCompany);
        emailEditText = findViewById(R.id.textInputEditTextEmail);
        phoneEditText = findViewById(R.id.textInputEditTextPhone);
        passwordEditText = findViewById(R.id.textInputEditTextPassword);
        confirmPasswordEditText = findViewById(R.id.textInputEditTextConfirmPassword);
        locationEditText = findViewById(R.id.textInputEditTextAddress);

        companyNameLayout = findViewById(R.id.textInputLayoutCompany);
        emailLayout = findViewById(R.id.textInputLayoutEmail);
        phoneLayout = findViewById(R.id.textInputLayoutPhone);
        passwordLayout = findViewById(R.id.textInputLayoutPassword);
        confirmPasswordLayout = findViewById(R.id.textInputLayoutConfirmPassword);
        locationLayout = findViewById(R.id.textInputLayoutAddress);

        findViewById(R.id.imageViewAddress).setOnClickListener(v -> chooseLocationByMap());
        findViewById(R.id.imageViewEdit).setOnClickListener(v -> changeProfilePhoto());

        // The Bundle is rebuilt from the current field values on every tap; a null result means
        // validation failed and the error is already on screen.
        findViewById(R.id.buttonSignUp).setOnClickListener(v -> registerUser(generateBundle()));

        // Runs after all views are bound, because it writes into the edit texts.
        fillBranchValue();
    }

    /******************* START MAP LOCATION SERVICE *************************/

    private void chooseLocationByMap(){
        if(locationFragment == null){
            UIUtil.hideKeyboard(SignUpActivity.this);
            ProviderLocation providerLocation = new ProviderLocation();
            // The address typed so far is passed in, so the location picker starts from it.
            providerLocation.setAddress(locationEditText.getText().toString());
            locationFragment = LocationFragment.newInstance(providerLocation);
            replaceFragment(locationFragment);
        }
    }

    /******************* END MAP LOCATION SERVICE *************************/

    /******************* START IMAGE PICKER SERVICE *************************/

    private void changeProfilePhoto(){
        // From API 23 on, the picker dialog opens only after the permission result arrives; older
        // versions open it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            requestPermissions(permissions, PHOTOS_PERMISSIONS_REQUEST_CODE);
        } else {
            // Both request codes are handed to the dialog, so its gallery and camera results
            // return to onActivityResult under these codes.
            PhotoPickerDialog.build(this, new int[]{PICK_PHOTO_REQUEST_CODE, CAPTURE_PHOTO_REQUEST_CODE});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: request code: " + requestCode);
        switch (requestCode){
            case PICK_PHOTO_REQUEST_CODE:
                // A gallery result needs the returned URI, which is turned into a file path before
                // loading it into the profile image.
                if(resultCode == Activity.RESULT_OK && data != null){
                    path = PhotoPickerDialog.getRealPathFromURI(this, data.getData());
                    GlideApp.with(this).load(path).into(profileImage);
                    Log.e(TAG, "onActivityResult: gallery photo path " + path);
                }
                break;
            case CAPTURE_PHOTO_REQUEST_CODE:
                // A camera result does not use the intent data; the path is read from
                // PhotoPickerDialog.photoPath.
                if(resultCode == Activity.RESULT_OK){
                    path = PhotoPickerDialog.photoPath;
                    GlideApp.with(this).load(path).into(profileImage);
                    Log.e(TAG, "onActivityResult: camera photo path " + path);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PHOTOS_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE given the order
                // in changeProfilePhoto; on denial nothing opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoPickerDialog.build(this, new int[]{PICK_PHOTO_REQUEST_CODE, CAPTURE_PHOTO_REQUEST_CODE});
                }
                break;
            default:
                manualSignInManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /******************* END IMAGE PICKER SERVICE *************************/

    private void fillBranchValue(){
        // Fields are filled only when tags exist; the tags are cleared after a successful
        // registration.
        if(BranchUtils.hasTags(this)){
            HashMap<String, String> branchTags = BranchUtils.getTagsValue(this);

            companyNameEditText.setText(branchTags.get("company_name"));
            emailEditText.setText(branchTags.get("email"));
            phoneEditText.setText(branchTags.get("phone"));
        }
    }

    private Bundle generateBundle(){
        Bundle params = new Bundle();

        // These fixed entries are added first, but the whole Bundle is dropped if any later check
        // fails.
        params.putString("device_type", "android");
        params.putString("device_token", SharedHelper.getKey(this, "device_token"));
        params.putString("login_by", "manual");

        String companyName = companyNameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        String address = locationEditText.getText().toString();

        // Coordinates are added only when the manager has a location, under the keys "xlatitude"
        // and "xlongitude".
        if(manualSignInManager.getLocation() != null) {
            params.putString("xlatitude", String.valueOf(manualSignInManager.getLocation().getLatitude()));
            params.putString("xlongitude", String.valueOf(manualSignInManager.getLocation().getLongitude()));
        }

        // Checks run in form order and return at the first failure, so one error is set per tap;
        // older errors are cleared only in registerUser, once every check passes.
        if (companyName.length() > 0) {
            params.putString("company_name", companyName);
        } else {
            generateErrorMessage(R.string.company_name_required_txt);
            companyNameLayout.setError(errorMessage);
            return null;
        }

        // Emptiness is checked before format, so an empty email gets the required message rather
        // than the invalid one.
        if (email.length() == 0) {
            generateErrorMessage(R.string.email_required_txt);
            emailLayout.setError(errorMessage);
            return null;
        }

        if (Utils.isValidEmail(email)) {
            params.putString("email", email);
        } else {
            generateErrorMessage(R.string.invalid_email_txt);
            emailLayout.setError(errorMessage);
            return null;
        }

        if (phone.length() > 0) {
            params.putString("phone", phone);
        } else {
            generateErrorMessage(R.string.phone_required_txt);
            phoneLayout.setError(errorMessage);
            return null;
        }

        // For example, a 5-character password fails here and a 6-character one is accepted.
        if (password.length() >= 6) {
            params.putString("password", password);
        } else {
            generateErrorMessage(R.string.too_short_pass_txt);
            passwordLayout.setError(errorMessage);
            return null;
        }

        // The confirmation must be at least six characters and equal to the password; it is only
        // checked, never put into the Bundle.
        if(confirmPassword.length() >= 6 && password.equals(confirmPassword)){

        }else {
            generateErrorMessage(R.string.too_short_pass_txt);
            confirmPasswordLayout.setError(errorMessage);
            return null;
        }

        if(address.length() > 0){
            params.putString("address", address);
        } else {
            generateErrorMessage(R.string.location_required_txt);
            locationLayout.setError(errorMessage);
            return null;
        }

        if(path != null && !path.isEmpty()) {
            params.putString("picture", path);
        }

        errorMessage = "";
        return params;
    }

    private void generateErrorMessage(int messageId) {
        errorMessage = getString(messageId);
    }

    private void registerUser(Bundle params) {

        // A null Bundle sends no request and only reports errorMessage with the "sign_up" key.
        if(params != null) {
            // The form is hidden behind the progress bar while the request runs; every failure
            // path makes it visible again.
            scrollViewSignUp.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // All field errors are cleared before sending, so only errors from this response are
            // shown afterwards.
            companyNameLayout.setError(null);
            emailLayout.setError(null);
            phoneLayout.setError(null);
            passwordLayout.setError(null);
            confirmPasswordLayout.setError(null);
            locationLayout.setError(null);

            ApiClient.build().registerProvider(params, new BaseCallback<AuthResponse>(this) {
                @Override
                public void onResponse(final Call<AuthResponse> call, final Response<AuthResponse> response) {
                    super.onResponse(call, response);

                    // Success needs both an HTTP success and a body whose isSuccess is true; the
                    // BranchUtils tags are then cleared, so later visits to the form start empty.
                    if(response.isSuccessful() && response.body().isSuccess()){
                        click("sign_up");
                        BranchUtils.clearTagsValue(SignUpActivity.this);
                        handleSuccessRequest(response.body());
                    }else {
                        scrollViewSignUp.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Field errors are read only from a successful HTTP response; other
                        // responses just bring the form back.
                        if (response.isSuccessful()) {
                            handleFailedRequest(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(final Call<AuthResponse> call, final Throwable t) {
                    super.onFailure(call, t);
                    scrollViewSignUp.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            });
        }else {
            clickFail(errorMessage, "sign_up");
        }

    }

    private void handleSuccessRequest(final AuthResponse response) {
        // The verification flag and the token are stored before the verification fragment is
        // shown.
        SharedHelper.putKey(this, "is_mobile_verified", response.isMobileVerfied());
        updateToken(response.getToken(), response.getTokenExpiry());
        moveToMobileConfirmation();
    }

    private void handleFailedRequest(final AuthResponse response){
        HashMap<String, String> errorScope = response.getErrorScope();
        if (errorScope != null) {
            for (String key : errorScope.keySet()){
                fillErrorInLayout(key, errorScope.get(key));
            }
        }
    }

    private void fillErrorInLayout(String field, String message){
        switch (field){
            // The server key "first_name" maps to the company name field, "mobile" and "phone"
            // both map to the phone field, and a password error marks both password layouts.
            // Unknown keys show a toast, and every message is then reported with the "sign_up"
            // key.
            case "first_name":
                companyNameLayout.setError(message);
                break;
            case "email":
                emailLayout.setError(message);
                break;
            case "mobile":
            case "phone":
                phoneLayout.setError(message);
                break;
            case "password":
                passwordLayout.setError(message);
                confirmPasswordLayout.setError(message);
                break;
            case "address":
                locationLayout.setError(message);
                break;
            default:
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        clickFail(message, "sign_up");
    }

    @Override
    public void onProviderLocationChanged(ProviderLocation providerLocation) {
        // A null location leaves the address text as it was, but the fragment is still removed and
        // reset, so the map can be opened again.
        if(providerLocation != null){
            locationEditText.setText(providerLocation.getAddress());
        }
        removeFragment(locationFragment);
        locationFragment = null;
    }

    /*****  Start mobile verification *************/

    private void moveToMobileConfirmation(){
        if(verificationFragment == null){
            UIUtil.hideKeyboard(this);
            // The verification fragment gets the phone number as typed in the form.
            verificationFragment = MobileVerificationFragment.newInstance(phoneEditText.getText().toString());
            replaceFragment(verificationFragment);
        }
    }

    private void moveToMainScreen(){
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() removes this screen, so Back from the main screen does not return to
        // registration.
        finish();
    }

    @Override
    public void onMobileVerified() {
        // Only this path marks the mobile as verified; cancelling still reaches the main screen
        // but leaves the flag unchanged.
        setMobileVerified(true);
        moveToMainScreen();
    }

    @Override
    public void onVerificationCancelled() {
        removeFragment(verificationFragment);
        verificationFragment = null;
        moveToMainScreen();
    }

    /*****  End mobile verification *************/

}
