package app.graph.edit;

import graph.base.Edge;
import graph.base.NodeCollection;
import graph.base.NodeCursor;
import graph.geom.Coordinates;
import graph.geom.Segment;
import graph.geom.Vector2;
import graph.support.SnapAccumulator;
import graph.support.SnapResult;

/**
 * Handler for dragging an edge point that snaps the point to snap points
 * and assisting lines. The snap computation is delegated to the
 * encapsulated <code>PathBuilder</code> instance.
 */
class EdgeSnapHandler implements EdgeHandler
{
	/**
	 * The parent <code>PathBuilder</code>
	 */
	private PathBuilder owner;

	/**
	 * The rubber band of the view state, if that state is active.
	 */
	private ObstacleRouter rubberBand;

	/**
	 * The anchor point of the dragged point.
	 */
	private Vector2 anchorPoint;

	/**
	 * The original snap point.
	 */
	private SnapPoint startSnap;

	/**
	 * The snap point.
	 */
	private SnapPoint currentSnap;

	/**
	 * The original anchor location
	 */
	private Coordinates anchorLocation;

	/**
	 * Remember the last point.
	 */
	private double lastX, lastY;

	/**
	 * Sole constructor. This construcor requires the parent <code>PathBuilder</code>
	 * instance.
	 *
	 * @param owner the parent path builder instance.
	 */
	EdgeSnapHandler(final PathBuilder owner)
	{
		this.owner = owner;
	}


	/*
	 * @see EdgeHandler#onStart(ViewDragEvent)
	 */
	public void onStart(final ViewDragEvent vde)
	{
		lastX = vde.getX();
		lastY = vde.getY();

		final DirtyEdge ep = (DirtyEdge) vde.getPoint();
		this.anchorPoint = ep.getAnchor();
		this.anchorLocation = anchorPoint.toCoordinates();

		Object  sp = ep.getSnapTarget();

		// A snap target that is not a SnapPoint, including null, falls back to the owner's default
		// snap. Both the start and the current snap begin with it.
		if ( !(sp instanceof SnapPoint) )
			sp = this.owner.getDefaultSnap();

		this.currentSnap = this.startSnap = (SnapPoint) sp;

		final ViewState ds = vde.getOwner();
		// A rubber band is used only while the view state is active. Otherwise it stays null, and
		// onDrag checks for that.
		if(ds.isActive())
		{
			this.rubberBand = ds.getRubberBand();
			this.rubberBand.setRegion(ds.region);
			this.rubberBand.attachShape(new Coordinates(lastX, lastY), (DirtyEdge) vde.getPoint());
		}
		else
		{
			this.rubberBand = null;
		}
	}


	/*
	 * @see EdgeHandler#onDrag(ViewDragEvent)
	 */
	public void onDrag(final ViewDragEvent vde)
	{
		SnapCandidate m = null;
		final SnapContext ctx = new SnapContext(this, vde);

		// An unsnapped drag finishes the rubber band, resets the context and stores its snap
		// without searching for one.
		if(!vde.isSnapped())
		{
			if(this.rubberBand != null) 
			{
				this.rubberBand.finish();
			}

			ctx.reset();

			this.currentSnap = ctx.snap;
			ctx.dirty.setSnapPoint(ctx.snap);
			return;
		}

		final Edge edge = ((DirtyEdge) vde.getPoint()).getEdge();
		// Routed single-segment edges snap only to their end point, while all other edges search
		// the snap lines.
		if(isSingleSegmentEdge(edge))
		{
			m = this.snapToNode(ctx);
		}
		else
		{
			m = this.findSnap(ctx);
		}

		final NodeCollection hideous = new NodeCollection();
		if( m == null )
		{
			ctx.reset();
		}
		else
		{
			hideous.add(m);
			ctx.snap = m.getSnapPoint();
		}

		final Coordinates target = ctx.computeTarget(hideous);
		final Vector2 anchor = ctx.getAnchorPoint();
		double tolerance = ctx.getTolerance();
		// A tolerance below 1 gives a threshold of 0.1, and otherwise the threshold is 0.1 divided
		// by the tolerance. For example, tolerance 4 gives 0.025, so larger tolerances trigger the
		// re-snap sooner.
		tolerance = tolerance < 1 ? 0.1 : (0.1 / tolerance);
		final double maxDisToAnchor = Coordinates.distance(anchor.toCoordinates(), target);

		// snap again along the edge if the target moved away from the anchor
		if(maxDisToAnchor > tolerance )
		{
			final Context q = ctx.dirty.getContext();
			ctx.point.setTo(target);
			ctx.snap = (SnapPoint) ctx.pathBuilder.snapAlong(ctx.point, q, q.getSource(), q.getTarget());
		}

		this.currentSnap = ctx.snap;
		ctx.dirty.setSnapPoint(ctx.snap);
	}


	private boolean isSingleSegmentEdge(final Edge e)
	{
		final Context eri = ((GraphView) e.getGraph()).getEdgeRealizer(e);
		return (e.isRouted() && (eri.getSegmentCount() == 1));
	}


	/*
	 * @see EdgeHandler#onEnd(ViewDragEvent)
	 */
	public void onEnd(final ViewDragEvent vde)
	{
		clearState();
	}


