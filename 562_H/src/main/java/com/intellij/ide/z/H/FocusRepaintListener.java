/*
 * Asks its owner to repaint whenever focus is gained or lost.
 */
package com.intellij.ide.z.H;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Objects;

class FocusRepaintListener implements FocusListener {

    final e owner;

    FocusRepaintListener(final e owner) {
        // A null owner fails here at construction, not later inside a focus event.
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public void focusGained(final FocusEvent event) {
        this.owner.repaint();
    }

    @Override
    public void focusLost(final FocusEvent event) {
        this.owner.repaint();
    }
}
