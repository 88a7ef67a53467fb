package app.ports;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Acts only on key release; press and typed events are ignored.
 */
class InlineEditKeyListener implements KeyListener {
    private final InlineEditor owner;

    InlineEditKeyListener(InlineEditor owner) {
        this.owner = owner;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Commits on the commit key and detaches this listener once editing has ended.
     *
     * @param e the key event.
     */
    public void keyReleased(KeyEvent e) {
        if (owner.isEditing() && e.getKeyCode() == InlineEditor.commitKey(owner)) {
            owner.commit();
        }

        // Checked after the commit, so a commit that ends editing detaches the listener in the
        // same event. The listener is also detached if editing ended some other way.
        if (!owner.isEditing()) {
            owner.component.removeKeyListener(this);
            InlineEditor.setKeyListener(owner, null);
        }
    }

}
