package com.intellij.ide.util.mouseWheel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Makes the mouse wheel scroll the scroll pane under the pointer also where the component under
 * it leaves the wheel unhandled (a scroll pane with wheel scrolling turned off passes it on to
 * the next one out). Creating it is enough.
 */
public class WheelManager {
  public WheelManager() {
    Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent event) {
        MouseWheelEvent e = (MouseWheelEvent)event;
        if (e.isConsumed() || !(e.getComponent() instanceof JScrollPane)) return;
        JScrollPane pane = (JScrollPane)e.getComponent();
        if (pane.isWheelScrollingEnabled()) return;
        Component outer = SwingUtilities.getAncestorOfClass(JScrollPane.class, pane);
        if (outer != null) {
          outer.dispatchEvent(SwingUtilities.convertMouseEvent(pane, e, outer));
          e.consume();
        }
      }
    }, AWTEvent.MOUSE_WHEEL_EVENT_MASK);
  }
}
