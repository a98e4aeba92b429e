/*
 * A text view that counts a number up from a start value to a target, shown between a prefix and a
 * postfix. animateTo first checks that both strings parse and that the target is not smaller than
 * the start (for decimals, strictly larger); this check also sets integerMode. If the check
 * passes, a BigDecimal ValueAnimator runs and formatValue formats each update. Otherwise the
 * target text is shown as given. Formatting depends on integerMode, so it follows the most recent
 * check.
 */
package com.mivania.CleanAssistant.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.elvishew.xlog.XLog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

/*
数字滚动动画效果的textview
*/
public class NumberAnimtextView extends AppCompatTextView {

    private String startValue = "0";
    private String targetValue;

    private long duration = 2*1000;

    private String  prefixString = "";
    private String postfixString = "";

    private boolean enableAnim = true;

    private boolean integerMode;

    public NumberAnimtextView(Context context) {
        super(context);
    }

    public NumberAnimtextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimtextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberString(String number) {
        animateTo("0", number);
    }


    public void animateTo(String startValue, String targetValue) {

        this.startValue = startValue;
        this.targetValue = targetValue;
        boolean isIncr = isIncreasing(startValue, targetValue);
        if (isIncr) {
            startAnimation();
        } else {
            // Non-increasing or unparsable values skip formatValue and appear exactly as passed
            // in, so "12.50" stays "12.50".
            setText(prefixString + targetValue + postfixString);
        }

    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPrefixString(String prefixString) {
        this.prefixString = prefixString;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString;
    }

    //不是数字则不会动画
    private boolean isIncreasing(String start, String end) {
        boolean ret = true;
        try {
            // When both sides are whole-number strings, integer mode is used. Equal values still
            // animate here, for example "5" to "5", because only a target below the start is
            // rejected.
            integerMode = end.matches("-?\\d*") && start.matches("-?\\d*");
            if (integerMode) {
                BigInteger b1 = new BigInteger(start);
                BigInteger b2 = new BigInteger(end);
                if (b2.compareTo(b1) < 0) {
                    ret = false;
                }
            } else if ("0".equals(start) && end.matches("-?[1-9]\\d*.\\d*|-?0.\\d*[1-9]\\d*")) {
                BigDecimal b1 = new BigDecimal(start);
                BigDecimal b2 = new BigDecimal(end);
                if (b2.compareTo(b1) <= 0) {
                    ret = false;
                }
            } else if (!end.matches("-?[1-9]\\d*.\\d*|-?0.\\d*[1-9]\\d*") || !start.matches("-?[1-9]\\d*.\\d*|-?0.\\d*[1-9]\\d*")) {

                ret = false;
            } else {
                // Here both sides are decimals and the target must be strictly greater, so "1.5"
                // to "1.5" shows the text directly.
                BigDecimal b1 = new BigDecimal(start);
                BigDecimal b2 = new BigDecimal(end);
                if (b2.compareTo(b1) <= 0) {
                    ret = false;
                }
            }

        } catch (Exception e) {
            XLog.tag("NumberAnimtextView zsw").e( "checkNumString: ", e);
            // Any parse failure is logged and treated as not increasing.
            ret = false;
        }
        return ret;
    }

    private static class DecimalEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            BigDecimal result = end.subtract(start);

            // Linear interpolation of start + (end - start) * fraction: from 0 to 200 at fraction
            // 0.25 it gives 50.00. The float becomes a BigDecimal through its string form.
            return start.add(result.multiply(new BigDecimal("" + fraction)));
        }
    }

    private void startAnimation() {

        if (!enableAnim) {

            // Unlike the non-increasing path, this path still runs the target through formatValue.
            setText(prefixString + formatValue(new BigDecimal(targetValue)) + postfixString);

        } else {
            ValueAnimator animator = ValueAnimator
                    .ofObject(new DecimalEvaluator(), new BigDecimal(startValue), new BigDecimal(targetValue));
            animator.setDuration(duration);
            // The fraction passed to the evaluator eases in and out instead of growing evenly over
            // time.
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BigDecimal value = (BigDecimal) animation.getAnimatedValue();




                    // Prefix and postfix are read on every update, so changing them mid-animation
                    // shows on the next frame.
                    setText(prefixString + formatValue(value) + postfixString );

                }
            });


            animator.start();
        }

    }

    // 按数值大小选择显示格式
    private String formatValue(BigDecimal value) {


        StringBuilder formater = new StringBuilder();
        if (integerMode) {
            // The pattern "####" drops fraction digits, so an interpolated 50.00 shows as "50".
            formater.append("####");
        } else {
            String str = value.toString();
            // A decimal value whose text is all digits and at least three characters long, such as
            // 250, keeps no fraction. An interpolated 50.00 has a point in its text, so it falls
            // through to the checks below.
            if (str.matches("-?\\d*") && str.length() >= 3) {
                formater.append("####");
            } else {
                double db = value.doubleValue();
                // Values under 10, including all negatives, get two decimals (3.14159 shows as
                // "3.14"), values under 100 get one (45.67 shows as "45.7"), and larger values get
                // none (123.45 shows as "123").
                if (db < 10) {
                    formater.append("0.00");
                } else if (db < 100) {
                    formater.append("##.0");
                } else {
                    formater.append("###");
                }

            }
        }
        DecimalFormat format = new DecimalFormat(formater.toString());
        return format.format(value);
    }
}
