/*
 * The VIN scanning mode runs both the text and barcode detectors, accepts results only through
 * VinParser validation, and draws its overlay with the same QRCodeDrawer class as the QR mode. It
 * is the only mode shown whose hasManual returns true. Its window is the full width fraction by
 * 0.3 of the height, in sensor landscape.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules.modules.vin;

import android.content.Context;
import android.os.Parcel;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.QRCodeDrawer;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionModule;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionParser;

import java.util.Arrays;
import java.util.List;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static com.ralsatra.vinscanner.helper.vision.visionModules.ScannerType.VIN;

public class VinModule extends VisionModule {

    public VinModule(Context context) {
        super(context);
    }

    @Override
    public String type() {
        return VIN;
    }

    @Override
    public int title() {
        return R.string.scan_toolbar_vin_title;
    }

    @Override
    public VisionParser initParser() {
        return new VinParser(getContext());
    }

    @Override
    public Drawer drawer() {
        return new QRCodeDrawer(getContext());
    }

    @Override
    public List<String> detectTypes() {
        // This is the only module shown with two detector kinds; the other two each list one.
        return Arrays.asList("text", "barcode");
    }

    @Override
    public boolean hasManual() {
        return true;
    }

    @Override
    public float percentWidth() {
        // 1f is the top of the fraction range, so the window is as wide as it can be.
        return 1f;
    }

    @Override
    public float percentHeight() {
        return 0.3f;
    }

    @Override
    public int orientation() {
        return SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written to the parcel, because the module's only state is the base-class Context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
