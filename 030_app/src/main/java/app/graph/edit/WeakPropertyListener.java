/*
 * Forwards the new value of a property change, cast to String, to a label. The owner, view and
 * label are held only through weak references, so this listener alone does not keep them alive.
 * notifyChange drops the event once the view or label is gone. Otherwise it wraps the work in
 * beginUpdate and endUpdate, invalidates the bounds of the label's node or edge, and then sets the
 * text through the owner, or directly on the label when there is no owner.
 */
package app.graph.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import w.graph.YString;

/**
 * A PropertyChangeListener that holds its owner, view and label only through
 * weak references and forwards the new value of a change to them.
 */
class WeakPropertyListener implements PropertyChangeListener {
	
	private final WeakReference ownerRef;
	private final WeakReference targetRef;
	private final WeakReference sourceRef;
	
	WeakPropertyListener(ModelSource owner, GraphView target, LabelBase source) {
		this.ownerRef = new WeakReference(owner);
		this.targetRef = new WeakReference(target);
		this.sourceRef = new WeakReference(source);
	}
	
	/**
	 * A new value that is not a String throws ClassCastException here.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		notifyChange((ModelSource) ownerRef.get(),
		             (GraphView) targetRef.get(),
		             (LabelBase) sourceRef.get(),
		             (String) pce.getNewValue());
	} 
	
	private static void notifyChange(ModelSource owner, GraphView target, LabelBase source, String name){
		boolean l = Handle.flowFlag;
		if (target == null)
		  return;
		if (source == null) return;
		// The finally block runs endUpdate even if setting the text throws.
		target.beginUpdate();
		try {
		  if (source instanceof Label2) {
		      target.invalidate(new YString(((Label2) source).getNode()).getBounds());
		  }
		  if ((l || !(source instanceof Label2)) && source instanceof DirtyEdge) {
			target.invalidate(new w.graph.EdgeInfo(((DirtyEdge) source).getEdge()).getBounds());
		  }
		  // With no owner left, the text goes straight to the label.
		  if (owner == null) {
			source.setText(name);
			if (!l) return;

		  }
		  owner.setLabelText(source, name);
		} 
		finally {
			target.endUpdate();
		}
	}
}
