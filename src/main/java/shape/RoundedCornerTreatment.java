package shape;

/**
 * Material's rounded corner treatment. Material keeps its radius in a field only its own package
 * can read, so the radius given here is also kept in {@link #radius}; -1 means none was given.
 */
public class RoundedCornerTreatment extends com.google.android.material.shape.RoundedCornerTreatment {
    float radius = -1;

    public RoundedCornerTreatment() {
    }

    public RoundedCornerTreatment(float radius) {
        super(radius);
        this.radius = radius;
    }
}
