/*
 * A view model for the manual VIN keypad. Button clicks append their uppercased label to vin, an
 * image button removes the last character, and GO sends the entered VIN to the ResultCallback with
 * state "text" and input "manual". verifyVinCode trims input longer than Utils.VIN_LENGTH and
 * updates validVin and enableGo. A click sound plays on key presses and on deleteVin, and the
 * player is released in onDestroy.
 */
package com.ralsatra.vinscanner.screen.manualEnter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.model.ValidVinCodeModel;
import com.ralsatra.vinscanner.screen.base.fragment.BaseFragmentViewModel;
import com.ralsatra.vinscanner.screen.processingVin.ResultCallback;

public class ManualEnterFragmentVM extends BaseFragmentViewModel<ManualEnterFragment> {

    private static final String GO_BUTTON = "GO";

    public final ObservableField<String> vin = new ObservableField<>("");
    /**
     * The field starts valid with no message, so an empty field shows no error.
     */
    public final ObservableField<ValidVinCodeModel> validVin = new ObservableField<>(new ValidVinCodeModel(true, null));
    public final ObservableBoolean enableGo = new ObservableBoolean(false);

    private MediaPlayer mMediaPlayer;
    private ResultCallback mResultCallback;

    public ManualEnterFragmentVM(ManualEnterFragment fragment) {
        super(fragment);
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ring_tap_standart);
    }

    /** Reacts to clicking on Arrow Back.
     *
     * @param v view
     */
    public void onNavigationIconClicked(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Performs action depending on which button was pressed.
     *
     * @param v view
     */
    public void clickButton(View v) {
        StringBuilder builder = new StringBuilder(vin.get());

        if (v instanceof Button) {
            mMediaPlayer.start();
            // The label is uppercased, so a key showing "go" still matches GO and letter keys add
            // capitals.
            String nameK = ((Button) v).getText().toString().toUpperCase();
            if (nameK.equals(GO_BUTTON)) {
                if (mResultCallback != null) {
                    mResultCallback.result(vin.get(), "text", "manual");
                    return;
                }
            }

            builder.append(nameK);
            vin.set(builder.toString());
        } else if (v instanceof ImageButton) {
            if (!builder.toString().isEmpty()) {
                builder.deleteCharAt(builder.length() - 1);
                vin.set(builder.toString());
            }
        }
    }

    public void verifyVinCode() {
        String vinCode = vin.get();

        if (vinCode == null) {
            return;
        }

        int vinLength = vinCode.length();

        // Over-long input is cut to VIN_LENGTH, and the method returns without touching validVin
        // or enableGo.
        if (vinLength > Utils.VIN_LENGTH) {
            vin.set(vinCode.substring(0, Utils.VIN_LENGTH));
            return;
        }

        boolean emptyVinCode = vinCode.isEmpty();
        // An empty field resets to the valid, message-free state; any other text is checked by
        // Utils.validationVinCode.
        validVin.set(emptyVinCode ? new ValidVinCodeModel(true, null) : Utils.validationVinCode(getActivity(), vin.get()));

        boolean enable = false;

        // GO is enabled only for non-empty text that passed validation, so an empty field keeps GO
        // disabled even though it counts as valid.
        if (!emptyVinCode && validVin.get().isSuccessful()) {
            enable = true;
        }

        enableGo.set(enable);
    }

    public boolean deleteVin(){
        mMediaPlayer.start();
        // Clears vin to the empty string resource and plays the same click sound as the keys.
        vin.set(Utils.getString(getActivity(), R.string.empty));
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the player so it does not outlive the screen; mMediaPlayer must not be used
        // after this.
        mMediaPlayer.release();
        super.onDestroy();
    }

    public void setVinResultCallback(ResultCallback mResultCallback) {
        this.mResultCallback = mResultCallback;
    }
}
