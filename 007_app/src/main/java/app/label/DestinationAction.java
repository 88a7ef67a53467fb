/*
 * An action that, when applied, moves the navigator's controller to the stored destination's x and
 * y coordinates.
 */
package app.label;

import app.navigation.Destination;

class DestinationAction extends Action {
	private final Destination destination;
	private final Navigator navigator;

	DestinationAction( final Navigator controller, final Destination destination ) {
		this.navigator = controller;
		this.destination = destination;
	}

	public void applyDestination() {
		this.navigator.controller.moveTo(destination.getX(), destination.getY());
	}
}
