package com.soltaro.smartik.ui.mikrotik;

import g6.g_2;
import g6.k_2;
import g6.y_2;
import m6.n2_2;
import m6.w0_2;
import m6.w_2;
import m6.y2_2;
import app.pdf.MikrotikPdfWriter;
import app.pdf.PdfCreator;

import java.util.Date;

public final class TextCellPainter extends n2_2 {
    public final k_2 textStyle = new k_2(6, 10f, 2, null);
    public final int mode;
    public final Object target;


    public TextCellPainter(FinalTouchText text) {
        this.mode = 0;
        target = text;
    }



    public TextCellPainter(MikrotikPdfWriter writer1) {
        this.mode = 1;
        target = writer1;


    }

    public TextCellPainter(PdfCreator pdfCreator) {
        this.mode = 2;
        target = pdfCreator;

    }

    @Override
    public void e(y2_2 rc, g_2 cell) {
        w0_2 canvas = rc.v();
        switch (mode) {
            case 0:
                String headerText = "this is a header" + new Date();
                y_2 headerBinaryPainter = new y_2(headerText, this.textStyle, 0);

                String footerText = "this is a footer";
                y_2 footerBinaryPainter = new y_2(footerText, this.textStyle, 0);

                w_2.n(canvas, 1, headerBinaryPainter, (cell.m() - cell.l()) / 2 + cell.e, cell.n() + 10);
                w_2.n(canvas, 1, footerBinaryPainter, (cell.m() - cell.l()) / 2 + cell.e, cell.d.b + cell.h - 10);
                break;
            case 1:
                String headerText2 = " Created By Smartik Apps  " + new Date();
                y_2 headerBinaryPainter2 = new y_2(headerText2, this.textStyle, 0);

                String footerText2 = "" + ((MikrotikPdfWriter) target).pageCounter;
                y_2 footerBinaryPainter2 = new y_2(footerText2, this.textStyle, 0);

                w_2.n(canvas, 1, headerBinaryPainter2, (cell.m() - cell.l()) / 2 + cell.e, cell.n() + 4);
                w_2.n(canvas, 1, footerBinaryPainter2, (cell.m() - cell.l()) / 2 + cell.e, cell.d.b + cell.h - 10);
                ((MikrotikPdfWriter) target). pageCounter++;


                break;
            default:
                String headerText3 = "Card Date " + new Date();
                y_2 headerBinaryPainter3 = new y_2(headerText3, this.textStyle, 0);

                String footerText3 = "" + ((PdfCreator) target).count;
                y_2 footerBinaryPainter3 = new y_2(footerText3, this.textStyle, 0);


                w_2.n(canvas, 1, headerBinaryPainter3, (cell.m() - cell.l()) / 2 + cell.e, cell.n() + 4);
                w_2.n(canvas, 1, footerBinaryPainter3, (cell.m() - cell.l()) / 2 + cell.e, cell.d.b + cell.h - 10);
                ((PdfCreator) target).count++;

                break;

        }


    }



}
