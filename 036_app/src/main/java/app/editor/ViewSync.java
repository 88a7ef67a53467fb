package app.editor;

/**
 * Sync object that copies certain attributes from the model
 * graph instance into the view instance.
 *
 */
final class ViewSync implements Callback {

    private final Graph view;
    private final Graph model;

    public ViewSync(Graph view, Graph model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Updating is switched off here, before onEnd copies the model values across.
     */
    public void onStart() {
        view.setUpdating(false);
    }

    public void onEnd() {
        view.setWidth(model.getWidth());
        view.setHeight(model.getHeight());
        view.setX(model.getX());
        view.setY(model.getY());
        view.setZoom(model.getZoom());
    }
}
