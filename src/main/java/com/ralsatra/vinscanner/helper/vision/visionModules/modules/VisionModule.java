/*
 * Describes one scanning mode. Each subclass supplies its scanner type, a title string resource, a
 * parser, an overlay Drawer, its detector kinds, whether manual entry is offered, the window's
 * width and height fractions, and an orientation constant. The base class holds only the Context,
 * which subclasses read through getContext when they build parsers and drawers.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules.modules;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer;
import com.ralsatra.vinscanner.helper.vision.visionModules.ScannerType;

import java.util.List;

public abstract class VisionModule implements Parcelable {

    private Context context;

    public VisionModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @ScannerType
    public abstract String type();

    @StringRes
    public abstract int title();

    public abstract VisionParser initParser();

    public abstract Drawer drawer();

    public abstract List<String> detectTypes();

    public abstract boolean hasManual();

    public abstract float percentWidth();

    public abstract float percentHeight();

    public abstract int orientation();
}
