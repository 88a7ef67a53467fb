/*
 * Key listener for an EditMode. When a modifier key goes down or up, it replays the latest mouse
 * drag or move with the new modifiers, so the mode reacts without the mouse moving. On release it
 * also passes on the mode's trigger key, and it removes itself from the canvas once the mode stops
 * tracking keys.
 */
package app.editor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

class ZoomKeyListener implements KeyListener {
    private final EditMode outer;
    ZoomKeyListener(EditMode outer) { this.outer = outer; }
    // replays the latest drag or move with the current modifiers when a modifier key changes
    private void handleModifierEvent(KeyEvent e) {
        if(!outer.isEnabled())
            return;
        boolean down = 0 != (e.getModifiers() & outer.getModifierMask());
        boolean was = EditMode.isModifierActive(outer);
        // Nothing is replayed unless the modifier state really changed and both a move and a drag
        // have been recorded.
        if(down != was && outer.lastMoveEvent != null && outer.lastDragEvent != null) {
            // A drag newer than the last move is replayed as a drag, but only if no release came
            // after it; the return then keeps the move from being replayed as well.
            if(outer.lastMoveEvent.getWhen() < outer.lastDragEvent.getWhen()) {
                if(outer.lastReleaseEvent == null || outer.lastReleaseEvent.getWhen() < outer.lastDragEvent.getWhen()) {
                    // The copy is timed one millisecond later, carries the key event's extended
                    // modifiers and has a click count of zero.
                    MouseEvent paste = new MouseEvent(outer.lastDragEvent.getComponent(),outer.lastDragEvent.getID(),outer.lastDragEvent.getWhen() + 1,e.getModifiersEx(),
                            outer.lastDragEvent.getX(),outer.lastDragEvent.getY(),0,false);
                    outer.mouseDragged(paste);
                }
                return;
            }
            if(outer.lastReleaseEvent == null || outer.lastReleaseEvent.getWhen() < outer.lastMoveEvent.getWhen()) {
                MouseEvent paste = new MouseEvent(outer.lastMoveEvent.getComponent(),outer.lastMoveEvent.getID(),outer.lastMoveEvent.getWhen() + 1,e.getModifiersEx(), outer.lastMoveEvent.getX(),outer.lastMoveEvent.getY(), 0, false);
                outer.mouseMoved(paste);
            }
        }
    }

    public void keyTyped(KeyEvent e) {
    }
    public void keyPressed(KeyEvent e) {
        handleModifierEvent(e);
    }
    public void keyReleased(KeyEvent e) {
        handleModifierEvent(e);
        // A trigger key of 0 means none is set, so it never matches.
        if(!EditMode.isLocked(outer) && EditMode.isKeyTracking(outer) && EditMode.getTriggerKey(outer) != 0 && e.getKeyCode() == EditMode.getTriggerKey(outer)) {
            outer.triggerKeyReleased();
        }
        // Once tracking stops, the listener removes itself and clears the mode's reference to it.
        if (!EditMode.isKeyTracking(outer)) {
            outer.canvas.removeKeyListener(this);
            EditMode.setKeyListener(outer, null);
        }
    }
}
