/*
 * Text field that forwards each text change, a Back key press seen before the keyboard handles it,
 * and the Done editor action to one listener. Every constructor registers the field as its own
 * text watcher and editor-action listener, so callers only need to set the listener. Events that
 * arrive before a listener is set are dropped.
 */
package com.pelvatia.Services.ServicePanel.Panel.Heavy;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

public class HeavyTextInputEditText extends TextInputEditText implements TextWatcher, TextView.OnEditorActionListener
{
    private boolean state;
    private OnHeavyTextListener listener;

    public HeavyTextInputEditText(Context context)
    {
        super(context);
        init();
    }

    public HeavyTextInputEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HeavyTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Every constructor calls init, so the field works however it is created or inflated.
        addTextChangedListener(this);
        setOnEditorActionListener(this);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // The event action is not checked, so one press can report both key down and key up.
        if(listener != null && keyCode == KeyEvent.KEYCODE_BACK)
        {
            listener.hideKeyboard();
        }
        // The event still goes to the default handling, so Back keeps closing the keyboard.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnHeavyTextListener
    {
        void textChange(String text);

        void hideKeyboard();
    }

    public void setHeavyTextListener(OnHeavyTextListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (listener != null)
        {
            // Fires for setText calls as well as for typing, and passes the whole new text.
            listener.textChange(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if(listener != null && actionId == EditorInfo.IME_ACTION_DONE)
        {
            listener.hideKeyboard();
        }
        // Returning false does not consume the Done action, so the default handling still runs.
        return false;
    }
}
