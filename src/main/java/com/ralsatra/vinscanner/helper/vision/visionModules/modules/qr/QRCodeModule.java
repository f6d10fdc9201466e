/*
 * The QR scanning mode uses the barcode detector only, passes values through QRCodeParser, and
 * draws its overlay with QRCodeDrawer. The window is 0.6 of the width by 0.4 of the height in
 * sensor portrait, with no manual entry.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules.modules.qr;

import android.content.Context;
import android.os.Parcel;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.QRCodeDrawer;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionModule;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionParser;

import java.util.Arrays;
import java.util.List;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static com.ralsatra.vinscanner.helper.vision.visionModules.ScannerType.QR;

public class QRCodeModule extends VisionModule {

    public QRCodeModule(Context context) {
        super(context);
    }

    @Override
    public String type() {
        return QR;
    }

    @Override
    public int title() {
        return R.string.scan_toolbar_qr_title;
    }

    @Override
    public VisionParser initParser() {
        // QRCodeParser takes no Context, unlike the odometer and VIN parsers, because it only
        // returns its input.
        return new QRCodeParser();
    }

    @Override
    public Drawer drawer() {
        return new QRCodeDrawer(getContext());
    }

    @Override
    public List<String> detectTypes() {
        // A fixed-size list holding the single barcode detector kind.
        return Arrays.asList("barcode");
    }

    @Override
    public boolean hasManual() {
        return false;
    }

    @Override
    public float percentWidth() {
        return 0.6f;
    }

    @Override
    public float percentHeight() {
        return 0.4f;
    }

    @Override
    public int orientation() {
        // This is the only mode shown that locks to portrait; the odometer and VIN modules use
        // SENSOR_LANDSCAPE.
        return SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written to the parcel, because this subclass has no fields and the Context held
     * by the base class is not parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
