// Stand-in for a StatusBarUtil-like status-bar library (coloured / transparent status bar,
// light or dark status-bar icons), which no available registry serves. It does the same work
// with the Window flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Sets the status bar through Window flags and the decor view's system UI visibility. setColor and
 * setTransparent make the window draw the bar's background, then have each ViewGroup directly
 * under android.R.id.content fit system windows. setColorForDrawerLayout turns fitting off instead
 * and puts a tagged view, as tall as the status_bar_height resource, at the top of the drawer's
 * first child, reusing that view on later calls. blend scales each channel by 1 - alpha/255, so
 * 0xFF8040 with alpha 128 gives about (127, 64, 32), opaque.
 */
public class StatusBarHelper {

    private static final String FAKE_STATUS_BAR_TAG = "statusbar.StatusBarHelper.fake";

    /** Status bar of the given colour, darkened by alpha (0 = the colour as is, 255 = black). */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(blend(color, alpha));
        setRootView(activity);
    }

    /** Transparent status bar; the layout keeps its place below it. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        setRootView(activity);
    }

    /** Colours the status bar above the content of a DrawerLayout, so the drawer opens over it. */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);

        ViewGroup content = (ViewGroup) drawerLayout.getChildAt(0);
        int barColor = blend(color, alpha);
        View fake = content.findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fake != null) {
            fake.setVisibility(View.VISIBLE);
            fake.setBackgroundColor(barColor);
        } else {
            fake = new View(activity);
            fake.setTag(FAKE_STATUS_BAR_TAG);
            fake.setBackgroundColor(barColor);
            content.addView(fake, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            if (!(content instanceof LinearLayout) && content.getChildAt(1) != null) {
                View first = content.getChildAt(1);
                first.setPadding(first.getPaddingLeft(), first.getPaddingTop() + getStatusBarHeight(activity),
                        first.getPaddingRight(), first.getPaddingBottom());
            }
        }
        drawerLayout.setFitsSystemWindows(false);
        content.setFitsSystemWindows(false);
        content.setClipToPadding(true);
        if (drawerLayout.getChildCount() > 1) {
            drawerLayout.getChildAt(1).setFitsSystemWindows(false);
        }
    }

    /** Light status bar: dark icons. */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Dark status bar: light icons. */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void setRootView(Activity activity) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                child.setFitsSystemWindows(true);
                ((ViewGroup) child).setClipToPadding(true);
            }
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blend(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }
}
