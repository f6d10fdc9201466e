/*
 * Hosts the scanner screen and turns the first code its ScanFragment reports into this activity's
 * result. The code goes into an Intent extra, the result is set to RESULT_OK, and the activity
 * finishes. Scanner starts this activity for a result and reads the extra back.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ProcessingVin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ScanVin.ScanFragment;

public class ProcessingActivity extends AppCompatActivity {

    /**
     * Extra key shared with Scanner.onActivityResult, which reads the code under the same name.
     */
    public static final String VISION_DETECT_VIN_CODE_EXTRA = "vision_detect_vin_code_extra";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new fragment with its own callback is built on every resume, not only when the
        // activity is first created.
        ScanFragment scanFragment = ScanFragment.newInstance();

        scanFragment.setVinResultCallback(vinCode -> {
            final Intent intent = new Intent();
            intent.putExtra(VISION_DETECT_VIN_CODE_EXTRA, vinCode);
            setResult(RESULT_OK, intent);
            finish();
        });

        Utils.replaceFragment(getSupportFragmentManager(), scanFragment);
    }
}
