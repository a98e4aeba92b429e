/*
 * Shrinks a TextView's text size so the text fits the view's inner width within its line limit, by
 * binary search between zero and a maximum size, then lifts the result to a minimum size. The
 * private constructor records the view's starting size and line limit, and create then applies the
 * XML attributes and turns fitting on. Each setter calls refit only when its value actually
 * changes. While enabled, a text watcher and a layout listener refit on every text or layout
 * change. Disabling removes both and restores the saved original size, and resize listeners hear
 * about every size change that refit makes.
 */
package com.mivania.CleanAssistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mivania.CleanAssistant.R;

import java.util.ArrayList;

public class AutofitHelper {
    /**
     * Any line limit of zero or less makes autofit return early, so this value means no fitting
     * until a real limit is set.
     */
    private static final int NO_LINE_LIMIT = -1;
    private TextView textView;
    private boolean enabled;
    /**
     * Both are in pixels: originalTextSize is restored when fitting is turned off, and the search
     * stops once its interval is narrower than precision.
     */
    private float originalTextSize, precision;
    /**
     * In pixels; maxTextSize starts at the view's own size, so fitted text never grows past the
     * size it had when the helper was built.
     */
    private float minTextSize, maxTextSize;
    private int maxLines;
    /**
     * Scratch paint, copied from the view's paint on each fit, so measuring at trial sizes never
     * changes the paint the view draws with.
     */
    private TextPaint textPaint;
    /**
     * Each listener is a single instance, so setEnabled(false) removes the same objects that
     * setEnabled(true) added.
     */
    private TextWatcher textWatcher = new TextChangeWatcher();
    private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();
    /**
     * Created on the first addListener call; while null, notifications are skipped.
     */
    private ArrayList<OnResizeListener> listeners;
    /**
     * True only while autofit runs inside refit; setOriginalTextSize ignores calls made during
     * that time.
     */
    private boolean resizing;

    /**
     * With null attrs the defaults stay in place and fitting is on; otherwise sizeToFit,
     * minTextSize and precision come from the AutofitTextView styleable.
     */
    public static AutofitHelper create(TextView textView, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(textView);

        boolean sizeToFit = true;

        if (attrs != null) {
            Context context = textView.getContext();

            // The current minimum is cut to whole pixels so it can serve as the fallback for
            // getDimensionPixelSize.
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();


            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);

            // The TypedArray must be recycled once all values have been read.
            ta.recycle();

            // Setters that change a value refit right away; setEnabled then attaches the
            // listeners.
            helper
                .setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                .setPrecision(precision);
        }

