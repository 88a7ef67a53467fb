package com.intellij.command;

import com.intellij.application.ComponentRegistry;

/**
 * Groups actions together.<p>
 *
 * Undo and redo of actions is controlled by this class.<p>
 *
 * Instances of this class can be used to group actions so that they acts as single undoable action.
 * Undoable actions should be performed only inside a command started with {@link #executeCommand}.<p>
 *
 * Undoable actions that are executed in {@link Runnable} will be undone or redone together.<p>
 *
 * @see com.intellij.undo.UndoManager
 *
 */
public abstract class CommandProcessor {
    /**
     * The class object is used as the key for looking up the shared instance in the
     * ComponentRegistry.
     */
    public static CommandProcessor getInstance() {
        return (CommandProcessor)ComponentRegistry.getInstance().getComponent(CommandProcessor.class);
    }

    /**
     * Executes {@code command} guaranteeing that actions called in this command will be undoable.
     *
     * @param command Command to execute.
     * @param name    Command name used in "Undo/Redo Command" menu.
     * @param groupId Defines the change group.
     *                A command with the same group id as the previous one is merged into it.
     */
    public abstract void executeCommand(Runnable command, String name, Object groupId);

    /**
     * This method can be called from commands only.
     *
     * @param name Command name used in "Undo/Redo Command" menu.
     */
    public abstract void setCurrentCommandName(String name);

    /**
     * This method can be called from commands only.
     *
     * @param groupId Defines the change group.
     */
    public abstract void setCurrentCommandGroupId(Object groupId);

    public abstract void undo();

    public abstract void redo();

    /**
     * In the implementation, these availability checks and the action names below read the last
     * entry of the undo or redo stack.
     */
    public abstract boolean isUndoAvailable();

    public abstract boolean isRedoAvailable();

    public abstract String getUndoActionName();

    public abstract String getRedoActionName();

    public abstract Runnable getCurrentCommand();
}
