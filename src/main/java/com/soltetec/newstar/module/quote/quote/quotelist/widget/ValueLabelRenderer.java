package com.soltetec.newstar.module.quote.quote.quotelist.widget;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.g.r;
import com.github.mikephil.charting.h.e;
import com.github.mikephil.charting.h.g;
import com.github.mikephil.charting.h.i;
import com.github.mikephil.charting.h.j;

import java.util.List;

public class ValueLabelRenderer extends r {

    List<Integer> colors;

    public ValueLabelRenderer(j viewPortHandler, h xAxis, g trans, List<Integer> colors) {
        super(viewPortHandler, xAxis, trans);
        this.colors = colors;
    }

    /**
     * An index that is negative or past the end of colors falls back to g_3.E() instead of
     * throwing.
     */
    private int colorAt(int index) {
        if (index >= colors.size()) return g_3.E();
        if (index < 0) return g_3.E();
        return colors.get(index);
    }

    @Override
    protected void a(Canvas c, float y, e anchor) {
        final float labelRotationAngleDegrees = g_3.K();
        final boolean centeringEnabled = g_3.c();

        // Entries are stored as x,y pairs. Only even slots are filled, and odd slots stay 0.
        float[] positions = new float[g_3.e * 2];
        for (int i = 0; i < positions.length; i += 2) {
            if (centeringEnabled) {
                positions[i] = g_3.d[i / 2];
            } else {
                positions[i] = g_3.c[i / 2];
            }
        }

        b.a(positions);

        // index steps by 2, so index / 2 is the entry number.
        for (int index = 0; index < positions.length; index += 2) {
            float x = positions[index];
            if (s.e(x)) {
                com.github.mikephil.charting.c.e formatter = g_3.p();
                String label = formatter.getFormattedValue(g_3.c[index / 2], g_3);
                // 按刻度值取对应的文字颜色
                int textColor = colorAt((int) g_3.c[index / 2]);
                // The colour is set per label and must come before the draw call below.
                d_3.setColor(textColor);

                if (g_3.L()) {
                    if (index == g_3.e - 1 && g_3.e > 1) {
                        float width = i.a(d_3, label);
                        if (width > s.b() * 2
                                && x + width > s.n())
                            x -= width / 2;

                    } else if (index == 0) { // 将x轴第一个label显示在绘图区内
                        float width = i.a(d_3, label);
                        x += width / 2;
                    }
                }
                a(c, label, x, y, anchor, labelRotationAngleDegrees);
            }
        }
    }

}
