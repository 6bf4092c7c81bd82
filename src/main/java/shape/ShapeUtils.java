package shape;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

/**
 * The default treatments of Material's MaterialShapeUtils, whose factory methods are not public.
 */
final class ShapeUtils {

    private ShapeUtils() {
    }

    /** A rounded treatment for CornerFamily.ROUNDED, a cut one for CornerFamily.CUT, else the default. */
    static CornerTreatment createCornerTreatment(int cornerFamily) {
        switch (cornerFamily) {
            case CornerFamily.ROUNDED:
                return new RoundedCornerTreatment();
            case CornerFamily.CUT:
                return new CutCornerTreatment();
            default:
                return createCornerTreatment();
        }
    }

    static CornerTreatment createCornerTreatment() {
        return new RoundedCornerTreatment();
    }

    static EdgeTreatment createEdgeTreatment() {
        return new EdgeTreatment();
    }
}
