/*
 * Draws a progress bar with the current progress value and a '%' sign above the filled position,
 * plus a small downward-pointing triangle marking that same position. init fixes the paints, the
 * marker size and the padding. The horizontal padding doubles as the drawing offset, so the label
 * and marker line up with the track between the padding edges. setDescColor recolours the label
 * and marker together, and setProgressBarColor tints or resets the bar's own layers.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.DisplayUtils;

public class ProgressBarWithNumber extends ProgressBar {

    private static final int TEXT_SIZE_IN_SP = 14;
    private static final int DEFAULT_PADDING_IN_DP = 20;
    private static final int DEFAULT_PADDING_TOP_IN_DP = 18;
    private static final int DEFAULT_TRIANGLE_HEIGHT = 3;
    private static final int DEFAULT_TRIANGLE_HALF_WIDTH = 3;

    protected Paint mTextPaint;

    protected Paint trianglePaint;

    private Path trianglePath;

    /**
     * Horizontal padding in pixels, applied to both sides in init and reused in onDraw as the left
     * edge of the track.
     */
    private int padding;
    private int triangleH;
    private int triangleHalfW;

    public ProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public ProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mTextPaint = new Paint();
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DisplayUtils.sp2px(getContext(), TEXT_SIZE_IN_SP));
        padding = DisplayUtils.dip2px(getContext(), DEFAULT_PADDING_IN_DP);
        // The top padding leaves room above the bar for the text drawn in onDraw.
        setPadding(padding, DisplayUtils.dip2px(getContext(), DEFAULT_PADDING_TOP_IN_DP), padding, 0);

        trianglePaint = new Paint();
        trianglePaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        triangleH = DisplayUtils.dip2px(getContext(), DEFAULT_TRIANGLE_HEIGHT);
        triangleHalfW = DisplayUtils.dip2px(getContext(), DEFAULT_TRIANGLE_HALF_WIDTH);
        trianglePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fraction of the track that is filled. For example, progress 30 with max 100 gives 0.3,
        // while the label shows the raw progress value.
        float rate = this.getProgress() * 1.0f / this.getMax();
        //带%的文字
        String text = getProgress() + "%";
        //文字占的长度
        float textWidth = mTextPaint.measureText(text);
        //文字占的高度
        float textHeight = (mTextPaint.descent() + mTextPaint.ascent());
        // Track length times the rate: a 400 px wide view with 20 px padding and rate 0.3 gives
        // 360 * 0.3 = 108, so the text is centred at x 128. ascent is negative, so textHeight is
        // negative, and -textHeight + 2 puts the baseline just below the text's height from the
        // view's top.
        float progressX = (getWidth() - padding * 2) * rate;
        //在进度位置上方画文字
        canvas.drawText(text, padding + progressX - 0.5f * textWidth, -textHeight + 2, mTextPaint);

        // The triangle's tip sits triangleH above the bottom edge at the progress x. Its base, 2 *
        // triangleHalfW wide, lies another triangleH higher, so it points down toward the bar.
        float progressY = getHeight() - triangleH;
        // The shared path is reset on each draw so triangles from earlier frames do not accumulate
        // in it.
        trianglePath.reset();
        trianglePath.moveTo(padding + progressX, progressY);
        trianglePath.lineTo(padding + progressX - triangleHalfW, progressY - triangleH);
        trianglePath.lineTo(padding + progressX + triangleHalfW, progressY - triangleH);
        trianglePath.lineTo(padding + progressX, progressY);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);
    }


    /**
     * An empty or null string restores the default blue. A string that Color.parseColor rejects
     * throws before either paint changes, so both keep their colours.
     */
    public void setDescColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
            trianglePaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
        } else {
            try {
                mTextPaint.setColor(Color.parseColor(colorStr));
                trianglePaint.setColor(Color.parseColor(colorStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setProgressBarColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            // An empty or null string replaces the drawable with the default resource, dropping
            // any earlier tint.
            setProgressDrawable(getResources().getDrawable(R.drawable.interactive_progress_bar));
        } else {
            // This branch requires the current progress drawable to be a LayerDrawable. SRC_IN
            // keeps each layer's shape and alpha while replacing its colour with the parsed one.
            LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            Drawable secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            // As in setDescColor, an unparseable string leaves both layers as they were.
            try {
                progressDrawable.setColorFilter(Color.parseColor(colorStr), PorterDuff.Mode.SRC_IN);
                secondaryProgressDrawable.setColorFilter(Color.parseColor(colorStr), PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
