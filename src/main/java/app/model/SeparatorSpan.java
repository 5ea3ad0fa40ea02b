/*
 * Span that draws its text followed by one space and reports a width that includes that space.
 */
package app.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SeparatorSpan extends ReplacementSpan {
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        float spaceWidth = paint.measureText(" ", 0, 1); // Width of a single space
        float textWidth = paint.measureText(text, start, end);
        // Example: text 40.6 px wide plus a 5 px space gives 45.6, which is truncated to 45.
        return (int) (textWidth + spaceWidth);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence subText = text.subSequence(start, end);
        // The text and its trailing space are drawn on the baseline y that the span is given.
        canvas.drawText(subText + " ", x, y, paint);
    }
}
