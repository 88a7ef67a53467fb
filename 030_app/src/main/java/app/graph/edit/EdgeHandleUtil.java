package app.graph.edit;

//
// Bend adjustment
//

/**
 * Provides methods to adjust segments of orthogonal edges.
 */
class EdgeHandleUtil {

	// modes
	static final byte
		MODE_NONE = 0x00,
		MODE_HORIZONTAL = 0x01,
		MODE_VERTICAL = 0x02,
		MODE_AUTO = MODE_HORIZONTAL | MODE_VERTICAL;

	private EdgeHandleUtil() {}

	/**
	 * Realigns the segment at the chosen end with that node's port, choosing the direction
	 * automatically.
	 */
	static void autoAdjustEnd(EditorView v, Context er, boolean atSource) {
		adjustEndMode(v, er, atSource, MODE_AUTO);
	}

	/**
	 * Returns the direction used, either MODE_HORIZONTAL or MODE_VERTICAL.
	 */
	static byte adjustEndMode(EditorView v, Context er, boolean atSource, byte mode) {
		PortLocator port = atSource
			? er.getSourcePort()
			: er.getTargetPort();

		Handle node = atSource
			? er.getSourceNode()
			: er.getTargetNode();
		return adjustSegmentEndMode(v, er, port.getX(node), port.getY(node), atSource, mode);
	}

	/**
	 * Moves bend i to the point and drags its neighbours so adjoining segments stay axis-parallel.
	 * The edge must have at least one bend.
	 */
	static void alignSegmentEnds(Context er, int i, double xPos, double yPos) {
		if (i == 0) {
			// take one coordinate from the source port, depending on the first bend
			Bend bend = er.firstBend();
			PortLocator port = er.getSourcePort();
			Handle node = er.getSourceNode();

			double px = port.getX(node);
			double py = port.getY(node);

			// If the bend is farther from the port horizontally, the segment is horizontal, so it
			// takes the port's y; otherwise it takes the port's x.
			if (Math.abs(bend.getX() - px) > Math.abs(bend.getY() - py)) {
				yPos = py;
			} else {
				xPos = px;
			}
		}
		if (i == er.bendCount() - 1) {
			// take one coordinate from the target port, depending on the last bend
			Bend bend = er.lastBend();
			PortLocator port = er.getTargetPort();
			Handle node = er.getTargetNode();

			double px = port.getX(node);
			double py = port.getY(node);

			if (Math.abs(bend.getX() - px) > Math.abs(bend.getY() - py)) {
				yPos = py;
			} else {
				xPos = px;
			}
		}

		// align the neighbors of the i'th bend with it
		Bend target = er.getBend(i);
		if (i > 0) {
			Bend bend = er.getBend(i - 1);
			// A neighbour that is nearly level in x (a vertical segment) takes the new x;
			// otherwise it takes the new y.
			if (Math.abs(bend.getX() - target.getX()) < Math.abs(bend.getY() - target.getY())) {
				bend.setLocation(xPos, bend.getY());
			} else {
				bend.setLocation(bend.getX(), yPos);
			}
		}
		if (i < er.bendCount() - 1) {
			Bend bend = er.getBend(i + 1);
			if (Math.abs(bend.getX() - target.getX()) < Math.abs(bend.getY() - target.getY())) {
				bend.setLocation(xPos, bend.getY());
			} else {
				bend.setLocation(bend.getX(), yPos);
			}
		}

		target.setLocation(xPos, yPos);
	}

	static void adjustSegmentEnd(EditorView v, Context er, double xPos, double yPos, boolean atSource) {
		adjustSegmentEndMode(v, er, xPos, yPos, atSource, MODE_AUTO);
	}

