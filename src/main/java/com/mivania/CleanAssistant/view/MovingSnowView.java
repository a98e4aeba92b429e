/*
 * A full-size view group that animates a random number of bitmap flakes, each held as a
 * FallingBitmap. Measuring sets the static FallingBitmap fields for spread, boundary, step and
 * spacing. A size change rebuilds the flake list with a random count and a random size for each
 * flake. Each draw paints every flake centred on its position, advances it and schedules the next
 * frame.
 */
package com.mivania.CleanAssistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mivania.CleanAssistant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MovingSnowView extends ViewGroup{
    private int minSnowCount;
    private int maxSnowCount;
    private int minSnowX;
    private int maxSnowX;
    private float snowSpeed;
    private float snowSize;
    private Bitmap snowBitmap;


    private Paint paint;
    private List<FallingBitmap> snows;

    public List<FallingBitmap> getSnows() {
        return snows;
    }

    public MovingSnowView(Context context) {
        this(context, null);
    }

    public MovingSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
        initAttributes(context, attrs);
    }


    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MovingSnowView);
        // The defaults 3 and 5 give either 3 or 4 flakes, because the count is drawn from
        // [minSnowCount, maxSnowCount).
        minSnowCount = typedArray.getInteger(R.styleable.MovingSnowView_minSnowCount, 3);
        maxSnowCount = typedArray.getInteger(R.styleable.MovingSnowView_maxSnowCount, 5);
        snowSpeed =  typedArray.getInteger(R.styleable.MovingSnowView_snowSpeed,0);
        minSnowX = (int) typedArray.getDimension(R.styleable.MovingSnowView_minSnowX, 0);
        maxSnowX = (int) typedArray.getDimension(R.styleable.MovingSnowView_maxSnowX, 0);
        // The flakeSpacing attribute feeds snowSize, which onMeasure passes on as
        // FallingBitmap.spacing.
        snowSize = typedArray.getDimension(R.styleable.MovingSnowView_flakeSpacing, 0);
        typedArray.recycle();

        snowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cpu_snow);
        snows = new ArrayList<FallingBitmap>();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // An alpha of 127 out of 255 draws each flake bitmap at about half opacity.
        paint.setAlpha(127);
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

        if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            try {
                throw new ViewException("宽高不能都为wrap_content");
            } catch (ViewException e) {
                e.printStackTrace();
            }
        }

        setMeasuredDimension(measureWidth, measureHeight);

        // These are static fields, so every FallingBitmap sees the values from the view measured
        // last. A 720x1280 measure gives spread 720 and boundary 1280.
        FallingBitmap.spread = Math.min(measureWidth, measureHeight);
        FallingBitmap.boundary = Math.max(measureWidth, measureHeight);
        FallingBitmap.step = snowSpeed;
        FallingBitmap.spacing = snowSize;




    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size starts a new set of flakes, so the count stays within its range.
        snows.clear();
        Random count = new Random();
        // nextInt needs a positive bound, so maxSnowCount must exceed minSnowCount; equal values
        // throw IllegalArgumentException here.
        int sc = count.nextInt(maxSnowCount - minSnowCount);
        sc = minSnowCount + sc;
        for (int i = 0; i < sc; i++) {

            // The flake size lies in [minSnowX, maxSnowX); with no range set (both 0) it is
            // minSnowX.
            int sx = count.nextInt(Math.max(1, maxSnowX - minSnowX));
            sx = sx + minSnowX;

            // Every flake is built from the same decoded snowBitmap and differs only in its sx
            // value.
            snows.add(new FallingBitmap(snowBitmap, sx));

        }

    }

    protected void onDraw(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < snows.size(); i++) {
            FallingBitmap snow = snows.get(i);
            // Subtracting half the scaled width and height puts the bitmap's centre on the flake's
            // position. A 40x40 scaled bitmap at (100, 200) is drawn from (80, 180).
            canvas.drawBitmap(snow.getScaledBitmap(), snow.getPositionX()-snow.getScaledBitmap().getWidth() / 2 , snow.getPositionY()-snow.getScaledBitmap().getHeight() / 2, paint);
            snow.update();
        }
        // This schedules the next frame about 10 ms later, which keeps the flakes moving while the
        // view is drawn.
        this.postInvalidateDelayed(10);
        canvas.restore();

    }
}
