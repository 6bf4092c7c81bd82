/*
 * Describes a shape's outline as four corner treatments, four corner sizes and four edge
 * treatments, all assigned only when a model is constructed. Models come from the nested Builder,
 * which is filled either by hand or from theme and layout attributes. The attribute path reads a
 * style, an optional overlay and per-corner overrides, falling back from per-corner value to
 * shared value to a default. To change a model, copy it into a Builder with toBuilder, adjust it
 * and build a new one, as withCornerSize and transformCornerSizes do.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;

import app.resources.ResourceIds;

public class ShapeAppearanceModel {
    /** A relative corner size of half the bounds. */
    public static final CornerSize halfCornerSize = new RelativeCornerSize(0.5f);
    /**
     * Treatments are shared by reference with the Builder that produced them and with any Builder
     * made by toBuilder. Nothing here copies the treatment objects.
     */
    EdgeTreatment leftEdge;

    CornerTreatment bottomLeftCorner;

    EdgeTreatment rightEdge;

    EdgeTreatment topEdge;

    EdgeTreatment bottomEdge;

    /** The {@link CornerTreatment} for the top-left corner. */
    CornerTreatment topLeftCorner;

    /** The {@link CornerTreatment} for the top-right corner. */
    CornerTreatment topRightCorner;

    /** The {@link CornerTreatment} for the bottom-right corner. */
    CornerTreatment bottomRightCorner;

    /**
     * Sizes are turned into numbers only when asked, through getCornerSize(bounds), so a relative
     * size can give different values for different bounds.
     */
    CornerSize topLeftCornerSize;
    CornerSize topRightCornerSize;
    CornerSize bottomRightCornerSize;
    CornerSize bottomLeftCornerSize;

    /**
     * Takes the builder's current references. Setters called on that builder afterwards do not
     * reach this model.
     */
    private ShapeAppearanceModel(@NonNull Builder builder) {
        this.topLeftCorner = builder.topLeftCorner;
        this.topRightCorner = builder.topRightCorner;
        this.bottomRightCorner = builder.bottomRightCorner;
        this.bottomLeftCorner = builder.bottomLeftCorner;
        this.topLeftCornerSize = builder.topLeftCornerSize;
        this.topRightCornerSize = builder.topRightCornerSize;
        this.bottomRightCornerSize = builder.bottomRightCornerSize;
        this.bottomLeftCornerSize = builder.bottomLeftCornerSize;
        this.topEdge = builder.topEdge;
        this.rightEdge = builder.rightEdge;
        this.bottomEdge = builder.bottomEdge;
        this.leftEdge = builder.leftEdge;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    public static Builder builderFromStyle(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId) {
        // Uses an absolute default of 0, so any corner whose size the style leaves unset gets size
        // 0.
        return builderFromStyleWithSize(context, shapeAppearanceResId, shapeAppearanceOverlayResId, 0);
    }

    @NonNull
    private static Builder builderFromStyleWithSize(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, int defaultCornerSize){
        return builderFromStyleAttributes(context, shapeAppearanceResId, shapeAppearanceOverlayResId, new AbsoluteCornerSize(defaultCornerSize));
    }

    @NonNull
    private static Builder builderFromStyleAttributes(
            Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, @NonNull CornerSize defaultCornerSize) {
        // With an overlay, the base style becomes the theme and the overlay is read on top of it.
        if (shapeAppearanceOverlayResId != 0) {
            // For example, with base style A and overlay B, attributes are read from B, and those
            // B leaves out can still come from A through the wrapped theme.
            context = new ContextThemeWrapper(context, shapeAppearanceResId);
            shapeAppearanceResId = shapeAppearanceOverlayResId;
        }

        // The finally below recycles this array even when reading throws.
        TypedArray a = context.obtainStyledAttributes(shapeAppearanceResId, ResourceIds.ShapeAppearance);

        try {
            // Family fallback: each corner's family falls back to cornerFamily, which itself falls
            // back to 0.
            int cornerFamily = a.getInt(ResourceIds.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = a.getInt(ResourceIds.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int cornerFamilyTopRight = a.getInt(ResourceIds.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int cornerFamilyBottomRight = a.getInt(ResourceIds.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
            int cornerFamilyBottomLeft = a.getInt(ResourceIds.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
            // Size fallback: per-corner size, else cornerSize, else defaultCornerSize. For
            // example, cornerSize 4dp with cornerSizeTopLeft 50% gives a relative 0.5 at top-left
            // and the 4dp pixel size at the other three corners.
            CornerSize cornerSize = readCornerSize(a, ResourceIds.ShapeAppearance_cornerSize, defaultCornerSize);
            CornerSize cornerSizeTopLeft = readCornerSize(a, ResourceIds.ShapeAppearance_cornerSizeTopLeft, cornerSize);
            CornerSize cornerSizeTopRight = readCornerSize(a, ResourceIds.ShapeAppearance_cornerSizeTopRight, cornerSize);
            CornerSize cornerSizeBottomRight = readCornerSize(a, ResourceIds.ShapeAppearance_cornerSizeBottomRight, cornerSize);
            CornerSize cornerSizeBottomLeft = readCornerSize(a, ResourceIds.ShapeAppearance_cornerSizeBottomLeft, cornerSize);

            // Each family-and-size setter sets the treatment first and the size second, so the
            // size read here replaces any size the new treatment carried.
            return new Builder()
                    .setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
                    .setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
                    .setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight)
                    .setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
        } finally {
            a.recycle();
        }
    }

    @NonNull
    public static Builder builderFromAttributeSet(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passes a default of 0 pixels for corners with no size anywhere in the styles.
        return builderFromAttributeSetWithSize(context, attrs, defStyleAttr, defStyleRes, 0);
    }

    @NonNull
    public static Builder builderFromAttributeSetWithSize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int defaultCornerSize){
        return builderFromAttributeSetStyles(context, attrs, defStyleAttr, defStyleRes, new AbsoluteCornerSize(defaultCornerSize));
    }

    @NonNull
    public static Builder builderFromAttributeSetStyles(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, @NonNull CornerSize defaultCornerSize) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, ResourceIds.ShapeStyle, defStyleAttr, defStyleRes);

        // 0 means the attribute is unset. With a 0 overlay, the base id is read directly without
        // wrapping the theme.
        int shapeAppearanceResId = a.getResourceId(ResourceIds.ShapeStyle_shapeAppearance, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(ResourceIds.ShapeStyle_shapeAppearanceOverlay, 0);
        // Recycled before the second read, because only the two ids are needed from it.
        a.recycle();
        return builderFromStyleAttributes(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    @NonNull
    private static CornerSize readCornerSize(
            TypedArray attributes, int index, @NonNull CornerSize defaultValue) {
        // peekValue returns the raw typed value, or null when the attribute is absent.
        TypedValue value = attributes.peekValue(index);
        if (value == null) {
            // The value was not set.
            return defaultValue;
        }

        if (value.type == TypedValue.TYPE_DIMENSION) {
            // complexToDimensionPixelSize rounds to whole pixels. For example, 8dp at density 2.0
            // gives 16.
            return new AbsoluteCornerSize(
                    TypedValue.complexToDimensionPixelSize(
                            value.data, attributes.getResources().getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // With base 1, getFraction returns the fraction itself, so "50%" gives 0.5, which
            // RelativeCornerSize applies to the bounds.
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        }

        // Any other type, such as a plain integer, falls back to the default.
        return defaultValue;
    }

    @NonNull
    public EdgeTreatment getBottomEdge() {
        // Getters return the stored references. Every constructor here starts each field with a
        // non-null default.
        return bottomEdge;
    }

    @NonNull
    public CornerTreatment getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    @NonNull
    public CornerSize getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

    @NonNull
    public CornerTreatment getBottomRightCorner() {
        return bottomRightCorner;
    }

    @NonNull
    public CornerSize getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

    @NonNull
    public EdgeTreatment getLeftEdge() {
        return leftEdge;
    }

    @NonNull
    public EdgeTreatment getRightEdge() {
        return rightEdge;
    }

    @NonNull
    public EdgeTreatment getTopEdge() {
        return topEdge;
    }

    @NonNull
    public CornerTreatment getTopLeftCorner() {
        return topLeftCorner;
    }

    @NonNull
    public CornerSize getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    @NonNull
    public CornerTreatment getTopRightCorner() {
        return topRightCorner;
    }

    @NonNull
    public CornerSize getTopRightCornerSize() {
        return topRightCornerSize;
    }

    /**
     * Returns whether all edges are plain {@link EdgeTreatment}s and all corners are
     * {@link RoundedCornerTreatment}s of the same size for the given bounds.
     */
    public boolean isRoundRect(@NonNull RectF bounds) {
        // Compares exact classes, so any subclass of EdgeTreatment on any edge makes the result
        // false.
        boolean plainEdges =
                this.leftEdge.getClass().equals(EdgeTreatment.class)
                        && this.rightEdge.getClass().equals(EdgeTreatment.class)
                        && this.topEdge.getClass().equals(EdgeTreatment.class)
                        && this.bottomEdge.getClass().equals(EdgeTreatment.class);
        // Sizes are resolved for these bounds and compared with float ==, so a relative and an
        // absolute size may match for one bounds and not for another.
        float cornerSize = this.topLeftCornerSize.getCornerSize(bounds);
        boolean sameCornerSizes =
                this.topRightCornerSize.getCornerSize(bounds) == cornerSize
                        && this.bottomLeftCornerSize.getCornerSize(bounds) == cornerSize
                        && this.bottomRightCornerSize.getCornerSize(bounds) == cornerSize;
        // Corners use instanceof, so subclasses of RoundedCornerTreatment still count, unlike the
        // exact-class edge check above.
        boolean roundedCorners =
                topRightCorner instanceof RoundedCornerTreatment
                        && topLeftCorner instanceof RoundedCornerTreatment
                        && bottomRightCorner instanceof RoundedCornerTreatment
                        && bottomLeftCorner instanceof RoundedCornerTreatment;
        return plainEdges && sameCornerSizes && roundedCorners;
    }

    @NonNull
    public Builder toBuilder() {
        // The returned builder starts from this model's references, and changing it never alters
        // this model.
        return new Builder(this);
    }

    @NonNull
    public ShapeAppearanceModel withCornerSize(float size) {
        // Only the four sizes change, each to an AbsoluteCornerSize of the given value. Corner and
        // edge treatments are kept.
        return toBuilder().setAllCornerSizes(size).build();
    }

    @NonNull
    public ShapeAppearanceModel withCornerSize(@NonNull CornerSize cornerSize) {
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    @NonNull
    public ShapeAppearanceModel transformCornerSizes(
            @NonNull CornerSizeUnaryOperator op) {
        // The operator is called once per corner, in the order top-left, top-right, bottom-left,
        // bottom-right, and each result replaces that corner's size.
        return toBuilder()
                .setTopLeftCornerSize(op.apply(getTopLeftCornerSize()))
                .setTopRightCornerSize(op.apply(getTopRightCornerSize()))
                .setBottomLeftCornerSize(op.apply(getBottomLeftCornerSize()))
                .setBottomRightCornerSize(op.apply(getBottomRightCornerSize()))
                .build();
    }

    public interface CornerSizeUnaryOperator {
        @NonNull
        CornerSize apply(@NonNull CornerSize cornerSize);
    }

    /**
     * Same defaults as a new Builder: ShapeUtils default treatments for every corner and edge, and
     * absolute size 0 on every corner.
     */
    public ShapeAppearanceModel() {
        this.topLeftCorner = ShapeUtils.createCornerTreatment();
        this.topRightCorner = ShapeUtils.createCornerTreatment();
        this.bottomRightCorner = ShapeUtils.createCornerTreatment();
        this.bottomLeftCorner = ShapeUtils.createCornerTreatment();
        this.topLeftCornerSize = new AbsoluteCornerSize(0);
        this.topRightCornerSize = new AbsoluteCornerSize(0);
        this.bottomRightCornerSize = new AbsoluteCornerSize(0);
        this.bottomLeftCornerSize = new AbsoluteCornerSize(0);
        this.topEdge = ShapeUtils.createEdgeTreatment();
        this.rightEdge = ShapeUtils.createEdgeTreatment();
        this.bottomEdge = ShapeUtils.createEdgeTreatment();
        this.leftEdge = ShapeUtils.createEdgeTreatment();
    }

    public static final class Builder {
        public Builder() {
            this.topLeftCorner = ShapeUtils.createCornerTreatment();
            this.topRightCorner = ShapeUtils.createCornerTreatment();
            this.bottomRightCorner = ShapeUtils.createCornerTreatment();
            this.bottomLeftCorner = ShapeUtils.createCornerTreatment();
            this.topLeftCornerSize = new AbsoluteCornerSize(0);
            this.topRightCornerSize = new AbsoluteCornerSize(0);
            this.bottomRightCornerSize = new AbsoluteCornerSize(0);
            this.bottomLeftCornerSize = new AbsoluteCornerSize(0);
            this.topEdge = ShapeUtils.createEdgeTreatment();
            this.rightEdge = ShapeUtils.createEdgeTreatment();
            this.bottomEdge = ShapeUtils.createEdgeTreatment();
            this.leftEdge = ShapeUtils.createEdgeTreatment();
        }

        /**
         * Copies references only. The treatment and size objects themselves are shared with the
         * model.
         */
        public Builder(@NonNull ShapeAppearanceModel other) {
            this.topLeftCorner = other.topLeftCorner;
            this.topRightCorner = other.topRightCorner;
            this.bottomRightCorner = other.bottomRightCorner;
            this.bottomLeftCorner = other.bottomLeftCorner;
            this.topLeftCornerSize = other.topLeftCornerSize;
            this.topRightCornerSize = other.topRightCornerSize;
            this.bottomRightCornerSize = other.bottomRightCornerSize;
            this.bottomLeftCornerSize = other.bottomLeftCornerSize;
            this.topEdge = other.topEdge;
            this.rightEdge = other.rightEdge;
            this.bottomEdge = other.bottomEdge;
            this.leftEdge = other.leftEdge;
        }

        /** The {@link CornerTreatment} for the top-left corner. */
        @NonNull private CornerTreatment topLeftCorner;
        /** The {@link CornerTreatment} for the top-right corner. */
        @NonNull private CornerTreatment topRightCorner;
        /** The {@link CornerTreatment} for the bottom-right corner. */
        @NonNull private CornerTreatment bottomRightCorner;
        /** The {@link CornerTreatment} for the bottom-left corner. */
        @NonNull private CornerTreatment bottomLeftCorner;
        /** The CornerSize applied to the top-left corner. */
        @NonNull private CornerSize topLeftCornerSize;
        /** The CornerSize applied to the top-right corner. */
        @NonNull private CornerSize topRightCornerSize;
        /** The CornerSize applied to the bottom-right corner. */
        @NonNull private CornerSize bottomRightCornerSize;
        /** The CornerSize applied to the bottom-left corner. */
        @NonNull private CornerSize bottomLeftCornerSize;
        /** The edge treatment of the top edge. */
        @NonNull private EdgeTreatment topEdge;
        /** The edge treatment of the right edge. */
        @NonNull private EdgeTreatment rightEdge;
        /** The edge treatment of the bottom edge. */
        @NonNull private EdgeTreatment bottomEdge;
        /** The edge treatment of the left edge. */
        @NonNull private EdgeTreatment leftEdge;

        /**
         * Returns the radius of a rounded treatment or the size of a cut one, and -1 as a marker
         * for any other type. A treatment whose own value is exactly -1 is therefore treated as
         * carrying no size.
         */
        private static float getCornerTreatmentSize(CornerTreatment cornerTreatment) {
            if (cornerTreatment instanceof RoundedCornerTreatment) {
                return ((RoundedCornerTreatment) cornerTreatment).radius;
            } else if (cornerTreatment instanceof CutCornerTreatment) {
                return ((CutCornerTreatment) cornerTreatment).size;
            }

            return -1f;
        }

        @NonNull
        public Builder setTopLeftCornerSize(float cornerSize) {
            // A float is wrapped in an AbsoluteCornerSize, which gives the same value for any
            // bounds.
            this.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        @NonNull
        public Builder setTopLeftCornerSize(@NonNull CornerSize topLeftCornerSize) {
            this.topLeftCornerSize = topLeftCornerSize;
            return this;
        }

        @NonNull
        public Builder setTopRightCorner(
                int cornerFamily,
                @NonNull CornerSize topRightCornerSize) {
            // The treatment is set before the size so the given size wins. For example, a
            // treatment that carries radius 10 first sets size 10, then topRightCornerSize
            // replaces it.
            return setTopRightCorner(ShapeUtils.createCornerTreatment(cornerFamily))
                    .setTopRightCornerSize(topRightCornerSize);
        }

        @NonNull
        public Builder setTopRightCorner(@NonNull CornerTreatment topRightCorner) {
            this.topRightCorner = topRightCorner;

            // Setting a treatment alone also overwrites this corner's size when the treatment
            // carries one. Other treatment types leave the previous size in place.
            float cornerSize = getCornerTreatmentSize(topRightCorner);
            if (cornerSize != -1) {
                setTopRightCornerSize(cornerSize);
            }

            return this;
        }

        @NonNull
        public Builder setTopRightCornerSize(float cornerSize) {
            this.topRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        @NonNull
        public Builder setTopRightCornerSize(@NonNull CornerSize topRightCornerSize) {
            this.topRightCornerSize = topRightCornerSize;
            return this;
        }

        @NonNull
        public ShapeAppearanceModel build() {
            // The builder stays usable after build. Later setter calls affect only models built
            // afterwards.
            return new ShapeAppearanceModel(this);
        }

        @NonNull
        public Builder setAllCornerSizes(float cornerSize) {
            // Each corner gets its own AbsoluteCornerSize of the same value. Treatments are left
            // as they are.
            return setTopLeftCornerSize(cornerSize)
                    .setTopRightCornerSize(cornerSize)
                    .setBottomRightCornerSize(cornerSize)
                    .setBottomLeftCornerSize(cornerSize);
        }

        @NonNull
        public Builder setAllCornerSizes(@NonNull CornerSize cornerSize) {
            // All four corners share this one CornerSize object.
            return setTopLeftCornerSize(cornerSize)
                    .setTopRightCornerSize(cornerSize)
                    .setBottomRightCornerSize(cornerSize)
                    .setBottomLeftCornerSize(cornerSize);
        }

        @NonNull
        public Builder setBottomLeftCorner(
                int cornerFamily,
                @NonNull CornerSize bottomLeftCornerSize) {
            // Treatment first, then size, so bottomLeftCornerSize overrides any size the new
            // treatment carried.
            return setBottomLeftCorner(ShapeUtils.createCornerTreatment(cornerFamily))
                    .setBottomLeftCornerSize(bottomLeftCornerSize);
        }

        @NonNull
        public Builder setBottomLeftCorner(
                @NonNull CornerTreatment bottomLeftCorner) {
            this.bottomLeftCorner = bottomLeftCorner;
            // As with the other corners, a treatment that carries a size also replaces the
            // bottom-left size.
            float cornerSize = getCornerTreatmentSize(bottomLeftCorner);
            if (cornerSize != -1) {
                setBottomLeftCornerSize(cornerSize);
            }

            return this;
        }

        @NonNull
        public Builder setBottomLeftCornerSize(float cornerSize) {
            this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        @NonNull
        public Builder setBottomLeftCornerSize(
                @NonNull CornerSize bottomLeftCornerSize) {
            this.bottomLeftCornerSize = bottomLeftCornerSize;
            return this;
        }

        @NonNull
        public Builder setBottomRightCorner(
                int cornerFamily,
                @NonNull CornerSize bottomRightCornerSize) {
            // Same order as the other corners: the explicit size is applied last and wins.
            return setBottomRightCorner(ShapeUtils.createCornerTreatment(cornerFamily))
                    .setBottomRightCornerSize(bottomRightCornerSize);
        }

        @NonNull
        public Builder setBottomRightCorner(@NonNull CornerTreatment bottomRightCorner) {
            this.bottomRightCorner = bottomRightCorner;

            // A treatment carrying a size, rounded or cut, also resets the bottom-right size to
            // that value.
            float cornerSize = getCornerTreatmentSize(bottomRightCorner);
            if (cornerSize != -1) {
                setBottomRightCornerSize(cornerSize);
            }

            return this;
        }

        @NonNull
        public Builder setBottomRightCornerSize(float cornerSize) {
            this.bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        @NonNull
        public Builder setBottomRightCornerSize(
                @NonNull CornerSize bottomRightCornerSize) {
            this.bottomRightCornerSize = bottomRightCornerSize;
            return this;
        }

        @NonNull
        public Builder setTopLeftCorner(int cornerFamily, @NonNull CornerSize topLeftCornerSize) {
            // Used by the attribute path for the top-left corner. The size read from the style
            // replaces any size the treatment carried.
            return setTopLeftCorner(ShapeUtils.createCornerTreatment(cornerFamily))
                    .setTopLeftCornerSize(topLeftCornerSize);
        }

        @NonNull
        public Builder setTopLeftCorner(@NonNull CornerTreatment topLeftCorner) {
            this.topLeftCorner = topLeftCorner;

            // When the treatment carries no size, the top-left size keeps its earlier value.
            float cornerSize = getCornerTreatmentSize(topLeftCorner);
            if (cornerSize != -1) {
                setTopLeftCornerSize(cornerSize);
            }

            return this;
        }
    }
}
