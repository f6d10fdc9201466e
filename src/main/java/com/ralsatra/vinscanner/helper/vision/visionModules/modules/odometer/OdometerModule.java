/*
 * The odometer scanning mode uses the text detector only, filters results through OdometerParser,
 * and draws its overlay with OdometerDrawer in sensor landscape. It offers no manual entry.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules.modules.odometer;

import android.content.Context;
import android.os.Parcel;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.OdometerDrawer;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionModule;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionParser;

import java.util.Arrays;
import java.util.List;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static com.ralsatra.vinscanner.helper.vision.visionModules.ScannerType.ODOMETER;

public class OdometerModule extends VisionModule {

    public OdometerModule(Context context) {
        super(context);
    }

    @Override
    public String type() {
        return ODOMETER;
    }

    @Override
    public int title() {
        return R.string.scan_toolbar_odometer_title;
    }

    @Override
    public VisionParser initParser() {
        // Each call builds a new parser and passes it this module's Context.
        return new OdometerParser(getContext());
    }

    @Override
    public Drawer drawer() {
        return new OdometerDrawer(getContext());
    }

    @Override
    public List<String> detectTypes() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove detector kinds.
        return Arrays.asList("text");
    }

    @Override
    public boolean hasManual() {
        return false;
    }

    @Override
    public float percentWidth() {
        // This is a fraction, not a pixel size. Together with 0.1 in percentHeight it gives the
        // smallest window of the three modules shown: the QR mode uses 0.6 by 0.4 and the VIN mode
        // 1 by 0.3.
        return 0.25f;
    }

    @Override
    public float percentHeight() {
        return 0.1f;
    }

    @Override
    public int orientation() {
        // SENSOR_LANDSCAPE allows either landscape direction, chosen by the device sensor.
        return SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
