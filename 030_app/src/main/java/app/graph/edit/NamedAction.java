/*
 * Titled Swing action that passes the byte 0 and the target the host derives from the event to the
 * host's invoke.
 */
package app.graph.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NamedAction extends AbstractAction {
	private final ActionHost host;

	NamedAction(ActionHost host, String title) {
		super(title);
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.host.invoke(((byte) 0), this.host.target(event));
	}
}
