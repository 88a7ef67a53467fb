package graph.treeview;

import java.util.EventListener;

/**
 * Listener for changes of the graph model.
 */
public interface ModelListener extends EventListener {
	/**
	 * Receives every model change; implementations switch on the change's kind.
	 */
	public void onEvent(ModelChange node);
}
