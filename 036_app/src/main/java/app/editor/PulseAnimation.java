/*
 * Animates a circle overlay on a RenderNode, centred on centerX and centerY. The circle grows from
 * size 50 toward 100, or shrinks from 100 toward 50 when reverse is set. onStart must run before
 * onEnd, because onEnd removes the overlay that onStart adds and then clears the owner's pulse.
 */
package app.editor;

import app.animation.Animation;
import java.awt.geom.AffineTransform;

class PulseAnimation implements Animation {

    double centerX, centerY;
    AffineTransform transform;
    boolean reverse;
    RenderNode node;
    double extent;
    Circle shape;
    Drawable overlay;
    private final PulseController owner;

    PulseAnimation(PulseController owner, RenderNode node, boolean useMaxSize) {
        this.owner = owner;
        this.shape = new Circle(this);
        this.node = node;
        this.reverse = useMaxSize;
    }

    public void onFrame(double scalar) {

        if(scalar > 0) {
            // Eases a positive input as 1 - 1/(1+s)^4. For s = 1 this gives 0.9375, so the size
            // reaches 96.875 when growing and 53.125 when shrinking. An input of zero or less is
            // used unchanged.
            double mirror = 1.0 / ( ( 1.0 + scalar ) * ( 1.0 + scalar ) *
                    ( 1.0 + scalar ) * ( 1.0 + scalar ) );
            scalar = (1.0 - mirror);
        }

        double size;

        if(reverse)
            size = 50.0 + (50.0 * ( 1.0 - scalar ));
        else
            size = 50.0 + (50.0 * scalar);

        shape.setFrame( centerX - .5 * size, centerY - .5 * size, size, size );

        shape.scale = scalar;
    }

    public void onEnd() {

        node.removeOverlay(overlay);
        owner.setPulse(null);
    }

    public void onStart() {

        overlay = new PulseOverlay( node, shape );

        node.addOverlay(overlay);
    }

    public long duration() {

        return 500;
    }
}
