/*
 * Base for timed animations of a coordinate frame. Each update advances the viewport time
 * function, then copies two values and two point positions into the frame's slots. stop hands the
 * frame to the tracker, applies it to the graph view, then clears coords.
 */
package app.diagram;

abstract class PathTransition extends TimedAnimation
{
	final DiagramGraph graph;
	final HitNode graphView;
	final g.util.DoubleValue sourceNodes;
	final g.util.DoubleValue targetNodes;
	final g.util.MovingPoint sourceEdges;
	final g.util.MovingPoint targetEdges;
	final g.util.TimeFunction gridBounds;
	final ItemTracker listener;
	CoordinateFrame coords;
	boolean active;
	GraphCanvas context;

	PathTransition(DiagramGraph graph, HitNode graphView, g.util.DoubleValue originalPattern, g.util.DoubleValue replacementPattern, g.util.MovingPoint sourceEdges, g.util.MovingPoint targetEdges, g.util.TimeFunction viewport, Easing easing, long duration, ItemTracker listener, GraphCanvas context) {
		super(easing, duration);
		this.graph = graph;
		this.graphView = graphView;
		sourceNodes = originalPattern;
		targetNodes = replacementPattern;
		this.sourceEdges = sourceEdges;
		// Only the target point is wrapped, with this transition as its owner; the source point is
		// used as given.
		this.targetEdges = new TransitionPoint(this, targetEdges);
		gridBounds = viewport;
		this.listener = listener;

		active = true;
		this.context = context;
	}

	public void update(double time) {
		gridBounds.setTime(time);
		fillCoordinates(coords);
	}

	public void stop()
	{
		if (listener != null) {
			listener.track(coords);
		}
		graphView.applyFrame(coords);
		coords = null;
		super.stop();
	}

	// Writes the current values and point positions into the frame's six slots.
	void fillCoordinates(CoordinateFrame coordinates) {
		// Layout: slots 0 and 1 hold the two values, 2 and 3 the source x and y, and 4 and 5 the
		// target x and y.
		CoordinateFrame.getValues(coordinates)[0] = sourceNodes.getValue();
		CoordinateFrame.getValues(coordinates)[1] = targetNodes.getValue();
		CoordinateFrame.getValues(coordinates)[2] = this.sourceEdges.getX();
		CoordinateFrame.getValues(coordinates)[3] = this.sourceEdges.getY();
		CoordinateFrame.getValues(coordinates)[4] = this.targetEdges.getX();
		CoordinateFrame.getValues(coordinates)[5] = this.targetEdges.getY();
	}
}
