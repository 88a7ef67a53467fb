package app.events;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import app.changes.ElementChange;
import app.changes.RangeChange;

/**
 * A {@code WeakPropertyChangeListener} is a {@link PropertyChangeListener} that maintains
 *  no strong references to the {@link ChangeNotifier} object, the {@link Editable} object,
 *  or the {@link Transaction} object that are given to its constructor.
 */
class WeakPropertyChangeListener implements PropertyChangeListener {
	private final WeakReference session, target, handler;
	/**
	 * Creates a new {@code WeakPropertyChangeListener}.
	 */
	WeakPropertyChangeListener (
			ChangeNotifier target,
			Transaction session,
			Editable handler) {
		this.target = new WeakReference(target);
		this.session = new WeakReference(session);
		this.handler = new WeakReference(handler);
	}
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Any get() may return null once its referent is collected. The event's new value must be
		// a String, or the cast throws.
		forwardChange((ChangeNotifier)this.target.get(),
				(Transaction)this.session.get(),
				(Editable)this.handler.get(),
				(String)event.getNewValue());
	}
	private static void forwardChange (ChangeNotifier target, Transaction session,
			Editable handler, String change) {
		// If the session or handler has been collected, the event is dropped silently. A collected
		// notifier only switches to direct handling.
		if(session != null && handler != null){
			session.begin();
			try{
				if(handler instanceof ElementEditable){
					ElementEditable editable = (ElementEditable)handler;
					session.record(new ElementChange(editable.getElement()).create());
				}else if(handler instanceof RangeEditable){
					RangeEditable editable = (RangeEditable)handler;
					session.record(new RangeChange(editable.getRange()).create());
				}
				// without a notifier the handler applies the change itself
				if(target == null){
					handler.handleChange(change);
				}else{
					target.notifyChange(handler, change);
				}
			}finally{
				// end() runs even when recording or handling throws, so every begin() stays
				// paired.
				session.end();
			}
		}
	}
}
