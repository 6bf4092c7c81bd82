package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J31: the model built from Material's shape styles, through ResourceIds' attribute tables. */
@RunWith(RobolectricTestRunner.class)
public class ShapeAppearanceModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RectF bounds = new RectF(0, 0, 100, 40);

    @Test
    public void fromStyleWithOverlayReadsEachCornerOwnAttributes() {
        // Base: rounded, 0dp, top-right and bottom-right 16dp; overlay: top-left cut.
        ShapeAppearanceModel model = ShapeAppearanceModel.builderFromStyle(context,
                R.style.ShapeAppearance_M3_Sys_Shape_Corner_Large_End, R.style.ShapeAppearanceOverlay_TopLeftCut).build();
        assertTrue(model.getTopLeftCorner() instanceof CutCornerTreatment);
        assertTrue(model.getTopRightCorner() instanceof RoundedCornerTreatment);
        assertTrue(model.getBottomRightCorner() instanceof RoundedCornerTreatment);
        assertTrue(model.getBottomLeftCorner() instanceof RoundedCornerTreatment);
        assertEquals(0, model.getTopLeftCornerSize().getCornerSize(bounds), 0);
        assertEquals(dp(16), model.getTopRightCornerSize().getCornerSize(bounds), 0);
        assertEquals(dp(16), model.getBottomRightCornerSize().getCornerSize(bounds), 0);
        assertEquals(0, model.getBottomLeftCornerSize().getCornerSize(bounds), 0);
        assertFalse(model.isRoundRect(bounds));

        // "50%" is half the bounds' height on every corner: a round rect.
        ShapeAppearanceModel full = ShapeAppearanceModel.builderFromStyle(context, R.style.ShapeAppearance_M3_Sys_Shape_Corner_Full, 0).build();
        assertEquals(20, full.getBottomLeftCornerSize().getCornerSize(bounds), 0.01);
        assertTrue(full.isRoundRect(bounds));
        assertEquals(7, full.withCornerSize(7).getTopRightCornerSize().getCornerSize(bounds), 0);
    }

    @Test
    public void fromAttributesFollowsShapeAppearanceAndOverlay() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shapeAppearance, "@style/ShapeAppearance.M3.Sys.Shape.Corner.ExtraSmall.Top")
                .addAttribute(R.attr.shapeAppearanceOverlay, "@style/ShapeAppearanceOverlay.BottomLeftDifferentCornerSize")
                .build();
        ShapeAppearanceModel model = ShapeAppearanceModel.builderFromAttributeSet(context, attrs, 0, 0).build();
        assertEquals(dp(4), model.getTopLeftCornerSize().getCornerSize(bounds), 0);
        assertEquals(dp(4), model.getTopRightCornerSize().getCornerSize(bounds), 0);
        assertEquals(0, model.getBottomRightCornerSize().getCornerSize(bounds), 0);
        assertEquals(20, model.getBottomLeftCornerSize().getCornerSize(bounds), 0);
    }

    private float dp(int value) {
        return TypedValue.complexToDimensionPixelSize(TypedValue.createComplexDimension(value, TypedValue.COMPLEX_UNIT_DIP),
                context.getResources().getDisplayMetrics());
    }
}
