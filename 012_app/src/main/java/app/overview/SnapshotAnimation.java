/*
 * Animates a captured image of a component. start grabs the component's bounds grown by 10 pixels
 * on each side, wraps the capture in a Snapshot, adds it to the layer and notifies the listener.
 * Each progress step goes to the snapshot, and stop notifies the listener, removes the snapshot
 * and drops it.
 */
package app.overview;

import java.awt.Rectangle;

final class SnapshotAnimation extends Animation
{
	private final ComponentRef component;
	private final Layer layer;
	private final Callback listener;
	private final OverviewPanel view;
	private final boolean smooth;
	
	private Snapshot snapshot;
	
	public SnapshotAnimation(ComponentRef cr, Layer layer, boolean smooth,
	    Interpolator curve, long duration, Callback callback, OverviewPanel panelmodel)
	{
		super(curve, duration);
		this.component = cr;
		this.layer = layer;
		this.smooth = smooth;
		this.listener = callback;
		this.view = panelmodel;
	}
	
	public void start()
	{
		Rectangle area = new Rectangle(component.getBounds());
		area.grow(10, 10);
		// The third argument is a quarter of the larger side, rounded and capped at 16: a 40x20
		// area gives max(10,5)=10, a 100x20 area gives 16.
		snapshot = Snapshot.create(ComponentCapture.capture(component, area, view), area,
		    Math.min(16, Math.max((int) Math.rint(area.getWidth()/4),
		        (int) Math.rint(area.getHeight()/4))), smooth);
		layer.add(snapshot);
		Callback l = listener;
		if (l != null) l.snapshotCreated(snapshot);
		super.start();
	}

	public void setProgress(double q)
	{
		snapshot.setProgress(q);
	}
	
	public void stop()
	{
		Callback l = listener;
		if (l != null) l.snapshotDisposed(snapshot);
		layer.remove(snapshot);
		snapshot = null;
		super.stop();
	}
}
