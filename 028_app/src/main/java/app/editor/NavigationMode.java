/*
 * Lets the user move around the view. A left drag pans by the mouse distance scaled by zoom. A
 * right press either shows the popup handler, if one is set, or starts a repeating timer that
 * drives the auto scroller, whose velocity follows the right drag until release. Activation saves
 * the view's scroll-bar policies and cursor so they can be put back later.
 */
package app.editor;

import java.awt.Cursor;
import java.awt.geom.Point2D;

import javax.swing.Timer;

import H.util.Trace;

public class NavigationMode extends BaseViewMode
{
	/**
	 * Screen position of the last press and the view point at that moment, used as a fixed
	 * reference for the whole drag.
	 */
	private int pressX;
	private int pressY;
	private double originX;
	private double originY;
	private Timer dragTimer;
	private AutoScroller autoScroller;
	private PopupHandler popup;
	private int savedVerticalPolicy;
	private int savedHorizontalPolicy;
	private Cursor savedCursor;
	private Cursor defaultCursor;
	private Cursor handCursor;
	private boolean popupEnabled = true;

	public NavigationMode(GraphView mode)
	{
		super(mode);
		initialize();
	}

	public NavigationMode()
	{
		initialize();
	}

	private void initialize()
	{
		setModeName("NAVIGATION_MODE");
		setDefaultCursor(Cursor.getPredefinedCursor(0));
		setHandCursor(Cursor.getPredefinedCursor(13));
		autoScroller = new AutoScroller(null, 0.0D, 0.0D);
	}

	public void activate(boolean active)
	{
		super.activate(active);
		if(active)
		{
			// Saved before they are changed so the restore branch below can put them back.
			savedVerticalPolicy = view.getVerticalScrollBarPolicy();
			savedHorizontalPolicy = view.getHorizontalScrollBarPolicy();
			savedCursor = view.getViewCursor();
			if(popupEnabled)
				view.setScrollBarPolicy(21, 31);
			view.setViewCursor(defaultCursor);
			view.updateView();
			if(!GlobalFlags.passThrough)
				return;
		}
		view.setScrollBarPolicy(savedVerticalPolicy, savedHorizontalPolicy);
		view.setViewCursor(savedCursor);
		view.updateView();
	}

	public boolean isPopupEnabled()
	{
		return popupEnabled;
	}

	public void setPopupEnabled(boolean enabled)
	{
		popupEnabled = enabled;
	}

	public PopupHandler getPopup()
	{
		return popup;
	}

	public void setPopup(PopupHandler popup)
	{
		Trace.log(this, "setting the popup");
		this.popup = popup;
	}

	public void mousePressedLeft(double x, double y)
	{
		// Uses the mouse fields kept by the base mode, not the world coordinates passed in.
		pressX = mouseX;
		pressY = mouseY;
		Point2D origin = view.getViewPoint();
		originX = origin.getX();
		originY = origin.getY();
		view.setViewCursor(handCursor);
	}

	/**
	 * With no popup, each press creates a new 20 ms repeating timer, and coalescing merges ticks
	 * that queue up while the UI is busy.
	 */
	public void mousePressedRight(double x, double y)
	{
		if(getPopup() == null)
		{
			pressX = mouseX;
			pressY = mouseY;
			autoScroller.setOrigin(view, x, y);
			dragTimer = new Timer(20, autoScroller);
			dragTimer.setCoalesce(true);
			dragTimer.setDelay(20);
			dragTimer.setInitialDelay(20);
			dragTimer.setRepeats(true);
			autoScroller.reset();
			dragTimer.start();
			if(!GlobalFlags.passThrough)
				return;
		}
		showPopup(getPopup(), lastEvent, null, null);
	}

	public void mouseReleasedRight(double x, double y)
	{
		// The null check makes a release without a running timer do nothing, and clearing the
		// field makes a second release harmless.
		if(getPopup() == null && dragTimer != null)
		{
			dragTimer.stop();
			autoScroller.finish();
			dragTimer = null;
		}
	}

	public void mouseReleasedLeft(double x, double y)
	{
		view.setViewCursor(defaultCursor);
	}

	public void mouseDraggedLeft(double x, double y)
	{
		double dx = mouseX - pressX;
		double dy = mouseY - pressY;
		// Screen offsets are divided by zoom to get world units: at zoom 2, a 40-pixel drag right
		// moves the view point 20 units left, so the content follows the mouse.
		view.setViewPoint(originX - dx / view.getZoom(), originY - dy / view.getZoom());
		view.updateView();
	}

	public void mouseDraggedRight(double x, double y)
	{
		if(autoScroller != null)
		{
			// Each drag event re-anchors the scroller at the press point in world coordinates and
			// sets its velocity from the current screen offset, scaled by zoom.
			autoScroller.setOrigin(view, view.toWorldX(pressX), view.toWorldY(pressY));
			autoScroller.reset();
			autoScroller.setVelocity((double)(mouseX - pressX) / view.getZoom(), (double)(mouseY - pressY) / view.getZoom());
		}
	}

	public Cursor getDefaultCursor()
	{
		return defaultCursor;
	}

	public void setDefaultCursor(Cursor cursor)
	{
		defaultCursor = cursor;
	}

	public Cursor getHandCursor()
	{
		return handCursor;
	}

	public void setHandCursor(Cursor cursor)
	{
		handCursor = cursor;
	}

	public AutoScroller getAutoScroller()
	{
		return autoScroller;
	}
}
