/*
 * Acts only on key releases. Releasing the viewer's trigger key while the viewer is tracking keys
 * calls onRelease. Once tracking is off, the listener removes itself from the viewer's component
 * and clears the viewer's trigger state.
 */
package app.graph.edit;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyReleaseHandler implements KeyListener {
	private final Viewer viewer;

	KeyReleaseHandler(Viewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void keyTyped(KeyEvent event) {
	}

	@Override
	public void keyPressed(KeyEvent event) {
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if(this.viewer.isKeyTracking() && event.getKeyCode() == Viewer.getTriggerKey(this.viewer)) {
			this.viewer.onRelease();
		}

		if(!this.viewer.isKeyTracking()) {
			this.viewer.component.removeKeyListener(this);
			Viewer.setTriggerState(this.viewer, null);
		}
	}
}
