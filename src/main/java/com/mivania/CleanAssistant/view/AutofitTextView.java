/*
 * A text view that hands auto-fitting of its text size to an AutofitHelper, which every
 * constructor builds and registers this view with as its resize listener. Text size and line-limit
 * changes go through the normal TextView setters first and are then copied into the helper. The
 * min, max and precision accessors forward straight to the helper.
 */
package com.mivania.CleanAssistant.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutofitTextView extends AppCompatTextView implements AutofitHelper.OnResizeListener {

    private AutofitHelper autofitHelper;

    public AutofitTextView(Context context) {
        super(context);
        initAutofit(context, null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutofit(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAutofit(context, attrs, defStyle);
    }

    private void initAutofit(Context context, AttributeSet attrs, int defStyle) {
        // This runs after the superclass constructor returns, so the helper exists only from here
        // on. create gets the same attributes and style as the view.
        autofitHelper = AutofitHelper.create(this, attrs, defStyle).addListener(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Setter calls made while the superclass constructor is still running arrive before
        // autofitHelper is assigned. The null check lets them reach TextView alone.
        if (autofitHelper != null) {
            autofitHelper.setOriginalTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxlines);
        }
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    public void setSizeToFit(boolean sizeToFit) {
        autofitHelper.setEnabled(sizeToFit);
    }

    public float getMaxTextSize() {
        return autofitHelper.getMaxTextSize();
    }

    public void setMaxTextSize(float size) {
        autofitHelper.setMaxTextSize(size);
    }

    public float getMinTextSize() {
        return autofitHelper.getMinTextSize();
    }

    public void setMinTextSize(int minSize) {
        // The int is passed as scaled pixels, so 12 means 12sp.
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minSize);
    }

    public float getPrecision() {
        return autofitHelper.getPrecision();
    }

    public void setPrecision(float precision) {
        autofitHelper.setPrecision(precision);
    }

    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
    }
}
