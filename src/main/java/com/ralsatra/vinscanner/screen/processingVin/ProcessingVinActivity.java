/*
 * Chooses a vision module from the "scanner_type" intent extra and hands it to the screen's view
 * model. It then drives the screen orientation from that module. On newer platform versions the
 * module's orientation applies only while the screen is resumed, and sensor portrait is requested
 * on pause.
 */
package com.ralsatra.vinscanner.screen.processingVin;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.ralsatra.vinscanner.BR;
import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.databinding.ActivityProcessingVinBinding;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionModule;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.odometer.OdometerModule;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.qr.QRCodeModule;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.vin.VinModule;
import com.ralsatra.vinscanner.screen.base.activity.BaseActivity;

public class ProcessingVinActivity extends BaseActivity<ActivityProcessingVinBinding, ProcessingActivityVM> {

    private VisionModule module;

    @Override
    public ProcessingActivityVM onCreate() {
        module = chooseModuleByType(getIntent().getStringExtra("scanner_type"));
        // The module chosen here is the one the view model and both fragments work with.
        return new ProcessingActivityVM(this, module);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads module, which is assigned in the view-model factory method above, so that method
        // must have run by this point.
        changeOrientation(module.orientation());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 27 and later the module's orientation is reapplied on every resume and switched
        // back to sensor portrait on pause. Earlier versions keep only the orientation set in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            changeOrientation(module.orientation());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public int getVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_processing_vin;
    }

    @Override
    public boolean isEnableHome() {
        // Always true, so the view model acts on the Up and screen-switch menu items.
        return true;
    }

    public void changeOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    private VisionModule chooseModuleByType(String type) {
        // Any type other than "qr" or "odometer" falls back to the VIN module.
        switch (type) {
            case "vin":
                return new VinModule(this);
            case "qr":
                return new QRCodeModule(this);
            case "odometer":
                return new OdometerModule(this);
            default:
                return new VinModule(this);
        }
    }
}
