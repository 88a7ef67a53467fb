package app.editor;

import H.util.FractionProperty;

/**
 * An internal fraction value. May store inverted values.
 */
final class FractionValue implements FractionProperty {

    /**
     * Whether values are stored as given; otherwise they are stored inverted.
     */
    private final boolean forward;

    /**
     * Current value.
     */
    private double value;

    /**
     * @param forward whether values are stored as given, see <code>forward</code> field.
     */
    public FractionValue(boolean forward) {
        this.forward = forward;
        // Both modes start at the state setValue(0) would produce: 0.0 when forward, 1.0 when
        // inverted.
        value = forward ? 0.0 : 1.0;
    }

    /**
     * {@inheritDoc}
     */
    public double getValue() {
        return value;
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(double v) {
        // Inverted mode stores the complement, so setValue(0.25) keeps 0.75. getValue returns the
        // stored form.
        value = forward ? v : 1.0 - v;
    }
}
