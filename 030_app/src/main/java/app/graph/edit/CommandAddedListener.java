package app.graph.edit;

import w.base.Command;

/**
 * Simple interface for listeners notified when a command has been added.
 */
public interface CommandAddedListener {

    /**
     * Receives each command after it has been added.
     */
    public void commandAdded(Command cmd);
}
