/*
 * Holds a fixed aspect ratio and, when applied, writes it into the settings of the given
 * restriction context.
 */
package layout.planar;

import graph.layout.planar.region.RestrictionContext;

class AspectRatioRestriction extends Restriction {

    AspectRatioRestriction(double ratio) {
        this.ratio = ratio;
    }

    void applyRestriction(RestrictionContext context) {
        settingsOf(context).setAspectRatio(ratio);
    }

    public String toString() {
        return "Aspect Ratio OutputRestriction " + ratio;
    }

    private final double ratio;
}
