/*
 * Passes every mouse wheel event unchanged to the WheelDispatcher it was built with.
 */
package app.overview;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelForwarder implements MouseWheelListener
{
	private final WheelDispatcher p;
	
	WheelForwarder(WheelDispatcher panel)
	{
		this.p = panel;
	}
	
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		p.mouseWheelMoved(e);
	}
}
