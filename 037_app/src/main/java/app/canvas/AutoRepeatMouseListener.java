/*
 * Turns a press-and-hold on a ButtonComponent into repeated runs of an Action: a press starts a
 * Swing Timer, release stops it, and a click runs the action once more directly. Each press can
 * override the delays from the button's client properties.
 */
package app.canvas;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Timer;

class AutoRepeatMouseListener implements MouseListener {
    Timer timer;
    private final Action action;
    private final String delayPropertyName;
    private final String initialDelayPropertyName;
    /**
     * Defaults in milliseconds; with them a 500 ms hold fires at 300, 360, 420 and 480 ms, four
     * runs.
     */
    private final int delay, initialDelay;
    private final ButtonComponent b;

    public AutoRepeatMouseListener(final ButtonComponent b, final Action a) {
        this(b, a, null, null);
    }

    public AutoRepeatMouseListener(final ButtonComponent b, final Action a, 
            String delayPropertyName, String initialDelayPropertyName) {
        this.b = b;
        this.delay = 60;
        this.initialDelay = 300;

        action = a;
        this.delayPropertyName = delayPropertyName;
        this.initialDelayPropertyName = initialDelayPropertyName;

        // Repeats the action while the button is held: first after the
        // initial delay, then at the repeat delay.
        timer = new Timer(delay, a);
        timer.setInitialDelay(initialDelay);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // A null or blank property name skips the lookup; a missing or non-Number value keeps the
        // timer's current delay, which may be one set by an earlier press rather than the default.
        if (delayPropertyName != null && delayPropertyName.trim().length() > 0) {
            Object o = b.getClientProperty(delayPropertyName);
            if (o != null && (o instanceof Number)) {
                timer.setDelay(((Number) o).intValue());
            }
        }
        if (initialDelayPropertyName != null && initialDelayPropertyName.trim().length() > 0) {
            Object o = b.getClientProperty(initialDelayPropertyName);
            if (o != null && (o instanceof Number)) {
                timer.setInitialDelay(((Number) o).intValue());
            }
        }
        timer.start();
    }

    public void mouseClicked(MouseEvent e) {
        // Runs once more outside the timer with a null event, so a click released before the
        // initial delay still runs the action once.
        action.actionPerformed(null);
    }

    public void mouseReleased(MouseEvent e) {
        timer.stop();
    }
}
