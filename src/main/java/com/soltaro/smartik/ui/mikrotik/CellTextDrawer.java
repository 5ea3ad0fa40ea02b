package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;

import g6.k_2;
import g6.y_2;
import g6.z_2;
import m6.c2_2;
import m6.d2_2;
import m6.w0_2;
import m6.w_2;

public final class CellTextDrawer implements d2_2 {
    public final FinalTouchText text;
    public final String value;
    public final int kind;
    public String password;

    public CellTextDrawer(FinalTouchText context, String value1, String string) {
        text = context;
        value = value1;
        password = string;
        kind = 2;

    }

    public CellTextDrawer(FinalTouchText context, String value, int kind) {
        this.text = context;
        this.value = value;
        this.kind = kind;

    }

    @Override
    public void a(
        c2_2 layout,
        z_2 bounds,
        w0_2[] layers
    ) {

        float cellW1 = bounds.c - bounds.a;
        float cellH1 = bounds.d - bounds.b;
        w0_2 labelC = layers[3];
        float textCenterY = (bounds.b + bounds.d) / 2f;
        float textCenterX = (bounds.a + bounds.c) / 2f - (cellW1 / 2);
        k_2 labelStyle = new k_2(cellH1 / 7);
        if (value != null && kind==0 || value != null && kind==2) {

            float pdfX = text.dragSlotA / (text.dragSlotE / cellW1);
            float pdfY = text.dragSlotB / (text.dragSlotF / cellH1);

            float coordX = textCenterX + pdfX;
            Log.e("TAG", "drawaText: coordX " + coordX);
            float coordY;

            if (text.dragSlotB < cellH1 / 2) {
                coordY = textCenterY + ( cellH1 / 2) - ( pdfY+15);
                Log.e("TAG", "cellLayout: +++");

            } else {
                coordY = textCenterY + ( cellH1 / 2) - (pdfY+12 );
                Log.e("TAG", "cellLayout: ----");
            }

            y_2 lb = new y_2(value, labelStyle, 0);
            w_2. n(labelC, 3,lb, coordX, coordY);
        }
        if (value != null && kind == 1) {
            float pdfX = text.dragSlotC / (text.dragSlotE / cellW1);
            float pdfY = text.dragSlotD / (text.dragSlotF / cellH1);
            drawPassword(textCenterX, textCenterY, cellH1, pdfX, pdfY, labelC, labelStyle, value);
        }
        if (password != null && kind == 2) {
            float pdfX = text.dragSlotC / (text.dragSlotE / cellW1);
            float pdfY = text.dragSlotD / (text.dragSlotF / cellH1);
            drawPassword(textCenterX, textCenterY, cellH1, pdfX, pdfY, labelC, labelStyle, password);

        }


    }

    public void drawPassword(float textCenterX, float textCenterY, float cellH1, float pdfX, float pdfY, w0_2 labelC, k_2 labelStyle, String value) {
        float coordX2 = textCenterX + pdfX;
        Log.e("TAG", "drawaText: coordY " + textCenterY);
        float coordY2;
        if (text.dragSlotD < cellH1 / 2) {
            coordY2 = textCenterY + ( cellH1 / 2) - ( pdfY+15);
            Log.e("TAG", "cellLayout:  drawaTextPassword +++ ");

        } else {
            coordY2 = textCenterY + ( cellH1 / 2) - (pdfY+12 );
            Log.e("TAG", "cellLayout: drawaTextPassword ----");
        }

        y_2 lb2 = new y_2(value, labelStyle, 0);
        w_2. n(labelC, 3,lb2, coordX2, coordY2);
    }


}
