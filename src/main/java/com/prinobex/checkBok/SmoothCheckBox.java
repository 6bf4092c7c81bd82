/*
 * Draws a check box whose whole look comes from one float, level, which runs from the unchecked to
 * the checked appearance. setChecked stores the state and then either sets level at once or
 * animates it over ANIMATION_MS. Each animation frame calls invalidate so that onDraw repaints.
 * onDraw derives the fill radius and the alpha of both fill and tick from level, so the same
 * drawing code serves both resting states and every frame in between.
 */
package com.prinobex.checkBok;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round check box. Checked, it is filled with the theme's accent colour and shows a white tick;
 * unchecked, it is an empty ring. The rows around it toggle it with setChecked(!isChecked(), true),
 * which fades between the two looks.
 */
public class SmoothCheckBox extends View {

    private static final long ANIMATION_MS = 200;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked = false;
    // 0 shows the unchecked look, 1 the checked one.
    private float level = 0f;
    private ValueAnimator animator;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque black is used when the theme lacks colorAccent or the attribute does not resolve
        // to a colour int.
        int color = 0xFF000000;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = value.data;
        }
        // Converts 2 dp to pixels for the screen density, e.g. 4 px at density 2. The ring and the
        // tick share this width.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFBDBDBD);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(stroke);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(0xFFFFFFFF);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        // Any running animation is cancelled first, so its update listener can no longer overwrite
        // level.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            // Starting from the current level lets a toggle mid-animation reverse smoothly. For
            // example, unchecking at level 0.4 runs from 0.4 to 0 over the full 200 ms.
            animator = ValueAnimator.ofFloat(level, target);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(animation -> {
                level = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            level = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        float size = Math.min(width, height);
        // Nothing is drawn before layout, or when the padding leaves no room.
        if (size <= 0) {
            return;
        }
        float cx = left + width / 2;
        float cy = top + height / 2;
        // The radius is inset by half the stroke so the ring's outer edge stays inside the content
        // square. For example, size 48 with stroke 4 gives radius 22.
        float radius = size / 2 - ringPaint.getStrokeWidth() / 2;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (level > 0f) {
            // At level 0.5, alpha is 127 (127.5 truncated) and the fill circle has half the
            // radius. The tick fades with the same alpha.
            int alpha = (int) (255 * level);
            fillPaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, radius * level, fillPaint);
            // The tick: down from the left, then up to the right.
            float x1 = cx - radius * 0.45f;
            float y1 = cy;
            float x2 = cx - radius * 0.1f;
            float y2 = cy + radius * 0.35f;
            float x3 = cx + radius * 0.5f;
            float y3 = cy - radius * 0.35f;
            tickPaint.setAlpha(alpha);
            canvas.drawLine(x1, y1, x2, y2, tickPaint);
            canvas.drawLine(x2, y2, x3, y3, tickPaint);
        }
    }
}
