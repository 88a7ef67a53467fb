/*
 * Immutable double holder implementing DoubleValue; ZERO and ONE are shared instances, and
 * getValue always returns the constructor argument.
 */
package app.history;

final class DoubleConstant implements J.util.DoubleValue {

    public static final DoubleConstant ZERO = new DoubleConstant(0.0d);
    public static final DoubleConstant ONE = new DoubleConstant(1.0d);

    private final double value;

    public DoubleConstant(double d) {
        value = d;
    }

    // The value is constant; updates are ignored.
    public void setValue(double d) {
    }

    public double getValue() {
        return value;
    }
}
