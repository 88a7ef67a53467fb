/*
 * Holds a fixed double that the three setters ignore, so getValue and doubleValue always return
 * the value given to the constructor; ZERO and ONE are shared instances.
 */
package app.editor;

/**
 * Immutable constant value. The mutation methods are no-ops.
 */
final class UnitScale implements j.base.DoubleValue, ValueModel {


    public static final UnitScale ZERO = new UnitScale(0.0);
    public static final UnitScale ONE = new UnitScale(1.0);


    public UnitScale(double v) {
        this.value = v;
    }


    public void setValue(double v) {
    }


    public void setMinimum(double v) {
    }


    public void setMaximum(double v) {
    }


    public double getValue() {
        return value;
    }


    public double doubleValue() {
        return value;
    }


    private final double value;

}
