/*
 * Commands and state queries for a debugging session. An implementation starts, stops, steps,
 * pauses and resumes the session, and reports whether it is active or paused and whether there is
 * an execution point to show.
 */
package com.intellij.debugger.ui;

public interface DebuggerUI {
    public abstract void startSession();

    public abstract void stopSession();

    public abstract void stepOver();

    public abstract void stepInto();

    public abstract void stepOut();

    abstract public void pauseSession();

    abstract public void resumeSession();

    abstract public boolean isSessionActive();

    abstract public boolean isPaused();

    abstract public void showExecutionPoint();

    abstract public boolean hasExecutionPoint();

}
