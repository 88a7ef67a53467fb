/*
 * Requests focus across successive ticks of a repeating Swing timer. The first tick focuses the
 * window, the second the component, and the third stops the timer. Each request runs in its own
 * event on the event dispatch thread, after focusInSequence has returned.
 */
package com.intellij.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.Timer;

public class WindowFocusHelper {

  public static void focusInSequence(JWindow window, JComponent comp) {
    // A 1 ms repeating delay makes the ticks follow as soon as the event queue allows. The
    // listener tracks which step is next.
    Timer timer = new Timer(1, new FocusSequenceListener(window, comp));
    timer.setRepeats(true);
    timer.start();
  }

  private static class FocusSequenceListener implements ActionListener {
    private int step = 0;

    private JWindow window;
    private JComponent component;

    public FocusSequenceListener(JWindow window, JComponent component) {
      this.window = window;
      this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
      step++;
      switch (step) {
        case 1:
          window.requestFocus();
          break;
        case 2:
          component.requestFocus();
          break;
        case 3:
          // The timer is taken from the event source because the listener holds no reference to
          // it.
          Timer timer = (Timer) e.getSource();
          timer.stop();
          break;
      }
    }
  }
}
