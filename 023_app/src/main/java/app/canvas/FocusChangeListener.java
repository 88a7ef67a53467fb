/*
 * Ignores the values carried by each property change event and passes the focus manager's current
 * permanent focus owner, with the owning FocusHandler, to FocusHandler.updateFocus.
 */
package app.canvas;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FocusChangeListener implements PropertyChangeListener {

	private final KeyboardFocusManager focusManager;
	private final FocusHandler owner;


	public FocusChangeListener( FocusHandler owner, KeyboardFocusManager kfm ) {
		this.owner = owner;
		this.focusManager = kfm;
	}


	public void propertyChange( PropertyChangeEvent evt ) {
		FocusHandler.updateFocus( owner, focusManager.getPermanentFocusOwner() );
	}
}
