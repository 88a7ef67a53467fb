/*
 * Stores a value as origin plus offset and notifies the owning ViewPort on later changes.
 */
package app.history;

final class BoundedValue {

    final ViewPort owner;
    final double origin;
    final double range;
    private double current;
    private boolean initialized;

    BoundedValue(ViewPort o, double orig, double def) {
        owner = o;
        origin = orig;
        current = def;
        range = def - orig;
    }

    double getCurrent() {
        return current;
    }

    /**
     * With origin 10 and default 15, range is 5, so constrain(-3) gives 10 and constrain(2) gives
     * 12, unless Flags.stopEarly is set.
     */
    double constrain(double value) {
        if ((value < 0d && range > 0d) || (value > 0d && range < 0d)) {
            if (!Flags.stopEarly) {
                return origin;
            }
        }
        return origin + value;
    }

    void setValue(double v) {
        v = constrain(v);
        // The first call only stores the value and marks it initialized, without notifying the
        // owner.
        if (initialized) {
            if (current == v) {
                return;
            }
            // Once initialized, a differing value is stored and notifies the owner.
            current = v;
            owner.valueChanged();
            if (!Flags.stopEarly) {
                return;
            }
        } else {
            initialized = true;
        }
        current = v;
    }
}
