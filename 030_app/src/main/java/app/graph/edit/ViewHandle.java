package app.graph.edit;

/**
 * Gives access to a canvas host's model and view, and lets a handler be set.
 */
public interface ViewHandle {
	/**
	 * Gets the particular canvas host's model
	 */
	CanvasHost getModel();

	/**
	 * Sets the {@link Handler}.
	 */
	void setHandler(Handler handler);

	/**
	 * Gets the particular canvas host's current view
	 */
	View getView();
}
