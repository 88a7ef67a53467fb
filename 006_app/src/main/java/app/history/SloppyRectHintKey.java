/*
 * Rendering hint key, created with id 0, whose valid values are null or SloppyRectHintValue
 * instances.
 */
package app.history;

import java.awt.RenderingHints;

final class SloppyRectHintKey extends RenderingHints.Key {

    SloppyRectHintKey() {
        super(0);
    }

    public boolean isCompatibleValue(Object val) {
        return val == null || val instanceof SloppyRectHintValue;
    }

    public String toString() {
        return "Sloppy rect painting enable key";
    }
}
