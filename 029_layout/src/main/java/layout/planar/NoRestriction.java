/*
 * Applying this restriction clears every restriction from the context's settings.
 */
package layout.planar;

import graph.layout.planar.region.RestrictionContext;

class NoRestriction extends Restriction {

    NoRestriction() {
    }

    void applyRestriction(RestrictionContext context) {
        settingsOf(context).clearRestrictions();
    }

    public String toString() {
        return "OutputRestriction.NONE";
    }
}
