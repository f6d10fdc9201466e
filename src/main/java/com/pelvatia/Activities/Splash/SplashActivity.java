/*
 * Entry screen of the app. After a 1500 ms delay it inflates the layout, shows a five-page user
 * guide once per process and starts the in-app update check. It then either jumps to
 * NavigationActivity when a valid token exists or wires the sign-in, sign-up, Google and Facebook
 * views. Google sign-in goes through GoogleSignInManager, whose client is connected in onStart and
 * disconnected in onStop. The result returns through onActivityResult, becomes a Bundle and, on
 * success, is sent by requestSignIn. A long press on switch_host lets the user pick the API server
 * and rebuilds ApiClient.
 */
package com.pelvatia.Activities.Splash;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.ralsatra.user_guide.RalsatraUserGuide;
import com.pelvatia.Activities.Authorization.FacebookSignInManager;
import com.pelvatia.Activities.Authorization.GoogleSignInManager;
import com.pelvatia.Activities.Authorization.SignInManager;
import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.SignInActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.Socket.SocketAdapter;
import com.pelvatia.Helper.Analytics.branch.BranchUtils;
import com.pelvatia.Helper.Analytics.firebase.Firebase;
import com.pelvatia.Helper.AppUpdate.RalsatraInAppUpdate;
import com.pelvatia.Helper.RalsatraTypefaceSpan;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnLongClickListener, View.OnClickListener {
    /**
     * Delay in milliseconds before inflateViews runs; no layout is set until then.
     */
    public static final int SPLASH_TIME_OUT = 1500;
    public static final String USER_GUIDE_ACTION = "get_demo";
    private FacebookSignInManager facebookSignInManager;
    private GoogleSignInManager googleSignInManager;
    private RalsatraUserGuide userGuide;
    /**
     * Static, so the guide opens only on the first inflateViews call in the process, not on each
     * new SplashActivity.
     */
    public static boolean isUserGuideShowed;
    private SplashPresenter presenter;
    public RalsatraInAppUpdate inAppUpdate;
    private Handler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenKey("splash");
        Firebase.initAdvertisingId(this);
        inAppUpdate = new RalsatraInAppUpdate(this);
        presenter = new SplashPresenter(this);
        // Construction also runs init, so the client exists before onStart calls connect.
        googleSignInManager = new GoogleSignInManager(this);

        splashHandler = new Handler(getMainLooper());
        // The layout is only set after this delay, so a view lookup before then would return null.
        splashHandler.postDelayed(this::inflateViews, SPLASH_TIME_OUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (inAppUpdate != null)
            inAppUpdate.resumeUpdateApplication();
    }

    @Override
    public void onStart() {
        // Connecting here and disconnecting in onStop tie the client to the visible lifetime. The
        // Google view only starts sign-in while the client is connected.
        googleSignInManager.connect();
        super.onStart();
        presenter.initBranch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in SplashPresenter.initBranch,
        // see this new intent instead of the launching one.
        setIntent(intent);
    }

    @Override
    public void onStop() {
        googleSignInManager.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending inflateViews post so it cannot run after the activity is destroyed.
        if (splashHandler != null)
            splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startEventAnalytics() {
        Firebase.initWithoutUser(this);
    }

    private void inflateViews() {
        Log.e("Splash", "token present: " + (getToken() != null));

        setContentView(R.layout.activity_splash);

        if(!isUserGuideShowed) {
            initUserGuide();
            isUserGuideShowed = true;
        }

        if (inAppUpdate != null)
            inAppUpdate.createUpdateApplication();
        Button signIn = findViewById(R.id.sign_in);
        Button signUp = findViewById(R.id.sign_up);
        View liGoogle = findViewById(R.id.viewBackgroundGoogle);
        View liFacebook = findViewById(R.id.viewBackgroundFacebook);
        View switchHost = findViewById(R.id.switch_host);
        TextView termsOfUse = findViewById(R.id.terms_of_use_btn);
        TextView logo = findViewById(R.id.textViewLogo);
        logo.setText(createLogoText());
        // A long press on switch_host opens the server picker in onLongClick.
        switchHost.setOnLongClickListener(this);
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());

        eventWithoutScreen("app_open");
        // With a valid token the buttons get no listeners, and the screen closes straight into
        // NavigationActivity.
        if(isValidToken()) {
            BranchUtils.clearTagsValue(this);
            moveToMainScreen();
        } else {
            // Buttons are made visible and listeners attached only on this path. The Google and
            // Facebook views get listeners but keep their layout visibility.
            signIn.setVisibility(View.VISIBLE);
            signUp.setVisibility(View.VISIBLE);
            signIn.setOnClickListener(this);
            signUp.setOnClickListener(this);
            liGoogle.setOnClickListener(this);
            liFacebook.setOnClickListener(this);
        }
    }

    /**
     * Bolds the logo string from character index 16 to its end, so a 30-character string is bold
     * on indices 16 to 29. The string resource must be at least 16 characters long, or setSpan
     * throws.
     */
    private SpannableStringBuilder createLogoText() {
        String title = getString(R.string.for_auto_repair_businesses);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableStringBuilder.setSpan(boldSpan, 16, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Builds the five guide pages in order from getTitles, so the list must hold at least five
     * entries. When the done callback reports USER_GUIDE_ACTION, the live demo page opens.
     */
    private void initUserGuide() {
        List<Spannable> list = getTitles();

        userGuide = new RalsatraUserGuide(this, true);
        userGuide.addClickablePage(list.get(0), R.string.user_guide_description_first, R.drawable.new_first, "png", USER_GUIDE_ACTION)
                .addClickablePage(list.get(1), R.string.user_guide_description_second, R.drawable.new_second, "gif", USER_GUIDE_ACTION)
                .addClickablePage(list.get(2), R.string.user_guide_description_third, R.drawable.new_third, "gif", USER_GUIDE_ACTION)
                .addClickablePage(list.get(3), R.string.user_guide_description_fourth, R.drawable.new_fourth, "gif", USER_GUIDE_ACTION)
                .addClickablePage(list.get(4), R.string.user_guide_description_fifth, R.drawable.new_fifth, "gif", USER_GUIDE_ACTION)
                .setDoneCallback((action) -> {
                    if(USER_GUIDE_ACTION.equals(action))
                        getLiveDemo();
                })
                .open();
    }

    /**
     * Returns the five styled page titles in guide order. Every span uses fixed character ranges,
     * so each string resource must be at least as long as its largest end index (45, 17, 6, 35 and
     * 30), or setSpan throws.
     */
    private List<Spannable> getTitles() {
        List<Spannable> list = new ArrayList<>();
        Typeface bold = Typeface.create(ResourcesCompat.getFont(this, R.font.montserrat_extra_bold), Typeface.BOLD);

        {
            String title = getString(R.string.user_guide_title_s_first);
            Spannable first = new SpannableString(title);
            // applyDimension converts sp to pixels with the display metrics, so 39 sp at a scaled
            // density of 2.0 gives 78 px, which the cast then truncates to int.
            first.setSpan(new AbsoluteSizeSpan((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 39F, getResources().getDisplayMetrics())),0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Indices 0 to 8 get 39 sp and 10 to 26 get 27 sp. Index 9 keeps the default size
            // because the first span ends exclusively at 9 and the second starts at 10.
            first.setSpan(new AbsoluteSizeSpan((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 27F, getResources().getDisplayMetrics())),10, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            first.setSpan(new RalsatraTypefaceSpan(bold), 27, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            first.setSpan(new AbsoluteSizeSpan((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22F, getResources().getDisplayMetrics())),27, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(first);
        }

        {
            String title = getString(R.string.user_guide_title_s_second);
            Spannable second = new SpannableString(title);
            // From here each title gets bold, 24 sp and ALIGN_NORMAL over one range starting at
            // index 0; for this title that is indices 0 to 16.
            second.setSpan(new RalsatraTypefaceSpan(bold), 0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            second.setSpan(new AbsoluteSizeSpan((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24F, getResources().getDisplayMetrics())),0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            second.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(second);
        }

        {
            String title = getString(R.string.user_guide_title_s_third);
            Spannable third = new SpannableString(title);
            third.setSpan(new RalsatraTypefaceSpan(bold), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            third.setSpan(new AbsoluteSizeSpan((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24F, getResources().getDisplayMetrics())),0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            third.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(third);
        }

        {
            String title = getString(R.string.user_guide_title_s_fourth);
            Spannable fourth = new SpannableString(title);
            fourth.setSpan(new RalsatraTypefaceSpan(bold), 0, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fourth.setSpan(new AbsoluteSizeSpan((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24F, getResources().getDisplayMetrics())),0, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fourth.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),0, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(fourth);
        }

        {
            String title = getString(R.string.user_guide_title_s_fifth);
            Spannable fifth = new SpannableString(title);
            fifth.setSpan(new RalsatraTypefaceSpan(bold), 0, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fifth.setSpan(new AbsoluteSizeSpan((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24F, getResources().getDisplayMetrics())),0, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fifth.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),0, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(fifth);
        }

        return list;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog);

        // The preselected row follows the stored server: 0 unless it matches the developer or
        // production host, which select 1 or 2.
        int selectedIndex = 0;
        if(Utils.getServer(this).equals("sandbox.host.example")) selectedIndex = 1;
        else if(Utils.getServer(this).equals("lp.host.example")) selectedIndex = 2;

        builder.setTitle("Select server:")
                .setSingleChoiceItems(new String[]{"sand old", "developer", "production"}, selectedIndex, (dialogInterface, i) -> {
                    // The row index maps back to a host in the same order as the labels: 0 sand
                    // old, 1 developer, 2 production.
                    Utils.setServer(this, i == 0 ? "sandboxold.host.example" : (i == 1 ? "sandbox.host.example" : "lp.host.example"));
                    // The API client is torn down and rebuilt only after the new host is stored.
                    // The socket adapter, if one exists, is then disconnected.
                    ApiClient.destroy();
                    ApiClient.init(getApplicationContext());
                    ApiClient.build();
                    if(SocketAdapter.getInstance() != null)
                        SocketAdapter.getInstance().disconnect();
                    dialogInterface.dismiss();
                });

        builder.show();

        return true;
    }

    /**
     * finish() closes the splash screen after the launch, and CLEAR_TOP removes any activities
     * above an existing NavigationActivity.
     */
    private void moveToMainScreen() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Facebook taps only record the click. Google taps start sign-in only while the client is
        // connected; otherwise nothing follows the click record.
        switch(view.getId()) {
            case R.id.sign_in:
                startEventAnalytics();
                click("sign_in");
                startActivity(new Intent(this, SignInActivity.class));
                break;
            case R.id.sign_up:
                startEventAnalytics();
                click("sign_up");
                // Sign up opens the live demo web page rather than an in-app form.
                getLiveDemo();
                break;
            case R.id.viewBackgroundFacebook:
                click("sign_in_fb");
                break;
            case R.id.viewBackgroundGoogle:
                click("sign_in_google");
                if(googleSignInManager.isConnected())
                    googleSignInManager.signIn();
                break;
        }
    }

    private void getLiveDemo() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/get-live-demo/?utm_source=android&utm_medium=app&utm_campaign=inspector")));
    }

    /**
     * Only a bundle with status true and login_by google leads to requestSignIn. Status false
     * shows a toast, and a true status with another login_by does nothing.
     */
    private void handleSocialSignIn(Bundle bundle) {
        if(bundle.getBoolean(SignInManager.STATUS)) {
            if(bundle.getString(SignInManager.LOGIN_BY).equals("google")) {
                googleSignInManager.requestSignIn(bundle);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Can`t login with selected social network", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guide and the update helper see every result first, before the Google request code
        // is checked.
        if (userGuide != null)
            userGuide.onActivityResult(requestCode, resultCode, data);

        if (inAppUpdate != null)
            inAppUpdate.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GoogleSignInManager.GOOGLE_SIGN_IN_REQUEST_CODE) {
            // Both result codes go to handleSignInResult. An unsuccessful result yields a bundle
            // with status false, which ends in the toast.
            if (resultCode == RESULT_OK) {
                handleSocialSignIn(googleSignInManager.handleSignInResult(data));
            } else {
                handleSocialSignIn(googleSignInManager.handleSignInResult(data));
            }
        }
    }
}
