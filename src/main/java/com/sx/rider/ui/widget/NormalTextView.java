/*
 * A TextView whose setAdaptiveText resets the size to the one read at construction, sets the text,
 * and after the next layout pass shrinks the size in one-pixel steps. It stops when the text's
 * one-line width is at most twice the content width, or when the size is no longer above the 10sp
 * floor. defaultTextSize and minTextSize are fixed in the constructor and shared by both steps.
 */
package com.sx.rider.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可按宽度缩小字号的 TextView，用于长度不定的提示文字（如认证失败原因）。
 */
public class NormalTextView extends AppCompatTextView {

    /**
     * The text is fitted into this many lines.
     */
    private static final int MAX_LINES = 2;

    /**
     * Pixel size taken once from XML or the theme; every setAdaptiveText starts from it, so an
     * earlier shrink never carries over.
     */
    private float defaultTextSize;
    private float minTextSize;

    public NormalTextView(Context context) {
        this(context, null);
    }

    public NormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    }

    /**
     * 设置文字，文字过长时缩小字号（不小于 10sp），使其在两行内显示完。
     * The width is known only after layout, so the size is fitted in a posted runnable.
     */
    public void setAdaptiveText(final String text) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                fitText(text);
            }
        });
    }

    private void fitText(String text) {
        // This is zero until the view has been laid out, which is why fitText is posted; a
        // non-positive width keeps the default size.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || text == null) {
            return;
        }
        // Measures on a copy so that trying smaller sizes does not touch the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float size = defaultTextSize;
        paint.setTextSize(size);
        // The whole text is measured as one line against width × MAX_LINES, not wrapped; e.g. with
        // width 300 the loop runs until the text measures at most 600 px.
        while (size > minTextSize && paint.measureText(text) > width * MAX_LINES) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
