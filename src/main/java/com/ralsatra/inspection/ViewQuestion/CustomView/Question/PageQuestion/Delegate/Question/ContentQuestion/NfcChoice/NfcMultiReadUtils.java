/*
 * Keeps the ordered list of tag serials for a multi-read question, where each scan toggles a
 * serial: it is added if absent and removed if present. Every change is reported through an
 * optional ViewMultiReadCallback as a sound, an updated counter text and a screen switch. The
 * answer is the list joined with commas, and a stored answer is restored by splitting it on the
 * same comma.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NfcMultiReadUtils
{
    private static final String COMMA_DIVIDE = ",";

    private Context context;
    /**
     * Insertion order is kept, so prepareAnswer emits serials in the order they were first
     * scanned.
     */
    private List<String> scannedTagList = new ArrayList<>();
    private ViewMultiReadCallback viewMultiReadCallback;

    public NfcMultiReadUtils(Context context)
    {
        this.context = context;
    }

    public void handleReadMultiScan(String value)
    {
        // The sound is chosen before scanCard changes membership; in the other order the add and
        // remove sounds would be swapped.
        playSound(value);
        scanCard(value);
        updateTextScan();
        changeViewByState();
    }

    public void fillPrevAnswer(String value)
    {
        updateScanTagList(value);
        updateTextScan();
    }

    public void tapComplete()
    {
        updateTextScan();
    }

    public String changeTextInfo()
    {
        return Utils.getString(context, R.string.nfc_multi_read_info);
    }

    /**
     * Joins without a trailing comma; for example, ["A","B","C"] gives "A,B,C" and an empty list
     * gives "".
     */
    public String prepareAnswer()
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < scannedTagList.size(); i++)
        {
            builder.append(scannedTagList.get(i));
            if (i != scannedTagList.size() - 1)
            {
                builder.append(COMMA_DIVIDE);
            }
        }
        return builder.toString();
    }

    public void setViewMultiReadCallback(ViewMultiReadCallback viewMultiReadCallback)
    {
        this.viewMultiReadCallback = viewMultiReadCallback;
    }

    private void updateScanTagList(String scans)
    {
        scannedTagList.clear();
        // Replaces the whole list. split drops trailing empty strings, so "A,B," restores two
        // serials, while "A,,B" keeps an empty middle entry.
        scannedTagList.addAll(Arrays.asList(scans.split(COMMA_DIVIDE)));
    }

    private void updateTextScan()
    {
        if (viewMultiReadCallback != null)
        {
            viewMultiReadCallback.updateScannerText(scannedCounterText());
        }
    }

    private SpannableString changeStyleText(String firstText, String secondText, @ColorRes int colorRes)
    {
        String textFull = firstText + secondText;
        SpannableString spannable = new SpannableString(textFull);
        // Both spans cover only secondText, so just the count is enlarged 1.5 times and coloured.
        spannable.setSpan(new RelativeSizeSpan(1.5f), firstText.length(), textFull.length(), 0); // set size
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                firstText.length(), textFull.length(), 0);
        return spannable;
    }

    private SpannableString scannedCounterText()
    {
        return changeStyleText(Utils.getString(context, R.string.nfc_multi_read_scanned),
                Integer.toString(scannedTagList.size()),
                R.color.blue);
    }

    private void changeViewByState()
    {
        if (viewMultiReadCallback != null)
        {
            // successScreen always runs first, and defaultScreen then overrides it when the last
            // serial has just been removed.
            viewMultiReadCallback.successScreen();
            if (scannedTagList.isEmpty())
            {
                viewMultiReadCallback.defaultScreen();
            }
        }
    }

    private void scanCard(String serial)
    {
        if (notContainedValue(serial))
        {
            scannedTagList.add(serial);
        }
        else
        {
            scannedTagList.remove(serial);
        }
    }

    private void playSound(String serial)
    {
        if (viewMultiReadCallback != null)
        {
            viewMultiReadCallback.playSound(notContainedValue(serial));
        }
    }

    private boolean notContainedValue(String serialCard)
    {
        return !scannedTagList.contains(serialCard);
    }

    public interface ViewMultiReadCallback
    {
        void defaultScreen();

        void successScreen();

        void updateScannerText(SpannableString scanText);

        /**
         * true when the scanned serial was not yet in the list.
         */
        void playSound(boolean isStartContinue);
    }
}
