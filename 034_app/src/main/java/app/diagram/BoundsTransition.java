/*
 * Base for timed animations that move a node item. start records the item's location for restore()
 * and switches the item on the tracker from tracking to binding; stop reverses that switch.
 */
package app.diagram;

abstract class BoundsTransition extends TimedAnimation
{
	final NodeItem item;
	final g.util.MovingPoint edge;
	double originX;
	double originY;
	private final ItemTracker listener;

	BoundsTransition(NodeItem item, g.util.MovingPoint edge, Easing easing, long duration, ItemTracker listener) {
		super(easing, duration);
		this.item = item;
		this.edge = edge;
		this.listener = listener;
		originX = item.getX();
		originY = item.getY();
	}

	public void start() {
		super.start();
		// The origin is read again here because the item may have moved after construction.
		originX = item.getX();
		originY = item.getY();
		if (listener != null) {
			listener.untrack(item);
			ItemBindings.bind(item, listener);
		}
	}

	public void stop() {
		if (listener != null) {
			ItemBindings.unbind(item, listener);
			listener.track(item);
		}
		super.stop();
	}

	void restore() {
		item.setLocation(originX, originY);
	}
}
