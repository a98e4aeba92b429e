/*
 * A full-size view group that animates vertical line segments, each held as a FallingParticle.
 * Measuring writes the view's short side, long side and speed into static FallingParticle fields.
 * A size change then rebuilds lineCount particles with heights between the configured bounds. Each
 * draw renders every particle as a line, advances it and schedules the next frame.
 */
package com.mivania.CleanAssistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mivania.CleanAssistant.R;

import java.util.ArrayList;
import java.util.List;

public class MovingLineView extends ViewGroup {

    private int lineCount;
    private int lineColor;
    private float lineMinHeight;
    private float lineMaxHeight;
    private float lineWidth;
    private float lineSpeed;



    private Paint paint;
    private List<FallingParticle> lines;//线条集合

    /**
     * Returns the same list as getLines.
     */
    public List<FallingParticle> getDots() {
        return lines;
    }

    public List<FallingParticle> getLines() {
        return lines;
    }

    /**
     * The list passed in becomes the live particle list, and the next size change clears and
     * refills it.
     */
    public void setLines(List<FallingParticle> lines) {
        this.lines = lines;
    }

    public MovingLineView(Context context) {
        this(context, null);
    }

    public MovingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
        initAttributes(context, attrs);
    }

    public int getLineCount() {
        return lineCount;
    }

    /**
     * This is read only in onSizeChanged, so a new count takes effect at the next size change.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineMinHeight() {
        return lineMinHeight;
    }

    public void setLineMinHeight(float lineMinHeight) {
        this.lineMinHeight = lineMinHeight;
    }

    public float getLineMaxHeight() {
        return lineMaxHeight;
    }

    public void setLineMaxHeight(float lineMaxHeight) {
        this.lineMaxHeight = lineMaxHeight;
    }

    public float getLineSpeed() {
        return lineSpeed;
    }

    /**
     * The value is copied into FallingParticle.step during onMeasure, so a new speed applies after
     * the next measure pass.
     */
    public void setLineSpeed(int lineSpeed) {
        this.lineSpeed = lineSpeed;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MovingLineView);
        // When the attributes are absent the defaults are three lines, speed 0, and zero for both
        // heights and the width.
        lineCount = typedArray.getInteger(R.styleable.MovingLineView_lineCount, 3);
        lineSpeed = typedArray.getInteger(R.styleable.MovingLineView_lineSpeed, 0);
        lineMinHeight = typedArray.getDimension(R.styleable.MovingLineView_lineMinHeight, 0);
        lineMaxHeight = typedArray.getDimension(R.styleable.MovingLineView_lineMaxHeight, 0);
        lineWidth = typedArray.getDimension(R.styleable.MovingLineView_lineWidth, 0);
        lineColor = typedArray.getColor(R.styleable.MovingLineView_lineColor, getResources().getColor(R.color.colorPrimary));

        typedArray.recycle();

        lines = new ArrayList<>();
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        setBackgroundResource(R.color.themecolor);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The exception is thrown only when neither dimension is EXACTLY. It is caught at once and
        // its stack trace printed, so measuring carries on with the spec sizes.
        if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            try {
                throw new ViewException("宽高不能都为wrap_content");
            } catch (ViewException e) {
                e.printStackTrace();
            }
        }

        setMeasuredDimension(measureWidth, measureHeight);

        // These fields are static, so all FallingParticle instances share the values from the view
        // measured last. A 1080x400 measure gives spread 400 and boundary 1080.
        FallingParticle.spread = Math.min(measureWidth, measureHeight);
        FallingParticle.boundary = Math.max(measureWidth, measureHeight);
        FallingParticle.step = lineSpeed;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change starts lineCount new particles in place of the existing ones.
        lines.clear();
        for (int i = 0; i < lineCount; i++) {
            // Particles are created after onMeasure has set the static fields, because size
            // changes are reported during layout, which follows measurement.
            lines.add(new FallingParticle(lineMinHeight, lineMaxHeight));
        }
    }

    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Color and stroke width are reapplied every frame, so changes made through the setters or
        // setPaint show on the next draw.
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);


        canvas.save();
        for (int i = 0; i < lines.size(); i++) {
            FallingParticle line = lines.get(i);
            float startX = line.getPositionX();
            float startY = line.getPositionY();
            float stopX = line.getPositionX();
            // Each particle becomes a segment running down from its position by its size: position
            // (50, 120) with size 30 draws from (50, 120) to (50, 150).
            float stopY = line.getPositionY()+line.getSize();
            canvas.drawLine(startX,startY,stopX,stopY,paint);
            line.update();
        }
        // This requests another frame about 10 ms later, so the animation keeps running as long as
        // the view keeps being drawn.
        this.postInvalidateDelayed(10);
        canvas.restore();

    }

}
