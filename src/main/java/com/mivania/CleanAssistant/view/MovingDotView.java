/*
 * Renders an animated field of dots on the theme colour. The constructor works out dp sizes and
 * sets up the paint. onMeasure publishes the area and step sizes into RadialParticle's static
 * fields, onSizeChanged rebuilds the dot list, and onDraw draws every dot around the centre,
 * advances it one step and schedules the next frame. Because onSizeChanged follows measurement in
 * a normal layout pass, the statics are set before the first dots are made. All views share those
 * statics, so the last view measured sets them for every dot.
 */
package com.mivania.CleanAssistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mivania.CleanAssistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws dotCount RadialParticle dots that move in towards the centre of the view and restart
 * outside it, redrawn about every 10 ms. No children are laid out and there are no custom
 * attributes.
 */
public class MovingDotView extends ViewGroup {

    /**
     * Fixed in code: 40 dots in dotColor.
     */
    private int dotCount = 40;
    private int dotColor = 0x99FFFFFF;
    private int dotMinSize;
    private int dotMaxSize;
    private int dotSpeed;

    private Paint paint;
    private List<RadialParticle> dots;//圆点集合

    public List<RadialParticle> getDots() {
        return dots;
    }

    public MovingDotView(Context context) {
        this(context, null);
    }

    public MovingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless setWillNotDraw(false) is called, and the dots are drawn
        // there.
        setWillNotDraw(false);
        init();
    }

    private void init() {
        // Sizes in dp: dot radius 2-5, step 2 per frame.
        float density = getResources().getDisplayMetrics().density;
        // At density 3 this gives 6 px, 15 px and 6 px.
        dotMinSize = (int) (2 * density);
        dotMaxSize = (int) (5 * density);
        dotSpeed = (int) (2 * density);

        dots = new ArrayList<>();
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);
        setBackgroundResource(R.color.themecolor);
    }

    /**
     * Empty because the view has no children to place.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getSize ignores the spec's mode, so wrap_content still takes all the space offered.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);

        // Static and shared with every RadialParticle; they must be set before the particles are
        // made in onSizeChanged, because the constructor spawns at once.
        RadialParticle.areaSize = Math.min(measureWidth, measureHeight);
        RadialParticle.stepSize = dotSpeed;
        RadialParticle.minDistance = dotMinSize;
        RadialParticle.maxDistance = dotMaxSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change starts dotCount new dots in place of the existing ones.
        dots.clear();
        for (int i = 0; i < dotCount; i++) {
            dots.add(new RadialParticle());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        canvas.save();
        // Each frame draws the dot at its offset from the centre, then moves it one step inward.
        for (int i = 0; i < dots.size(); i++) {
            RadialParticle dot = dots.get(i);
            // Each dot is drawn relative to the view's centre, with getDistance as the radius.
            canvas.drawCircle(centerX + dot.getOffsetX(), centerY + dot.getOffsetY(), dot.getDistance(), paint);
            dot.contract();
        }
        canvas.restore();
        // Posting again from onDraw keeps the animation looping for as long as the view is drawn.
        this.postInvalidateDelayed(10);
    }
}
