/*
 * Turns mouse wheel movement into zoom calls on the ChartPanel that owns the event source; attach
 * and detach register this listener on the chart's component. Each zoom call receives the scroll
 * amount and whether the block-scroll path applies. It also receives whether the required
 * modifiers are held, whether zooming is not reversed, and whether the wheel moved away from the
 * user.
 */
package app.diagram;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelZoomHandler implements MouseWheelListener {
   public void attach(ChartPanel chart) {
      chart.getComponent().addMouseWheelListener(this);
   }

   public void detach(ChartPanel chart) {
      chart.getComponent().removeMouseWheelListener(this);
   }

   public void mouseWheelMoved(MouseWheelEvent e) {
      int amount = getScrollAmount(e);
      if(amount != 0) {
         ChartPanel chart = chartOf(e);
         if(chart != null) {
            // A negative amount means the wheel turned away from the user; e.g. rotation -1 with a
            // scroll amount of 3 gives -3.
            boolean wheelAway = amount < 0;
            boolean modifiersMatch = this.matchesModifiers(e);
            boolean notReversed = !this.isReversed();
            int scrollType = e.getScrollType();
            // Unit scrolls pass false as the second zoom argument and block scrolls pass true;
            // when Layer.flag is set, a unit scroll falls through and zooms again with true.
            switch(scrollType) {
            case 0:
               chart.zoom(amount, false, modifiersMatch, notReversed, wheelAway);
               if(!Layer.flag) {
                  break;
               }
            case 1:
               chart.zoom(amount, true, modifiersMatch, notReversed, wheelAway);
               return;
            default:
               return;
            }
         }
      }

   }

   public boolean isReversed() {
      return this.reversed;
   }

   public void setReversed(boolean reversed) {
      this.reversed = reversed;
   }

   public int getModifierMask() {
      return this.modifierMask;
   }

   public void setModifierMask(int modifierMask) {
      this.modifierMask = modifierMask;
   }

   protected boolean matchesModifiers(MouseWheelEvent e) {
      int mask = this.getModifierMask();
      // Every bit of the mask must be held: with mask 1, modifiers 3 match and 2 do not, and a
      // mask of 0 always matches.
      return (e.getModifiers() & mask) == mask;
   }

   private static int getScrollAmount(MouseWheelEvent e) {
      switch(e.getScrollType()) {
      case 0:
         return e.getUnitsToScroll();
      case 1:
         return e.getWheelRotation();
      default:
         return 0;
      }
   }

   private static ChartPanel chartOf(MouseWheelEvent e) {
      return ChartPanel.forSource(e.getSource());
   }

   private int modifierMask = 1;
   private boolean reversed;
}
