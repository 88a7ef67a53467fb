/*
 * Mutable router settings. By default both ports are null, backbones and segments are switched on,
 * and the minimum backbone length is 100.
 */
package app.labels.placement;

import app.geom.Anchor;

/**
 * Router configuration settings.
 */
public class RouterSettings {

    private Anchor startPort;

    private Anchor endPort;

    private double minBackboneLength = 100;

    private boolean useBackbones = true;

    private boolean useSegments = true;


    public Anchor getStartPort() {
        return this.startPort;
    }

    public void setStartPort(Anchor startPort) {
        this.startPort = startPort;
    }

    public Anchor getEndPort() {
        return this.endPort;
    }

    /**
     * Package-private, unlike setStartPort, so only code in this package can set the end port.
     */
    void setEndPort(Anchor endPort) {
        this.endPort = endPort;
    }

    public double getMinBackboneLength() {
        return this.minBackboneLength;
    }

    /**
     * Values below 1 throw IllegalArgumentException and leave the old value in place; 1 itself is
     * accepted.
     */
    public void setMinBackboneLength(double minBackboneLength) {

        if (minBackboneLength < 1) {
            throw new IllegalArgumentException(
                    "Invalid minimum backbone segment length: "
                            + minBackboneLength);
        }

        this.minBackboneLength = minBackboneLength;
    }

    public boolean isUseBackbones() {
        return this.useBackbones;
    }

    public void setUseBackbones(boolean useBackbones) {
        this.useBackbones = useBackbones;
    }

    public boolean isUseSegments() {
        return this.useSegments;
    }

    public void setUseSegments(boolean useSegments) {
        this.useSegments = useSegments;
    }
}
