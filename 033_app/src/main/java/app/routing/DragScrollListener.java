/*
 * Runs one timer-driven step of drag scrolling. Each tick moves the scroller's viewer by the
 * stored dx and dy offsets and repaints it. It then replays the last mouse drag as a new
 * MOUSE_DRAGGED event on the viewer's component. The package-visible fields pendingEvent, dx and
 * dy are only read here. Nothing happens while the scroller has no viewer.
 */
package app.routing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class DragScrollListener implements ActionListener {

  private final DragScroller scroller;

  MouseEvent pendingEvent;
  int dx, dy;


  DragScrollListener(DragScroller scroller) {
    this.scroller = scroller;
  }  
  

  public void actionPerformed(ActionEvent event) {  	
  	// Move the viewport a little in the scroll direction
  	// and repaint the viewer.
  	if(this.scroller.viewer != null) {
	  	
      Point2D viewPoint = this.scroller.viewer.getViewPoint();
      double zoom = this.scroller.viewer.getZoom(); 
      
	  	// The offset is divided by three times the zoom, so the step in view coordinates shrinks
	  	// as zoom grows: dx = 30 at zoom 2 moves the view point by 30 / 6 = 5.
	  	this.scroller.viewer.setViewPoint(viewPoint.getX() + (this.dx / (3.0d * zoom)),
	  	                                  viewPoint.getY() + (this.dy / (3.0d * zoom)));
	
	  	this.scroller.viewer.refresh();
	    
	    // Send the pending drag again to the view component
	    MouseEvent pendingEvent = this.pendingEvent;
	    if(pendingEvent != null) {
	    	
	      MouseEvent dragEvent = null;
	      if(!DragScroller.isLegacyMode()) {
	      	// The constructor that takes a button argument is tried first. If it cannot be linked,
	      	// the shared DragScroller flag switches legacy mode on, and every later tick skips
	      	// this attempt.
	      	try {
		        dragEvent = new MouseEvent(this.scroller.viewer.getComponent(),
		                                   MouseEvent.MOUSE_DRAGGED, event.getWhen(),
		                                   pendingEvent.getModifiers(), pendingEvent.getX(),
		                                   pendingEvent.getY(), pendingEvent.getClickCount(),
		                                   pendingEvent.isPopupTrigger(), pendingEvent.getButton());
	        
	      	} catch(java.lang.LinkageError e) {
	        	DragScroller.setLegacyMode(true);
	        	// fall-through
	      	}
	      }
	      
	      if(DragScroller.isLegacyMode()) {
	      	// Legacy mode uses the constructor without a button and a zero timestamp. The normal
	      	// path uses the timer event's time.
	      	dragEvent = new MouseEvent(this.scroller.viewer.getComponent(),
	                                   MouseEvent.MOUSE_DRAGGED, 0L,
	                                   pendingEvent.getModifiers(), pendingEvent.getX(),
	                                   pendingEvent.getY(), pendingEvent.getClickCount(),
	                                   pendingEvent.isPopupTrigger());
	      }

	      // The replayed drag keeps the pending event's position, modifiers, click count and popup
	      // flag, but its source is the viewer component.
	      this.scroller.viewer.getComponent().dispatchEvent(dragEvent);
    	}
    }
  }

}
