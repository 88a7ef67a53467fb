package app.diagram.link;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import app.reflect.LabelReflection;
import app.reflect.NodeReflection;

/**
 * Property change listener that holds its targets through weak references.
 */
class WeakChangeListener implements PropertyChangeListener {
	/**
	 * Once any target is collected, events are dropped silently while this listener stays
	 * registered.
	 */
	private final WeakReference handlerRef;
	private final WeakReference graphRef;
	private final WeakReference dataRef;

	/**
	 * Weak references for handler, graph, and label.
	 */
	WeakChangeListener(ChangeHandler handler, GraphEditor graph, BaseLabel data) {
		this.handlerRef = new WeakReference(handler);
		this.graphRef = new WeakReference(graph);
		this.dataRef = new WeakReference(data);
	}

	public void propertyChange(PropertyChangeEvent e) {
		// The new value is cast to String, so any other type fails with ClassCastException.
		applyChange((ChangeHandler)
			handlerRef.get(),
			(GraphEditor) graphRef.get(),
			(BaseLabel) dataRef.get(),
			(String) e.getNewValue());
	}

	/**
	 * Applies the new text to the label inside a graph update.
	 * @param handler -- may be <code>null</code>, then the label text is set directly
	 */
	private static void applyChange(ChangeHandler handler, GraphEditor graph, BaseLabel data, String newValue) {
		// Nothing happens if the graph or the label is gone.
		if ((graph != null) && (data != null)) {
			graph.beginUpdate();

			try {
				if (data instanceof NodeLabel) {
					// The model is applied before the text changes, within the same update.
					graph.apply(new NodeReflection(((NodeLabel) data).getNodeRef()).toModel());
				}
				else if (data instanceof Label) {
					graph.apply(new LabelReflection(((Label) data).getLabelRef()).toModel());
				}
				if (handler == null) {
					data.setLabelText(newValue);
				} else {
					handler.handle(data, newValue);
				}
			} finally {
				graph.endUpdate();
			}
		}
	}
}
