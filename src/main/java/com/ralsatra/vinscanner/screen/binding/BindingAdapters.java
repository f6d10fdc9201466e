/*
 * Data binding adapters that connect layout attributes to the scanner screen's views. They forward
 * touches, start and stop a CameraSource with a SurfaceView's surface lifecycle, and report a
 * view's laid-out bounds once. They also configure a DarkenedFocusView, resize views by percent or
 * ratio inside a ConstraintLayout parent, and apply text filters and change callbacks. Generated
 * binding code calls each static method when the matching XML attribute's value is set.
 */
package com.ralsatra.vinscanner.screen.binding;

import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.BindingAdapter;

import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.helper.validator.OnListenerTextChanged;
import com.ralsatra.vinscanner.helper.vision.CameraSource;
import com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.DarkenedFocusView;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer;
import com.ralsatra.vinscanner.helper.vision.tip.TouchableListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BindingAdapters {

    @BindingAdapter("onTouch")
    public static void setOnTouchListener(View view, TouchableListener listener) {

        // A null listener leaves any existing touch listener in place. Returning false lets the
        // view go on handling the event as usual.
        if (listener != null) {
            view.setOnTouchListener((View.OnTouchListener) (view1, motionEvent) -> {
                if (listener != null) {
                    listener.onTouch(motionEvent);
                }
                return false;
            });
        }
    }

    @BindingAdapter("cameraSource")
    public static void setCameraSource(SurfaceView surfaceView, CameraSource cameraSource) {

        // The camera starts only if the permission is held when this adapter runs. Without it, no
        // surface callback is registered, so granting the permission later starts nothing unless
        // the adapter runs again.
        if (cameraSource != null) {

            boolean checkCameraPermissions = Utils.checkCameraPermissions(surfaceView.getContext());

            if (!checkCameraPermissions) {
                return;
            }

            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Failures from start are printed and swallowed, so a camera that cannot open
                    // leaves the preview empty instead of crashing the screen.
                    try {
                        cameraSource.start(holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Stopping here pairs with the start in surfaceCreated, so the camera runs
                    // only while the surface exists.
                    cameraSource.stop();
                }
            });
        }

    }

    @BindingAdapter("detectViewBuild")
    public static void setDetectViewBuild(View view, DetectViewBuildedCallback callback) {
        // The listener removes itself after the first layout pass, so it never outlives the view.
        // The rect is in the parent's coordinates.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (callback != null) {
                    callback.detectViewBuilded(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
                }
            }
        });
    }

    @BindingAdapter("typeVisionDraw")
    public static void setType(DarkenedFocusView darkenedFocusView, String type) {
        darkenedFocusView.setType(type);
    }

    @BindingAdapter("drawer")
    public static void setDrawer(DarkenedFocusView darkenedFocusView, Drawer drawer) {
        darkenedFocusView.setDrawer(drawer);
    }

    @BindingAdapter("percentHeight")
    public static void setPercentHeight(View view, float percentHeight) {
        // Clones the parent's current constraints, changes only this view's percent height and
        // writes the set back. The parent must be a ConstraintLayout and the view needs an id. For
        // example, 0.5 makes the view half the parent's height when its height is set to match
        // constraints.
        ConstraintSet constraintSet = new ConstraintSet();

        ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent();
        constraintSet.clone(constraintLayout);
        constraintSet.constrainPercentHeight(view.getId(), percentHeight);
        constraintSet.applyTo(constraintLayout);
    }

    @BindingAdapter("percentWidth")
    public static void setPercentWidth(View view, float percentWidth) {
        // Same clone, modify and apply sequence as percentHeight, applied to width.
        ConstraintSet constraintSet = new ConstraintSet();

        ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent();
        constraintSet.clone(constraintLayout);
        constraintSet.constrainPercentWidth(view.getId(), percentWidth);
        constraintSet.applyTo(constraintLayout);
    }

    @BindingAdapter("dimensionRatio")
    public static void setDimensionRatio(View view, String ratio) {
        // ratio uses ConstraintLayout's ratio syntax, such as "16:9", and replaces any ratio
        // already set on the view.
        ConstraintSet constraintSet = new ConstraintSet();

        ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent();
        constraintSet.clone(constraintLayout);
        constraintSet.setDimensionRatio(view.getId(), ratio);
        constraintSet.applyTo(constraintLayout);
    }

    @BindingAdapter("rectFocus")
    public static void setRectFocus(DarkenedFocusView darkenedFocusView, Rect rect) {
        darkenedFocusView.setTransparentRect(rect);
    }

    /**
     * With requireAll false, a missing attribute arrives as 0 or false.
     */
    @BindingAdapter(value = {"maxEms", "allCaps"}, requireAll = false)
    public static void setCapsAndMaxSize(TextView textView, int maxEms, boolean allCaps) {
        List<InputFilter> inputFilters = new ArrayList<>();

        textView.setAllCaps(allCaps);

        // The AllCaps filter uppercases the characters actually stored, while setAllCaps only
        // changes how the text is displayed.
        if (allCaps) {
            inputFilters.add(new InputFilter.AllCaps());
        }

        // maxEms doubles as a character limit; for example, 17 allows at most 17 characters. With
        // 0 no length filter is added, and since setFilters replaces every existing filter, the
        // view then keeps only the caps filter or none at all.
        if (maxEms > 0) {
            inputFilters.add(new InputFilter.LengthFilter(maxEms));
        }

        int inputFiltersSize = inputFilters.size();
        InputFilter[] filtersArray = new InputFilter[inputFiltersSize];
        for (int i = 0; i < inputFiltersSize; i++) {
            filtersArray[i] = inputFilters.get(i);
        }

        textView.setFilters(filtersArray);
        // Unlike the filter, this limits the view's width to maxEms ems.
        textView.setMaxEms(maxEms);
    }

    @BindingAdapter("onListenerTextChanged")
    public static void setEditTextListener(TextView textView, OnListenerTextChanged changed) {
        // Reports after every edit, including text set from code. Each binding call adds another
        // watcher.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (changed != null) {
                    changed.onTextChanged();
                }
            }
        });
    }
}
