/*
 * A compound button that inflates a layout holding a title, a background container and an overlay
 * view, and reads its text and enabled state from XML attributes. Every constructor calls init
 * first, so the child views exist before initArgs and setEnable use them. setEnable changes both
 * the overlay's visibility and the container's drawable. setText and setBackground only store
 * fields. Click listeners go to both this view and the inner container.
 */
package com.pelvatia.Helper.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelvatia.R;

public class MaterialRoundButton extends ConstraintLayout {
    /**
     * Passed as the default style resource, so only the theme attribute and the XML attributes
     * supply values.
     */
    private static final int DEF_STYLE_RES = 0;

    private View enableView;
    private ConstraintLayout constraintLayout;
    private TextView textViewTitle;

    private String text;
    private Drawable background;
    private boolean enable;

    /**
     * Without attributes, initArgs is skipped: text stays null, enable stays false, and the
     * children keep their layout defaults until setEnable is called.
     */
    public MaterialRoundButton(Context context) {
        super(context);
        init();
    }

    public MaterialRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initArgs(attrs, DEF_STYLE_RES);
    }

    public MaterialRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
        initArgs(attrs, defStyleAttr);
    }

    private void init() {
        View root = inflate(getContext(), R.layout.view_material_round_button, this);
        enableView = root.findViewById(R.id.enableView);
        textViewTitle = root.findViewById(R.id.textViewTitle);
        constraintLayout = root.findViewById(R.id.constraintLayoutBackground);
    }

    private void initArgs(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(
                attributeSet,
                R.styleable.MaterialRoundButton,
                defStyleAttr,
                DEF_STYLE_RES);

        text = ta.getString(R.styleable.MaterialRoundButton_roundText);
        background = ta.getDrawable(R.styleable.MaterialRoundButton_roundBackground);
        // Defaults to false when the attribute is absent, which shows the overlay and the blue
        // shape.
        enable = ta.getBoolean(R.styleable.MaterialRoundButton_enable, false);

        // All values are copied into fields before recycle, because the TypedArray must not be
        // read after it is returned to the pool.
        update();

        ta.recycle();
    }

    private void update() {
        textViewTitle.setText(text);
        setEnable(enable);
    }

    public String getText() {
        return text;
    }

    /**
     * Only stores the value; the title view keeps its old text until something sets it again.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored attribute drawable rather than the view's real background.
     */
    @Override
    public Drawable getBackground() {
        return background;
    }

    @Override
    public void setBackground(Drawable backgrounds) {
        this.background = backgrounds;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Enabled hides the overlay (GONE) and applies the grey shape; disabled shows the overlay
        // and applies the blue shape.
        enableView.setVisibility(enable ? GONE : VISIBLE);
        constraintLayout.setBackground(ContextCompat.getDrawable(getContext(), enable ? R.drawable.shape_round_button_grey : R.drawable.shape_round_button_blue));
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Attaching the listener to the inner container as well means taps that the container
        // handles also reach the same listener.
        constraintLayout.setOnClickListener(l);
    }
}
