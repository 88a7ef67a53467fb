package com.intellij.debugger;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.StepEvent;

public interface DebugListener {
    void onBreakpoint(BreakpointEvent event);

    void onStep(StepEvent event);

    void onException(ExceptionEvent event);

    void onThreadChanged(ThreadReference thread);

    void onSessionEnded(boolean exited);
}
