package shape;

/**
 * Material's cut corner treatment. Material keeps its size in a field only its own package can
 * read, so the size given here is also kept in {@link #size}; -1 means none was given.
 */
public class CutCornerTreatment extends com.google.android.material.shape.CutCornerTreatment {
    float size = -1;

    public CutCornerTreatment() {
    }

    public CutCornerTreatment(float size) {
        super(size);
        this.size = size;
    }
}
