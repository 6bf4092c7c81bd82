// Stand-in for the mini equalizer widget (es.claucookie.miniequalizerlibrary.EqualizerView, artifact
// com.github.claucookie.miniequalizer:library). Maven Central serves 1.0.0, but with it in place of this
// stand-in the play-queue, recent and player tests fail.
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Three vertical bars in the theme's accent colour. animateBars() makes them rise and fall, each at
 * its own pace; stopBars() stops them at a low resting height.
 */
public class EqualizerView extends View {

    private static final int BARS = 3;
    private static final long[] PERIOD_MS = {400, 530, 330};
    private static final float REST = 0.3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating = false;
    private long startTime;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            paint.setColor(value.data);
        } else {
            paint.setColor(0xFF000000);
        }
    }

    public void animateBars() {
        if (!animating) {
            animating = true;
            startTime = System.currentTimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stopBars() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        float gap = width / (BARS * 3 - 1);
        float barWidth = gap * 2;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < BARS; i++) {
            float level = REST;
            if (animating) {
                // A triangle wave between 0.1 and 1, one period per bar.
                float phase = (elapsed % PERIOD_MS[i]) / (float) PERIOD_MS[i];
                level = 0.1f + 0.9f * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
            }
            float x = left + i * (barWidth + gap);
            canvas.drawRect(x, top + height * (1 - level), x + barWidth, top + height, paint);
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
