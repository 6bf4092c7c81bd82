/*
 * Draws an edit text as a row of underlined cells, with one character centered above each line, in
 * place of the usual text and underline. onDraw lets the base class draw with the text color made
 * transparent, then draws the cell lines and characters itself. init converts the dp sizes to
 * pixels once. It also routes clicks through an internal listener that moves the cursor to the end
 * before passing the click to any listener the caller set.
 */
package com.prinobex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prinobex.superskazki.R;

public class CodeEditText extends AppCompatEditText {
    private Paint linePaint;

    // Initial cell spacing. Dp, converted to px in init()
    private float cellSpacing = 24f;
    // Cell count
    private float cellCount = 4;
    // Initial cell count
    private int initialCellCount = 4;
    //Bottom margin from line. Dp, converted to px in init()
    private float baselineOffset = 8f;
    // Line thickness. Dp, converted to px in init()
    private float strokeWidth = 2f;

    private int textColor;
    private final Rect textBounds = new Rect();

    private OnClickListener clickListener;

    private int maxLength = 20;

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Each dp size is multiplied by density exactly once here, so at density 2 the 24 dp
        // spacing becomes 48 px. onDraw treats all three sizes as pixels.
        float dp = context.getResources().getDisplayMetrics().density;

        strokeWidth *= dp;

        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(getResources().getColor(R.color.main));

        // remove the underline from the EditText
        setBackgroundResource(0);

        cellSpacing *= dp;
        baselineOffset *= dp;

        cellCount = initialCellCount;

        // This is registered through super because this class's own setOnClickListener only stores
        // the listener. Every click first puts the cursor after the last character, so typing
        // always appends.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(getText().length());
                if (clickListener != null) clickListener.onClick(view);

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The real color is saved before the swap and restored after super.onDraw. The base text
        // is then invisible, while the drawn characters and the next frame still get the real
        // color.
        textColor = getCurrentTextColor();
        setTextColor(Color.TRANSPARENT); // hide text
        super.onDraw(canvas);
        setTextColor(textColor);

        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();

        float charSize;
        // A negative spacing makes each gap as wide as a cell, giving 2n-1 equal slots; otherwise
        // the gaps are fixed. Example: 400 px free, spacing 48 px and 4 cells give (400 - 3*48) /
        // 4 = 64 px per cell, so cells start at 0, 112, 224 and 336 past the left padding.
        if (cellSpacing < 0) {
            charSize = (availableWidth / (cellCount * 2 - 1));
        } else {
            charSize = ((availableWidth - (cellSpacing * (cellCount - 1))) / cellCount);
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        // Text Width
        Editable text = getText();

        int lengthAfter = text.length();

        float[] widths = new float[lengthAfter];
        // Per-character widths let each glyph be centered in its cell. It is drawn at the cell
        // middle minus half its width, raised above the line by baselineOffset.
        getPaint().getTextWidths(getText(), 0, lengthAfter, widths);

        // Only cellCount cells are drawn, so characters beyond that count never appear.
        for (int i = 0; i < cellCount; i++) {
            float startXFloat = startX;
            canvas.drawLine(startXFloat, bottom, startXFloat + charSize, bottom, linePaint);

            if (getText().length() > i) {

                getPaint().setColor(textColor);
                float middle = startXFloat + charSize / 2;
                canvas.drawText(text, i, i + 1, middle - widths[i] / 2, bottom - baselineOffset, getPaint());
            }

            if (cellSpacing < 0) {
                // startX is an int, so each compound addition truncates the fractional pixel.
                startX += charSize * 2;
            } else {
                startX += charSize + cellSpacing;
            }
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Any caller that tries to install a selection action mode callback gets this exception.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is stored for the internal click handler set in init, and that handler is
        // not replaced.
        clickListener = listener;
    }

}
