/*
 * A ConstraintLayout that inflates the view_tip layout into itself and fills its message TextView
 * with a fixed scanning tip, with the phrase about bar-code or qr-code set in bold. Each
 * constructor calls init, so the message is set however the view is built, from code or from XML.
 */
package com.ralsatra.vinscanner.helper.vision.tip;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.vinscanner.R;

public class TipView extends ConstraintLayout {

    public TipView(Context context) {
        super(context);
        init(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // With this view passed as root, the layout is attached to it and inflate returns this
        // view, so findViewById searches the new children.
        View view = inflate(context, R.layout.view_tip, this);
        TextView textViewMessage = view.findViewById(R.id.textViewMessage);
        textViewMessage.setText(createTipMessage());
    }

    private Spannable createTipMessage(){
        String irregularlyHighlightedWord = "bar-code or qr-code";
        String body = "Make sure you have adequate lighting.\n Fit " + irregularlyHighlightedWord + " in the guide to scan. You can enter the VIN manually if you are having issues.";
        Spannable resultString = new SpannableString(body);
        // The phrase is concatenated into body, so indexOf always finds it and startIndex is never
        // -1.
        int startIndex = body.indexOf(irregularlyHighlightedWord);
        int endIndex = startIndex + irregularlyHighlightedWord.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge
        // of the phrase.
        resultString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return resultString;
    }
}
