/*
 * Resets the GraphView whenever a type-5 graph event arrives whose source equals the view model's
 * root.
 */
package app.diagram;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class GraphEventHandler implements GraphListener {
	@Override
	public void onGraphEvent(GraphEvent e) {
		if(e.getType() == 5 && e.getSource().equals(GraphView.getModel(view).getRoot())) {
			GraphView.resetView(view);
		}
		
	}
	
	GraphEventHandler(GraphView view) {
		this.view = view;
	}
	
	private final GraphView view;
}
