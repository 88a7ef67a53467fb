/*
 * Action holding a fixed zoom level that applyZoom sets on the owner's zoom target.
 */
package app.history;

class ZoomAction extends Action {

    private final double newZoom;
    private final GraphView owner;

    ZoomAction(GraphView go, double newZoom) {
        owner = go;
        this.newZoom = newZoom;
    }

    public void applyZoom() {
        owner.zoomTarget.setZoom(newZoom);
    }
}