	/*
	 * @see EdgeHandler#onAbort()
	 */
	public void onAbort()
	{
		clearState();
	}


	private void clearState()
	{
		// The owner is kept, so a handler started again can still fall back to its default snap.
		this.rubberBand = null;
		this.anchorPoint = null;
		this.startSnap = null;
		this.currentSnap = null;
	}


	private SnapCandidate snapToNode(final SnapContext ctx)
	{
		final double radiusSquare = ctx.getRadius();

		final PathBuilder r = ctx.pathBuilder;
		final Vector2 point = ctx.point;
		final Context q = ctx.dirty.getContext();

		// The snap is computed in any case but is returned only when the end point lies within the
		// radius.
		final SnapPoint sp = r.computeSnap(point, q, this.startSnap, (byte) 0);

		// snap to the end-point
		final Coordinates p = q.getPath().getEndPoint();
		final double cdDist = Coordinates.distance(point.toCoordinates(), p);

		// A hit yields the end point as the snap location, with the end point and the bends as
		// handles.
		if(cdDist < radiusSquare)
		{
			final SegmentSet bendHandles = new SegmentSet();
			bendHandles.add(p);
			bendHandles.add(ctx.bends);

			return new SnapCandidate(sp, p, bendHandles);
		}
		return null;
	}


	private SnapCandidate findSnap(final SnapContext ctx)
	{
		boolean STOP = Handle.stop;
		
		final double radiusSquare = ctx.getRadius();

		final PathBuilder r = ctx.pathBuilder;

		final SnapPoint startSnap = ctx.start;

		final Vector2 point = ctx.point;

		// get associated components
		final DirtyEdge dirty = ctx.dirty;
		final Context q = dirty.getContext();
		final Handle s = q.getSource();
		final Handle t = q.getTarget();

		// obtain the snap that is nearest to the specified location.
		final SnapPoint obj = r.computeSnap(point, q, startSnap, (byte) 0);
		// the location projected onto the snap
		final Coordinates tp = r.projectOnto(point.copy(), q, s, t, obj).toCoordinates();

		Segment segment = obj.getSegment();

		SegmentSet al = null;
		if(segment != null)
		{
			Coordinates segStart = segment.getStart();
			Coordinates segEnd = segment.getEnd();
			al = new SegmentSet(segStart.getX(),
										 segStart.getY(),
										 segEnd.getX(),
										 segEnd.getY());
			al.add(ctx.bends);
		}

		// if the point is less than event tolerance distance
		// away from its projected location, we have a hit.
		if(Coordinates.distance(point.toCoordinates(), tp) < radiusSquare)
		{

			final SnapAccumulator ia = new SnapAccumulator();

			ia.setSnap(obj);
			ia.setPathBuilder(r);
			ia.setAnchor(point);
			ia.setView(dirty.getView());

			NodeCollection hits = r.collectSnaps( ia, q, s, t );

			if ( hits != null && !hits.isEmpty() )
			{
				SnapResult leastSnap = null;
				// Depth plus one converts negative snap indices into absolute ones in
				// sameSnapLine.
				final int toSegment = q.getDepth() + 1;

				// Only candidates closer than half the radius to the projected point are
				// considered, and the nearest of them wins.
				double bestDistSquare = radiusSquare * 0.5;
				for ( final NodeCursor nc = hits.cursor(); nc.isValid(); nc.next() )
				{
					SnapResult currentCandidate = (SnapResult) nc.current();
					final Coordinates pntVal = currentCandidate.getPoint().toCoordinates();

					// When stopped, the projected snap is returned without looking at further
					// candidates.
					if(STOP) return new SnapCandidate(obj, tp, al);
					
					// Candidates are matched only when the projected snap has a segment, because
					// al stays null otherwise.
					if(al != null && sameSnapLine( obj, currentCandidate.getSnap(), toSegment )) 
					{
						// collect the snaps on the same line as the projected snap
						al.add(pntVal);

						final double sqLen = Coordinates.distance( pntVal, tp );
						if ( bestDistSquare > sqLen )
						{
							bestDistSquare = sqLen;
							leastSnap = currentCandidate;
						}
					}

					if(STOP) break;
				}

				// use the snap nearest to the projected location
				if ( leastSnap != null )
				{
					SnapPoint snap = (SnapPoint) leastSnap.getSnap();
					
					return new SnapCandidate(snap, leastSnap.getPoint().toCoordinates(), al);
				}
			}

			// With no nearer snap on the same line, the projected location is used.
			return new SnapCandidate(obj, tp, al);
		}
		return null;
	}


	private static boolean sameSnapLine(final Object o1, final Object o2, final int len)
	{
		final SnapPoint snap1 = (SnapPoint) o1;
		final SnapPoint snap2 = (SnapPoint) o2;
		final int off1 = snap1.getIndex();
		// A negative index counts back from len. With len 5, index -2 becomes 3 and then matches
		// index 3 on the same line.
		final int absIdx1 = (off1 < 0) ? (off1 + len) : off1;
		final int off2 = snap2.getIndex();
		final int absIdx2 = (off2 < 0) ? (off2 + len) : off2;
		return absIdx1 == absIdx2 && snap1.getLine() == snap2.getLine();
	}
}