	/**
	 * MODE_NONE only reports the direction and moves nothing. MODE_AUTO picks the axis of the
	 * larger distance.
	 */
	static byte adjustSegmentEndMode(EditorView v, Context er, double xPos, double yPos, boolean atSource, byte mode) {
		byte result;

		// if there are bends on the edge then must adjust segment between them and port
		if (er.bendCount() > 0) {
			Bend segmentEnd
				= atSource
				? er.firstBend()
				: er.lastBend();

			double segmentEndX, segmentEndY;
			// The far point is the next bend inward, or the opposite end's port when there is a
			// single bend.
			if (er.bendCount() > 1) {
				Bend neighbour = er.getBend(atSource
					? 1
					: er.bendCount() - 2);
				segmentEndX = neighbour.getX();
				segmentEndY = neighbour.getY();
			}
			else {
				PortLocator port = atSource
					? er.getTargetPort()
					: er.getSourcePort();
				Handle node = atSource
					? er.getTargetNode()
					: er.getSourceNode();
				segmentEndX = port.getX(node);
				segmentEndY = port.getY(node);
			}

			double endX = segmentEnd.getX();
			double endY = segmentEnd.getY();
			if ((mode == MODE_HORIZONTAL) ||
				((mode != MODE_VERTICAL) && (Math.abs(endX - segmentEndX) > Math.abs(endY - segmentEndY)))) {
				if (mode != MODE_NONE){segmentEnd.setLocation(xPos, segmentEndY);}
				result = MODE_HORIZONTAL;
			} else {
				if (mode != MODE_NONE){segmentEnd.setLocation(segmentEndX, yPos);}
				result = MODE_VERTICAL;
			}
			return result;
		}

		// else there are no bends on the edge so create bends depending on location of port and seg
		PortLocator port = atSource
				? er.getTargetPort()
				: er.getSourcePort();
		Handle node = atSource
				? er.getTargetNode()
				: er.getSourceNode();
		double portX = port.getX(node);
		double portY = port.getY(node);

		double diffX = (portX - xPos);
		double diffY = (portY - yPos);
		if ((mode == MODE_HORIZONTAL) ||
			((mode != MODE_VERTICAL) && (Math.abs(diffX) > Math.abs(diffY)))) {
			if ((mode != MODE_NONE) && (yPos != portY)) {
				// Example: xPos 0 and portX 100 put both bends at x 50, then snap to the grid.
				xPos = snapToGrid(v, xPos + 0.5d*diffX);
				er.addBend(xPos, (atSource) ? yPos : portY);
				er.addBend(xPos, (atSource) ? portY : yPos);
			}
			result = MODE_HORIZONTAL;
		} else {
			if ((mode != MODE_NONE) && (xPos != portX)) {
				yPos = snapCoordinate(v, yPos + 0.5d*diffY);
				er.addBend((atSource) ? xPos : portX, yPos);
				er.addBend((atSource) ? portX : xPos, yPos);
			}
			result = MODE_VERTICAL;
		}
		return result;
	}

	/**
	 * Rounds the given coordinate to the nearest grid line if the view's grid is enabled;
	 * otherwise returns it unchanged.
	 *
	 * @param coord the coordinate value to snap to grid
	 */
	protected static double snapToGrid(EditorView v, double coord) {
		if (v != null && v.isGridEnabled()) {
			double gridSpacing = v.getGridSpacing();
			// Rounds half up. With spacing 10, 14 gives 10, 15 gives 20 and -15 gives -10. A
			// spacing of 0 gives NaN.
			return gridSpacing * Math.floor(coord / gridSpacing + 0.5d);
		}
		return coord;
	}

	/**
	 * Rounds the given coordinate to the nearest grid line if the view's grid is enabled;
	 * otherwise returns it unchanged.
	 *
	 * @param coord the coordinate value to snap to grid
	 */
	protected static double snapCoordinate(EditorView v, double coord) {
		if (v != null && v.isGridEnabled()) {
			double gridSpacing = v.getGridSpacing();
			return gridSpacing * Math.floor(coord / gridSpacing + 0.5d);
		}
		return coord;
	}
}
