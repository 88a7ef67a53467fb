/*
 * Reports the wrapped provider's x and y scale; dividing by 1.0 leaves both values unchanged.
 */
package app.canvas;

class ScaleAdapter implements app.util.ScaleProvider {
    private final app.util.ScaleProvider scale;
    private final ScaleSource owner;

    ScaleAdapter(ScaleSource owner, app.util.ScaleProvider scale) {
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public double getScaleX() {
        return scale.getScaleX() / 1.0;
    }

    @Override
    public double getScaleY() {
        return scale.getScaleY() / 1.0;
    }
}
