/*
 * Moves the canvas component's view point to follow the canvas's scroll bars.
 */
package app.canvas;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class
ScrollbarListener implements AdjustmentListener
{
     private final Canvas view;

    ScrollbarListener (Canvas view) {
         this.view = view;
    }

    public void adjustmentValueChanged (AdjustmentEvent event) {
        // Changes made while the canvas itself is updating its scroll bars are ignored, so they do
        // not feed back into the view point.
        if (Canvas.isUpdatingScrollBars (view)) return;
        
        if (event.getAdjustable() == Canvas.getHorizontalScrollBar (view)) {
            Canvas.canvasComponentOf (view).setViewPoint (event.getValue(), Canvas.canvasComponentOf (view).viewPoint.y);
            if (Canvas.canvasComponentOf (view).getWidth() <= 0) return;
            // Unless Settings.debugFlag is set, a horizontal event ends here. The view point is
            // still set when the refresh is skipped for a zero width.
            Canvas.canvasComponentOf (view).refresh(); if (!Settings.debugFlag) return;
        }

        if (event.getAdjustable() == Canvas.getVerticalScrollBar (view)) {
            Canvas.canvasComponentOf (view).setViewPoint (Canvas.canvasComponentOf (view).viewPoint.x, event.getValue());
            if (Canvas.canvasComponentOf (view).getWidth() > 0) { Canvas.canvasComponentOf (view).refresh(); }
        }
    }

}
