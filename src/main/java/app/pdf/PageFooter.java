package app.pdf;

import g6.g_2;
import g6.k_2;
import g6.y_2;

import java.util.Date;

import m6.n2_2;
import m6.w0_2;
import m6.w_2;
import m6.y2_2;

/**
 * Page event that draws a footer line and a page number at the bottom of each page.
 */
public final class PageFooter extends n2_2 {
    public final int variant;
    public final k_2 footerFont = new k_2(6, 10.0F, 2, null);
    /**
     * The page counter starts at 1 and is incremented after each draw, so one instance must be
     * used per document.
     */
    public int pageNumber = 1;
    public PageFooter() {
        super();
        variant = 0;
    }
    public PageFooter(int i) {
        super();
        variant = 1;
    }

    @Override
    public final void e(y2_2 ctx, g_2 cell) {

        w0_2 c    = ctx.v();
        y_2 footText = new y_2("Created By Sample Studio " + new Date(), footerFont, 0);

        y_2 pageText = new y_2("صفحة " + pageNumber, footerFont, 0);

        float w = cell.m();
        float h = cell.n();

        float rangeWidth = cell.l() ;

        // Both texts share the same x offset, measured from the page's left edge; only their y
        // positions differ.
        float text1X = (float) ((w - rangeWidth) / 2 + cell.e);
        float text1Y = h + 10;

        float text2X = (float) (((w - rangeWidth) / 2) + cell.e) ;
        float text2Y = cell.d.b + cell.h - 10;
        w_2.n(c,1, footText, text1X, text1Y);

        w_2.n(c,1, pageText, text2X, text2Y);
        pageNumber++;
    }

}
