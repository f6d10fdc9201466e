/*
 * Fragment for the camera scan screen. The vision module and application type travel in its
 * arguments bundle and are read back in onCreate. The result callback is held only as a field and
 * is handed to the view model when the view model is created.
 */
package com.ralsatra.vinscanner.screen.scanVin;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralsatra.vinscanner.BR;
import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.databinding.FragmentScanVinBinding;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionModule;
import com.ralsatra.vinscanner.screen.base.fragment.BaseFragment;
import com.ralsatra.vinscanner.screen.processingVin.ResultCallback;

public class ScanVinFragment extends BaseFragment<ScanVinFragmentVM, FragmentScanVinBinding> {

    public static final String BUNDLE_VISION_MODULE = "vision_module";
    public static final String BUNDLE_APPLICATION_TYPE = "application_type";
    private VisionModule module;
    private ResultCallback mResultCallback;
    private int type;

    public static ScanVinFragment newInstance(VisionModule module, int type) {
        Bundle args = new Bundle();
        ScanVinFragment fragment = new ScanVinFragment();
        // The module goes into the bundle as a Parcelable and is read back under the same key in
        // onCreate.
        args.putParcelable(BUNDLE_VISION_MODULE, module);
        args.putInt(BUNDLE_APPLICATION_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.module = getArguments().getParcelable(BUNDLE_VISION_MODULE);
        // Both values are read here before the view model is built, because onCreateViewModel
        // passes them to its constructor.
        this.type = getArguments().getInt(BUNDLE_APPLICATION_TYPE);
    }

    @Override
    protected ScanVinFragmentVM onCreateViewModel(FragmentScanVinBinding binding) {
        ScanVinFragmentVM fragmentVM = new ScanVinFragmentVM(this, module, type);
        // The callback is copied into the view model only at creation, so setVinResultCallback
        // must be called before this point to reach it.
        fragmentVM.setVinResultCallback(mResultCallback);
        return fragmentVM;
    }

    @Override
    public int getVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_vin;
    }

    public void setVinResultCallback(ResultCallback vinResultCallback) {
        mResultCallback = vinResultCallback;
    }
}
