/*
 * Fires a Swing Action repeatedly while a mouse button is held. A press starts a timer that waits
 * 300 ms before the first action and then fires every 60 ms, a release stops it, and a click fires
 * the action once more directly. At each press, numeric client properties of the zoom slider,
 * named by the optional keys, can replace both delays.
 */
package app.canvas;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Timer;

class ButtonRepeater implements MouseListener {
    Timer repeatTimer;
    
    private final ZoomSlider zoomSlider;
    private final Action action;
    private final String delayKey;
    private final String initialDelayKey;
    private final int delay;
    private final int initialDelay;
    
    public ButtonRepeater(ZoomSlider zoomSlider, Action action) {
        this(zoomSlider, action, null, null);
    }
    
    public ButtonRepeater
    (ZoomSlider zoomSlider, Action action, String delayKey, String initialDelayKey) {
        this.zoomSlider = zoomSlider;
        
        delay = 60;
        initialDelay = 300;
        
        this.action = action;
        this.delayKey = delayKey;
        this.initialDelayKey = initialDelayKey;
        
        repeatTimer = new Timer(delay, action);
        repeatTimer.setInitialDelay(300);
    }
    
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    
    @Override
    public void mousePressed(MouseEvent e) {
        // A null or blank key skips the lookup, and a missing or non-numeric value keeps the
        // timer's current delay, so an override set on one press still applies to later presses.
        if (delayKey != null && delayKey.trim().length() > 0) {
            Object value =
                zoomSlider.getClientProperty(delayKey);
            if (value != null && value instanceof Number) {
                repeatTimer.setDelay(((Number) value).intValue());
            }
        }
        
        if (initialDelayKey != null && initialDelayKey.trim().length() > 0) {
            Object value =
                zoomSlider.getClientProperty(initialDelayKey);
            if (value != null && value instanceof Number) {
                repeatTimer.setInitialDelay(((Number) value).intValue());
            }
        }
        
        repeatTimer.start();
    }
    
    /**
     * A click that ends before the initial delay never lets the timer fire, so this call gives it
     * its one action. The event passed on is null.
     */
    public void mouseClicked(MouseEvent e) { action.actionPerformed(null); }
    public void mouseReleased(MouseEvent e) { repeatTimer.stop(); }
}
