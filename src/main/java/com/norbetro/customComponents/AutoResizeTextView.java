/*
 * Fits the text by stepping its size down one pixel at a time from the size it was first given.
 * Each size is measured with a StaticLayout built on a copied paint, and the first size that fits
 * is applied. Both a size change and a text change refit, and every refit starts again from the
 * largest size, so text that gets shorter grows back.
 */
package com.norbetro.customComponents;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, from the size it was given down to MIN_TEXT_SIZE pixels,
 * until its text fits its width and height.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;

    private final float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from the layout attributes is the ceiling for every refit; the setTextSize
        // calls in fitText never change it.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    private void fitText(int width, int height) {
        // Compound padding includes any compound drawables, so the text is measured in the space
        // it actually gets.
        width -= getCompoundPaddingLeft() + getCompoundPaddingRight();
        height -= getCompoundPaddingTop() + getCompoundPaddingBottom();
        // Called by TextView's own constructor too, before maxTextSize is set and before any size.
        if (width <= 0 || height <= 0 || maxTextSize == 0) {
            return;
        }
        // A copy, so trying sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: from 20 px, if 17 is the first size that fits, the loop runs three steps; if no
        // size fits, it stops at 8 and 8 is applied anyway.
        while (size > MIN_TEXT_SIZE && !fits(paint, width, height)) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(TextPaint paint, int width, int height) {
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getHeight() > height) {
            return false;
        }
        // The height check alone is not enough: each laid-out line's width is also compared with
        // the box.
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getLineWidth(line) > width) {
                return false;
            }
        }
        return true;
    }
}
