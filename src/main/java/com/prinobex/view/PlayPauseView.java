/*
 * Custom button that draws either a play triangle or two pause bars, centred in the padded area
 * and sized to 60% of its shorter side. Its colour is resolved once from the theme's
 * textColorPrimary, with opaque black as fallback. setPlaying and setEnabled redraw it, the second
 * with lower alpha while disabled.
 */
package com.prinobex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The player's play/pause button. setPlaying(true) shows the play triangle (the player is paused and
 * a tap plays); setPlaying(false) shows the two pause bars. It is clickable and is drawn in the
 * theme's text colour, dimmed while disabled.
 */
public class PlayPauseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts true, so a new view shows the play triangle.
     */
    private boolean showPlay = true;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        // Opaque black is kept when the attribute is not found or resolves to neither a colour nor
        // a resource.
        int color = 0xFF000000;
        TypedValue value = new TypedValue();
        // Resolving with references followed yields either a colour value or a colour state list
        // resource, whose default colour is used.
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = value.data;
            } else if (value.resourceId != 0) {
                ColorStateList colors = ContextCompat.getColorStateList(context, value.resourceId);
                if (colors != null) {
                    color = colors.getDefaultColor();
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setPlaying(boolean playing) {
        // Redraws only when the shape actually changes.
        if (showPlay != playing) {
            showPlay = playing;
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state changes the alpha used in onDraw, so the view must be redrawn.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        // A 100×60 content area gives size 36; a view with no room after padding draws nothing.
        float size = Math.min(width, height) * 0.6f;
        if (size <= 0) {
            return;
        }
        float cx = left + width / 2;
        float cy = top + height / 2;
        // 97 of 255 is about 38% opacity.
        paint.setAlpha(isEnabled() ? 255 : 97);
        if (showPlay) {
            // A triangle pointing right, nudged right so that it looks centred.
            float half = size / 2;
            path.reset();
            // With size 36 and cx 50 the back edge sits at x 35.6 and the tip at 68, since the
            // back is only 0.8 of the half size from the centre.
            path.moveTo(cx - half * 0.8f, cy - half);
            path.lineTo(cx + half, cy);
            path.lineTo(cx - half * 0.8f, cy + half);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            // Each bar is a third of the size with a third between them: for size 36, bars 12 wide
            // with a 12 gap.
            float barWidth = size / 3;
            float half = size / 2;
            canvas.drawRect(cx - half, cy - half, cx - half + barWidth, cy + half, paint);
            canvas.drawRect(cx + half - barWidth, cy - half, cx + half, cy + half, paint);
        }
    }
}
