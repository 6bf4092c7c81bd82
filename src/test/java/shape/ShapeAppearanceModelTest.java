/*
 * Builds ShapeAppearanceModel from Material shape styles in two ways: style plus overlay, and an
 * attribute set that points at styles. It checks each corner's treatment and size against 100×40
 * bounds, with dp sizes compared after scaling by the display density.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Public calls with no screen: the model built from Material's shape styles, through ResourceIds' attribute tables. */
@RunWith(RobolectricTestRunner.class)
public class ShapeAppearanceModelTest {

    @Test
    public void fromStyleAndFromAttributesEachCornerReadsItsOwnAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        // The height of 40 makes "50%" mean 20 px, half the shorter side, which is what makes the
        // Full style a round rect below.
        RectF bounds = new RectF(0, 0, 100, 40);
        float dp = context.getResources().getDisplayMetrics().density;
        // Base: rounded, 0dp, top-right and bottom-right 16dp; overlay: top-left cut.
        ShapeAppearanceModel model = ShapeAppearanceModel.builderFromStyle(context,
                R.style.ShapeAppearance_M3_Sys_Shape_Corner_Large_End, R.style.ShapeAppearanceOverlay_TopLeftCut).build();
        assertTrue(model.getTopLeftCorner() instanceof CutCornerTreatment);
        assertTrue(model.getBottomRightCorner() instanceof RoundedCornerTreatment);
        // The overlay changes only the top-left treatment to a cut; its size stays the base
        // style's 0.
        assertEquals(0, model.getTopLeftCornerSize().getCornerSize(bounds), 0);
        assertEquals(16 * dp, model.getTopRightCornerSize().getCornerSize(bounds), 0.5);
        assertEquals(16 * dp, model.getBottomRightCornerSize().getCornerSize(bounds), 0.5);
        assertEquals(0, model.getBottomLeftCornerSize().getCornerSize(bounds), 0);
        // "50%" is half the bounds' height on every corner: a round rect.
        assertTrue(ShapeAppearanceModel.builderFromStyle(context, R.style.ShapeAppearance_M3_Sys_Shape_Corner_Full, 0).build().isRoundRect(bounds));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shapeAppearance, "@style/ShapeAppearance.M3.Sys.Shape.Corner.ExtraSmall.Top")
                .addAttribute(R.attr.shapeAppearanceOverlay, "@style/ShapeAppearanceOverlay.BottomLeftDifferentCornerSize")
                .build();
        model = ShapeAppearanceModel.builderFromAttributeSet(context, attrs, 0, 0).build();
        // The ExtraSmall.Top style gives 4dp to the top corners and 0 to the bottom ones, as the
        // next check shows.
        assertEquals(4 * dp, model.getTopLeftCornerSize().getCornerSize(bounds), 0.5);
        assertEquals(0, model.getBottomRightCornerSize().getCornerSize(bounds), 0);
        // Exactly 20 with no density factor, unlike the dp-based corners; it comes from the
        // BottomLeftDifferentCornerSize overlay.
        assertEquals(20, model.getBottomLeftCornerSize().getCornerSize(bounds), 0);
    }
}
