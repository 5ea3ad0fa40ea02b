package app.model;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeparatorSpanTest {
    /** The reported width is the text's width plus one space, as draw appends a space. */
    @Test
    public void sizeCountsTheAppendedSpace() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        // Start 1 and end 6 select "12345" from "x12345y", so the outer characters must not be
        // measured.
        int size = new SeparatorSpan().getSize(paint, "x12345y", 1, 6, null);
        // The two widths are added first and the sum is truncated once.
        assertEquals((int) (paint.measureText("12345") + paint.measureText(" ")), size);
        assertEquals(true, size > (int) paint.measureText("12345"));
    }
}
