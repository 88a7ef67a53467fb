package app.print;

import java.awt.RenderingHints;

/**
 * Rendering hint key whose values are <code>Double</code> thresholds.
 */
class PaintDetailThresholdKey extends RenderingHints.Key {
    /**
     * Key numbers are unique per subclass, so a second instance throws.
     */
    PaintDetailThresholdKey() {
        super(6001);
    }

    public boolean isCompatibleValue(Object value) {
        return value instanceof Double;
    }

    public String toString() {
        return "Paint detail threshold key";
    }
}