        helper.setEnabled(sizeToFit);
        return helper;
    }

    /**
     * The default minimum is 8sp in pixels, for example 16px when the display's scaledDensity is
     * 2.0.
     */
    private AutofitHelper(TextView textView) {
        Resources r = textView.getContext().getResources();
        float defaultMinTextSize = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, r.getDisplayMetrics());

        this.textView = textView;
        this.textPaint = new TextPaint();
        setOriginalTextSizePx(textView.getTextSize());
        this.maxLines = readMaxLines(textView);
        this.minTextSize = defaultMinTextSize;
        this.maxTextSize = originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * Duplicates are kept, and each copy is notified once per change.
     */
    public AutofitHelper addListener(OnResizeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnResizeListener>();
        }
        listeners.add(listener);
        return this;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * Specifies the amount of precision used to calculate the correct text
     * size to fit within its bounds. Lower precision is more precise and
     * takes more time.
     *
     * @param precision The amount to increment the text size by to calculate
     *                  the correct size. (This value must be > 0)
     * @return this for chaining methods
     */
    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            refit();
        }
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Set the lower text size limit and invalidate the view
     *
     * @param unit        the unit of minTextSize
     * @param minTextSize the minimum size to use for text in this view
     */
    public AutofitHelper setMinTextSize(int unit, float minTextSize) {
        // Converts to pixels with the view's display metrics, or the system's when the view has no
        // context; 10 in SP units at scaledDensity 3.0 gives 30px.
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        setMinTextSizePx(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));
        return this;
    }

    private void setMinTextSizePx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            refit();
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Set the upper text size limit and invalidate the view
     *
     * @param maxTextSize the maximum size to use for text in this view
     */
    public AutofitHelper setMaxTextSize(float maxTextSize) {
        // The value is read as sp; use setMaxTextSizeUnit for other units.
        return setMaxTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    public AutofitHelper setMaxTextSizeUnit(int unit, float maxTextSize) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        setMaxTextSizePx(TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics()));
        return this;
    }

    private void setMaxTextSizePx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            refit();
        }
    }

    /**
     * Zero, a negative value or Integer.MAX_VALUE stops autofit from changing the size.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refit();
        }
        return this;
    }

    @SuppressLint("NewApi")
    public AutofitHelper setEnabled(boolean enabled) {
        // Nothing happens when the state does not change, so the listeners are never attached
        // twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);

                refit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);

                // The size is given in pixels because originalTextSize is already stored in
                // pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * This is important when the target TextView changes size, therefore we keep track of user set
     * TextSize the time we resize the TextView or autofit is disabled.<br>
     * Call AFTER setting text size but before enabling auto resize
     *
     * @param size the new size once auto resize is disabled
     */
    public void setOriginalTextSize(int unit, float size) {
        // NOTE: do not overwrite originalTextSize while resizing, that would ruin the previous call
        if (!resizing) {
            // The size is converted to pixels the same way as in setMinTextSize.
            Context context = textView.getContext();
            Resources r = Resources.getSystem();

            if (context != null) {
                r = context.getResources();
            }

            setOriginalTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        }
    }

    private void setOriginalTextSizePx(float size) {
        if (originalTextSize != size) {
            originalTextSize = size;
        }
    }

    /**
     * The size is read before and after fitting, and listeners get (new, old) in pixels only when
     * the two differ.
     */
    private void refit() {
        float previousTextSize = textView.getTextSize();
        resizing = true;
        autofit(
            textView, textPaint, minTextSize, maxTextSize, maxLines,
            precision
        );
        resizing = false;
        float newTextSize = textView.getTextSize();

        if (newTextSize != previousTextSize) {
            notifyTextSizeChanged(newTextSize, previousTextSize);
        }
    }

    private void notifyTextSizeChanged(float newTextSize, float oldTextSize) {
        if (listeners != null) {
            for (OnResizeListener listener : listeners) {
                listener.onTextSizeChange(newTextSize, oldTextSize);
            }
        }
    }

    private static void autofit(
        TextView textView,
        TextPaint textPaint,
        float minTextSize,
        float maxTextSize,
        int maxLines,
        float precision) {

        // In each early return the current text size is left as it is.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-size since there's no limit on lines.
            return;
        }

        // The width is zero before the first layout, so nothing changes until the layout listener
        // refits.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();

        // Measuring the transformed text makes the fit match what the view actually draws, not the
        // raw text.
        TransformationMethod method = textView.getTransformationMethod();

        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();

        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }

        displayMetrics = r.getDisplayMetrics();

        // Copies the typeface and other paint settings from the view, then measures at the largest
        // allowed size.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // A search runs only if the text overflows at maxTextSize. For one line, the full text
        // width is checked; otherwise the wrapped line count is. For example, with maxLines 2 and
        // text that wraps to 3 lines at 40px, the search covers 0 to 40.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
            || AutofitHelper.countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {

            maxTextSize = searchTextSize(
                text, textPaint, targetWidth, maxLines, 0,
                maxTextSize, precision, displayMetrics
            );
        }

        // The minimum size is only enforced after the search
        if (maxTextSize < minTextSize) {
            maxTextSize = minTextSize;
        }

        // Pixel units, so the fitted value is applied as is.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Recursive binary search that measures the text at the midpoint: too many lines takes the
     * lower half, too few takes the upper half, and an exact line count compares the widest line
     * with the target. low only rises after a size is measured to fit, so it stays zero or a
     * fitting size. With high 40 and precision 0.5, the interval falls below 0.5 after 7 halvings
     * (40/128 = 0.3125).
     */
    private static float searchTextSize(
        CharSequence text,
        TextPaint textPaint,
        float targetWidth,
        int maxLines,
        float low,
        float high,
        float precision,
        DisplayMetrics displayMetrics) {

        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        // Applying a PX unit returns mid unchanged, so the paint gets the trial size in pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        // For one line, no layout is built and lineCount stays 1, so every call goes to the width
        // check.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            // TOO BIG
            // Can't fit, search for smaller size to the left (lower)
            if ((high - low) < precision) {
                // The interval is narrower than precision, so the last size known to fit is
                // returned.
                return low;
            } else {
                return searchTextSize(
                    text, textPaint, targetWidth, maxLines, low, mid,
                    precision, displayMetrics
                );
            }
        } else if (lineCount < maxLines) {
            // TOO SMALL
            // Could fit, but may have to scan to the right (higher) for bigger size
            return searchTextSize(
                text, textPaint, targetWidth, maxLines, mid, high,
                precision, displayMetrics
            );
        } else {
            // Lines did not exceed limit, but width might, so check for max width and size accordingly
            float maxLineWidth = 0;

            if (maxLines == 1) {
                // With one line, the unwrapped text width is what must fit.
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            // Precision is checked before width here, so a narrow enough interval ends the search
            // even when the width still overflows.
            if ((high - low) < precision) {
                //break loop
                return low;
            } else if (maxLineWidth > targetWidth) {
                //too big - recurse to the left (lower)
                return searchTextSize(
                    text, textPaint, targetWidth, maxLines, low, mid,
                    precision, displayMetrics
                );
            } else if (maxLineWidth < targetWidth) {
                //too smal - recurse to the right (higher)
                return searchTextSize(
                    text, textPaint, targetWidth, maxLines, mid, high,
                    precision, displayMetrics
                );
            } else {
                // ayy it fits!
                return mid;
            }
        }
    }

    private static int countLines(
        CharSequence text,
        TextPaint paint,
        float size,
        float width,
        DisplayMetrics displayMetrics) {

        // Counts the lines the text takes at the given size and width.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));

        StaticLayout layout = new StaticLayout(
            text, paint, (int) width, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    private static int readMaxLines(TextView textView) {
        // Stays -1 below API 16 unless the view uses a single-line transformation.
        int maxLines = NO_LINE_LIMIT;

        TransformationMethod method = textView.getTransformationMethod();

        if (method != null
            && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }

    /**
     * Refits in onTextChanged, when the view's text already holds the new value; the other two
     * callbacks do nothing.
     */
    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refit();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @SuppressLint("NewApi")
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            refit();
        }
    }

    /**
     * Both sizes are in pixels, the new one first.
     */
    public interface OnResizeListener {
        public void onTextSizeChange(float textSize, float oldTextSize);
    }
}
