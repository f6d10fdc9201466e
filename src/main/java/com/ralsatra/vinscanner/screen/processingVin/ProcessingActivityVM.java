/*
 * Runs the scanning flow for one activity. It builds a camera-scan fragment and a manual-entry
 * fragment once, swaps between them and returns the recognised value to the caller. The first
 * resume takes the starting screen from the launching intent, and later resumes restore the last
 * screen kept in mStateScreen. Both fragments report through result(), which packs the value and
 * two type strings into a RESULT_OK intent and finishes the activity. The options menu reference
 * is kept so each screen switch can retitle the switch item and show or hide it.
 */
package com.ralsatra.vinscanner.screen.processingVin;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionModule;
import com.ralsatra.vinscanner.screen.base.activity.BaseActivityViewModel;
import com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragment;
import com.ralsatra.vinscanner.screen.scanVin.ScanVinFragment;

public class ProcessingActivityVM extends BaseActivityViewModel<ProcessingVinActivity> implements ResultCallback {

    /**
     * Keys under which result() stores the value, detect type and enter type in the returned
     * intent.
     */
    public final static String VISION_DETECT_VIN_CODE_EXTRA = "vision_detect_vin_code_extra";
    public final static String VISION_DETECT_TYPE_DETECT_EXTRA = "vision_detect_type_detect_extra";
    public final static String VISION_DETECT_TYPE_ENTER_EXTRA = "vision_detect_type_enter_extra";

    private ManualEnterFragment manualEnterFragment;
    private ScanVinFragment scanVinFragment;
    private VisionModule module;
    private StateVinScreen mStateScreen;
    private String inputType;
    private int appType;
    private Menu menu;

    public ProcessingActivityVM(ProcessingVinActivity activity, VisionModule module) {
        super(activity);
        this.module = module;
        // Defaults to 1 when the intent has no application type, and the value is passed on to the
        // scan fragment.
        this.appType = activity.getIntent().getIntExtra("application_type", 1);
        this.inputType = activity.getIntent().getStringExtra("start_screen");
        // Both fragments are created up front, so switching screens reuses the same instances.
        // Each init method only builds its fragment while the field is still null.
        scanVinFragment = initScanEnter();
        manualEnterFragment = initManualEnter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mStateScreen is null only before the first resume, so the intent's start screen is used
        // once. Any value other than "scan" selects manual entry.
        StateVinScreen state = mStateScreen;
        if (state == null) {
            if (inputType.equals("scan"))
                state = StateVinScreen.SCAN;
            else
                state = StateVinScreen.MANUAL;
        }
        changeScreenByState(state);
    }

    private void changeScreenByState(StateVinScreen state) {
        mStateScreen = state;
        Utils.replaceFragment(getActivity().getSupportFragmentManager(),
                state.equals(StateVinScreen.SCAN) ? scanVinFragment : manualEnterFragment);
        getActivity().setTitleScreen(chooseTitle(state));
        // menu is null until onCreateOptionsMenu has run. changeMenuTitle then does nothing, and
        // onPrepareOptionsMenu sets the title later.
        changeMenuTitle(menu, state);
    }

    private int chooseTitle(StateVinScreen state) {
        // The scan title comes from the module, while the manual title is a fixed string resource.
        return state == StateVinScreen.SCAN ? module.title()
                : R.string.manual_enter_toolbar_title;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getActivity().getMenuInflater().inflate(R.menu.menu_processing, menu);
        super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        // All menu handling, Up navigation included, is skipped when the activity reports home as
        // disabled.
        if (!getActivity().isEnableHome())
            return;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (itemId == R.id.menu_item_change_screen) {
            // The switch happens only once the currently shown fragment is attached, so a tap
            // while a replace is still pending is ignored. SCAN flips to MANUAL and MANUAL to
            // SCAN.
            if (mStateScreen.equals(StateVinScreen.SCAN) ? scanVinFragment.isAdded()
                    : manualEnterFragment.isAdded())
                changeScreenByState(mStateScreen.equals(StateVinScreen.SCAN) ? StateVinScreen.MANUAL
                        : StateVinScreen.SCAN);
        }
        super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        changeMenuTitle(menu, mStateScreen);
    }

    private void changeMenuTitle(Menu menu, StateVinScreen state) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menu_item_change_screen);
            stateMenuByType(item);
            // The title is the current state's menu string resource, applied after visibility is
            // set from the module.
            item.setTitle(state.getResTitleMenu());
        }
    }

    @Override
    public void result(String vin, String detectType, String enterType) {
        Intent intent = new Intent();
        intent.putExtra(VISION_DETECT_VIN_CODE_EXTRA, vin);
        intent.putExtra(VISION_DETECT_TYPE_DETECT_EXTRA, detectType);
        intent.putExtra(VISION_DETECT_TYPE_ENTER_EXTRA, enterType);
        // The activity closes right after setting its result, so the caller receives the value
        // together with both type strings.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private ScanVinFragment initScanEnter() {
        if (scanVinFragment == null) {
            this.scanVinFragment = ScanVinFragment.newInstance(module, appType);
            this.scanVinFragment.setVinResultCallback(this);
        }
        return scanVinFragment;
    }

    private ManualEnterFragment initManualEnter() {
        if (manualEnterFragment == null) {
            this.manualEnterFragment = ManualEnterFragment.newInstance();
            this.manualEnterFragment.setVinResultCallback(this);
        }
        return manualEnterFragment;
    }

    private void stateMenuByType(MenuItem item) {
        // The switch item is visible only when the module supports manual entry.
        item.setVisible(module.hasManual());
    }
}
