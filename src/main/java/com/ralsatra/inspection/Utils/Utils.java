/*
 * Independent UI and formatting helpers. The start and end logging methods both use getTimestamp,
 * so the two times are epoch-millisecond strings.
 */
package com.ralsatra.inspection.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.VehicleInfoView.VehicleInfoDialog;
import com.ralsatra.inspection.ViewQuestion.Model.ElementLog;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import java.util.Date;

public class Utils {

    public static void getVehicleInfo(Context context, InspectionOptions options) {
        VehicleInfoDialog vehicleInfoView = VehicleInfoDialog.newInstance(options.getVehicle());
        // The context must be an AppCompatActivity, or the cast throws ClassCastException.
        vehicleInfoView.show(((AppCompatActivity) context).getSupportFragmentManager(), "VehicleInfoDialog");
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO" becomes "Hello"; an
     * empty string throws StringIndexOutOfBoundsException.
     */
    public static String capitalizeWord(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    public static void logQuestionStart(ElementLog elementLog) {
        elementLog.setStartTime(getTimestamp());
    }

    public static void logQuestionEnd(ElementLog elementLog) {
        elementLog.setEndTime(getTimestamp());
    }

    public static String getTimestamp() {
        return String.valueOf(new Date().getTime());
    }

    public static PopupWindow createInspectionNamePopup(View rootView, String message) {
        // Inflating against the root view without attaching to it still gives the layout its
        // LayoutParams, which the popup size below reads.
        ConstraintLayout placeHolderPop = (ConstraintLayout) LayoutInflater
                .from(rootView.getContext())
                .inflate(R.layout.view_tip_message, (ViewGroup) rootView.getRootView(),
                        false);

        TextView tvPlaceHolder = placeHolderPop.findViewById(R.id.textViewMessage);
        tvPlaceHolder.setText(message);

        // The popup is focusable and is only built here; the caller has to show it.
        PopupWindow placeHolderPopUp = new PopupWindow(placeHolderPop,
                placeHolderPop.getLayoutParams().width, placeHolderPop.getLayoutParams().height,
                true);
        return placeHolderPopUp;
    }

}
