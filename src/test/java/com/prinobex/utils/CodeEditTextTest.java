/*
 * Checks CodeEditText's drawing with fake glyph widths. WidePaint makes 'W' 30 px and every other
 * character 6 px wide. A Canvas subclass records the centre of each drawn character, and the test
 * checks that the centres are evenly spaced and where the first cell's middle falls.
 */
package com.prinobex.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Public calls with no screen: the code field of ForgotPassword draws each typed character centred in its own cell. */
@RunWith(RobolectricTestRunner.class)
public class CodeEditTextTest {

    /** The host measures no glyphs, so this paint gives each character a width of its own. */
    static class WidePaint extends TextPaint {
        /**
         * Fills widths for [start, end) and returns how many it filled, so text measured through
         * this paint gives 'W' a width five times that of the digits.
         */
        @Override
        public int getTextWidths(CharSequence text, int start, int end, float[] widths) {
            for (int i = start; i < end; i++) {
                widths[i - start] = text.charAt(i) == 'W' ? 30 : 6;
            }
            return end - start;
        }
    }

    @Test
    public void eachCharacterIsCentredOnItsOwnWidth() {
        TextPaint paint = new WidePaint();
        // getPaint is overridden so that the field measures its text with WidePaint.
        CodeEditText field = new CodeEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build()) {
            @Override
            public TextPaint getPaint() {
                return paint;
            }
        };
        field.setText("1W7");
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 400, 80);
        List<Float> centres = new ArrayList<>();
        // Turns each drawText call into a centre by adding half of the same fake width, so a
        // correctly centred 'W' and a correctly centred digit give equal spacing.
        field.draw(new Canvas() {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint p) {
                centres.add(x + (text.charAt(start) == 'W' ? 30 : 6) / 2f);
            }
        });
        assertEquals(3, centres.size());
        // Equal spacing between the three centres shows that the cell positions do not depend on
        // the glyph widths.
        float cell = centres.get(1) - centres.get(0);
        assertEquals(cell, centres.get(2) - centres.get(1), 0.01f);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Width left after the padding and three 24dp gaps, split into four cells; for example,
        // with density 1 and no padding, (400 − 72) / 4 = 82, so the first centre is at 41.
        float charSize = (400 - field.getPaddingLeft() - field.getPaddingRight() - 3 * 24 * density) / 4;
        assertEquals(field.getPaddingLeft() + charSize / 2, centres.get(0), 0.01f);
    }
}
