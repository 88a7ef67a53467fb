/*
 * Implements command-based undo and redo on top of UndoManager. executeCommand brackets a Runnable
 * between two undoManager.beginTransaction calls and stores the before and after states as one
 * CommandEntry on the undo stack, or extends the last entry when the group id matches, then clears
 * the redo stack. undo and redo move entries between the two stacks and ask UndoManager to return
 * to the stored state. All stack changes, the current-command fields and the in-progress flags
 * share one lock. An undo listener registered in the constructor checks that undoable actions
 * happen only while a command, undo or redo runs.
 */
package com.intellij.command.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ShutdownTask;
import com.intellij.command.CommandProcessor;
import com.intellij.undo.UndoEvent;
import com.intellij.undo.UndoException;
import com.intellij.undo.UndoListener;
import com.intellij.undo.UndoManager;
import com.intellij.util.ResourceUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class CommandProcessorImpl extends CommandProcessor {

    /**
     * Cap on undo entries: when a push makes the stack 101 long, the oldest entry is dropped so
     * the newest 100 remain.
     */
    private static final int MAX_UNDO_SIZE = 100;

    private UndoManager undoManager;

    /**
     * Both stacks use the last element as the top; undo moves an entry from undoStack to redoStack
     * and redo moves it back.
     */
    private LinkedList undoStack = new LinkedList(); // of CommandEntries
    private LinkedList redoStack = new LinkedList(); // of CommandEntries

    /**
     * Guards both stacks, the current-command fields and the in-progress flags; the undo listener
     * takes it too.
     */
    private final Object lock = new Integer(5);

    /**
     * Non-null only while the outermost executeCommand runs its Runnable; nested executeCommand
     * calls and the two setters check it.
     */
    private Runnable currentCommand = null;
    private String currentCommandName = null;
    private Object currentCommandGroupId = null;

    /**
     * Set during undo and redo so the listener accepts the actions UndoManager performs outside
     * any command.
     */
    private boolean undoInProgress = false;
    private boolean redoInProgress = false;

    /**
     * Execution counts per command name, written to a log on exit.
     */
    private HashMap commandStatistics = new HashMap();

    /**
     * One undoable step: undoState is the state before the first command of its group and
     * redoState the state after the last one, which is why redoState is not final.
     */
    private static class CommandEntry {
        final Object undoState;
        Object redoState;
        final String commandName;
        final Object groupId;

        CommandEntry(Object beginUndoState, Object beginRedoState, String commandName, Object groupId) {
            this.undoState = beginUndoState;
            this.redoState = beginRedoState;
            this.commandName = commandName;
            this.groupId = groupId;
        }
    }

    public CommandProcessorImpl() {
        undoManager = UndoManager.getInstance();

        // Commands must be used when doing undos.
        undoManager.addUndoListener(new UndoListener() {
            // Only reports an undoable action that arrives outside a command, undo or redo; the
            // result of the assertion is ignored and the action is not blocked.
            public void actionPerformed(UndoEvent event) {
                synchronized (lock) {
                    CommandLog.assertCondition("Undoable actions should be performed only in commands!",
                        currentCommand != null ||
                        undoInProgress ||
                        redoInProgress);
                }
            }
        });

        // Write statistics on exit.
        if (CommandLog.STATISTICS_ENABLED) {
            // Registered only when statistics tracing was on at class load, so writeStatistics
            // runs once at shutdown with the counts gathered so far.
            ComponentRegistry.getInstance().addShutdownTask(new ShutdownTask() {
                public void run() {
                    writeStatistics();
                }
            });
        }
    }

    // executing-commands -----------------------------------------------------

    public void executeCommand(Runnable command, String name, Object groupId) {

        if (CommandLog.DEBUG_ENABLED) {
            CommandLog.debug("executeCommand: " + command + ", name = " + name + ", groupId = " + groupId);
        }

        // The lock is held for the whole command, Runnable included, so another thread's
        // executeCommand, undo or redo waits until it ends.
        synchronized (lock) {
            // A nested call made from inside a running command runs as part of the outer command
            // and returns before the try, so it creates no entry and is not counted in the
            // statistics.
            if (currentCommand != null) {
                // Allow recursive commands. Execute task directly.
                command.run();
                return;
            }

            // Begin transaction.
            try {
                // The state taken before the Runnable is where undo later returns; the one taken
                // after it is where redo returns.
                Object beginUndoState = undoManager.beginTransaction();
                this.currentCommand = command;
                this.currentCommandName = name;
                this.currentCommandGroupId = groupId;
                command.run();
                this.currentCommand = null;
                Object beginRedoState = undoManager.beginTransaction();

                // Push undo state:
                if (undoManager.hasUndoInProgress(beginUndoState)) {
                    // If UndoManager can no longer go back to the start state, all earlier entries
                    // are dropped instead of pushing an entry that cannot be undone; the redo
                    // stack is still cleared below.
                    if (!undoManager.canUndo(beginUndoState)) {
                        // History is flawed.
                        undoStack.clear();
                    }
                    else {
                        // Merge example: two commands with group id "typing" go from S0 to S1 and
                        // from S1 to S2; the first pushes entry (S0, S1), the second only sets its
                        // redoState to S2, so one undo returns to S0. A null group id never
                        // merges.
                        if (currentCommandGroupId != null
                            && !undoStack.isEmpty()
                            && currentCommandGroupId.equals(((CommandEntry)undoStack.getLast()).groupId)) {
                            // Add to existing group.
                            ((CommandEntry)undoStack.getLast()).redoState = beginRedoState;
                        }
                        else {
                            // New group.
                            CommandEntry commandEntry = new CommandEntry(beginUndoState,
                                                                         beginRedoState,
                                                                         currentCommandName,
                                                                         currentCommandGroupId);
                            undoStack.addLast(commandEntry);
                            if (undoStack.size() > MAX_UNDO_SIZE) {
                                undoStack.removeFirst();
                            }
                            if (CommandLog.DEBUG_ENABLED) {
                                CommandLog.debug("Undo stack size:" + undoStack.size());
                            }
                        }
                    }
                    // Any new undoable command makes the earlier redo entries unusable.
                    redoStack.clear();
                }

            }
            catch (Exception e) {
                // A failing Runnable or UndoManager call is logged and not rethrown, so the caller
                // never sees it and the stacks stay as they were at the failure.
                CommandLog.logError(e);
            }
            finally {
                // Reset in finally so a thrown Runnable does not leave the processor treating
                // later calls as nested; the name and group id keep their last values.
                currentCommand = null;

                if (CommandLog.STATISTICS_ENABLED) {
                    // Counts under the name in effect at the end, so a rename through
                    // setCurrentCommandName during the command is counted under the new name; a
                    // null name is counted under a null key.
                    String name1 = currentCommandName;
                    Integer count = (Integer)commandStatistics.get(name1);
                    if (count == null) {
                        count = new Integer(1);
                    }
                    else {
                        count = new Integer(count.intValue() + 1);
                    }
                    commandStatistics.put(name1, count);
                }
            }
        }

    }

    private void writeStatistics() {
        if (!CommandLog.STATISTICS_ENABLED) return;

        class StatisticEntry implements Comparable {
            String name;
            int count;

            public StatisticEntry(String name, int count) {
                this.name = name;
                this.count = count;
            }

            /**
             * Example: with this count 3 and the other 7 the difference is 4, which returns 1, so
             * higher counts sort first.
             */
            public int compareTo(Object o) {
                // Descending order.
                int difference = ((StatisticEntry)o).count - this.count;
                if (difference < 0) return -1;
                if (difference > 0) return 1;
                return 0;
            }
        }

        Vector entries = new Vector();
        for (Iterator iterator = commandStatistics.entrySet().iterator(); iterator.hasNext();) {
            final Map.Entry mapEntry = (Map.Entry)iterator.next();
            entries.add(new StatisticEntry((String)mapEntry.getKey(), ((Integer)mapEntry.getValue()).intValue()));

        }

        StatisticEntry[] entryArray = (StatisticEntry[])entries.toArray(new StatisticEntry[entries.size()]);

        Arrays.sort(entryArray);

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < entryArray.length; i++) {
            StatisticEntry entry = entryArray[i];
            buffer.append(entry.name);
            buffer.append(":");
            buffer.append(entry.count);
            buffer.append((System.getProperty("line.separator")));
        }

        // One line of name:count per command, written to CommandStatistics.log in the class root
        // directory; FileWriter replaces any earlier content of that file.
        String filePath = ResourceUtil.getClassRoot() + File.separator + "CommandStatistics.log";
        try {
            FileWriter writer = new FileWriter(filePath);
            try {
                writer.write(buffer.toString());
            }
            finally {
                writer.close();
            }
        }
        catch (IOException e) {
            CommandLog.logError(e);
        }

    }

    public void setCurrentCommandName(String name) {
        // Only asserts: the assignment still happens outside a command, but the next
        // executeCommand overwrites the name before using it.
        CommandLog.assertTrue(currentCommand != null); // this method is invoked in an executing command only
        currentCommandName = name;
    }

    public void setCurrentCommandGroupId(Object groupId) {
        // Same as for the name: outside a command the value is overwritten by the next
        // executeCommand.
        CommandLog.assertTrue(currentCommand != null); // this method is invoked in an executing command only
        currentCommandGroupId = groupId;
    }

    // undo ---------------------------------------------------

    public void undo() {
        synchronized (lock) {
            if (undoStack.isEmpty()) return;
            undoInProgress = true;
            // The entry is removed before the check, so on any failure it is lost together with
            // the rest of both stacks.
            CommandEntry entry = (CommandEntry)undoStack.removeLast();
            try {
                // An entry UndoManager can no longer reach discards all history in both directions
                // rather than leaving stacks that point past it.
                if (!undoManager.canUndo(entry.undoState)) {
                    // History is flawed.
                    undoStack.clear();
                    redoStack.clear();
                    return;
                }

                // Only after a successful undo does the entry go onto the redo stack, where redo
                // later uses its redoState.
                undoManager.undo(entry.undoState);
                redoStack.addLast(entry);
            }
            catch (UndoException e) {
                // History is flawed.
                if (CommandLog.DEBUG_ENABLED) {
                    CommandLog.debug("Undo failed:" + e.getMessage());
                }
                undoStack.clear();
                redoStack.clear();
            }
            finally {
                undoInProgress = false;
            }
        }
    }

    public void redo() {
        synchronized (lock) {
            if (redoStack.isEmpty()) return;
            redoInProgress = true;
            CommandEntry entry = (CommandEntry)redoStack.removeLast();
            try {
                // Redo reuses canUndo and undo with the state recorded after the command's last
                // change, asking UndoManager to return to that state.
                if (!undoManager.canUndo(entry.redoState)) {
                    // History is flawed.
                    undoStack.clear();
                    redoStack.clear();
                    return;
                }

                undoManager.undo(entry.redoState);
                undoStack.addLast(entry);
            }
            catch (UndoException e) {
                // History is flawed.
                if (CommandLog.DEBUG_ENABLED) {
                    CommandLog.debug("Redo failed:" + e.getMessage());
                }
                undoStack.clear();
                redoStack.clear();
            }
            finally {
                redoInProgress = false;
            }
        }
    }

    public boolean isUndoAvailable() {
        synchronized (lock) {
            // Also asks UndoManager, so it can be false even when undo() would still pop an entry.
            return !undoStack.isEmpty() && undoManager.canUndo(((CommandEntry)undoStack.getLast()).undoState);
        }
    }

    public boolean isRedoAvailable() {
        synchronized (lock) {
            return !redoStack.isEmpty() && undoManager.canUndo(((CommandEntry)redoStack.getLast()).redoState);
        }
    }

    public String getUndoActionName() {
        synchronized (lock) {
            // Returns null for an empty stack; for a merged group the name is that of its first
            // command, as later commands only update redoState.
            return undoStack.isEmpty() ? null : ((CommandEntry)undoStack.getLast()).commandName;
        }
    }

    public String getRedoActionName() {
        synchronized (lock) {
            return redoStack.isEmpty() ? null : ((CommandEntry)redoStack.getLast()).commandName;
        }
    }

    public Runnable getCurrentCommand() {
        // Read without the lock, so another thread may get a value that changes right after.
        return currentCommand;
    }
}
