/*
 * Describes one JDI thread for the thread combo: its reference, whether it is the debugger's
 * current thread, and its status and display text, both read once in the constructor, so later
 * status changes do not show.
 */
package com.intellij.debugger.ui.impl;

import com.sun.jdi.ThreadReference;

public class ThreadInfo {
  private ThreadReference threadReference;
  private boolean current;
  private String description;
  private int status;

  public ThreadInfo(ThreadReference threadReference, boolean current) {
    this.threadReference = threadReference;
    this.current = current;
    // Builds text such as: Thread "main"@1 status: RUNNING.
    StringBuffer buf = new StringBuffer();
    buf.append("Thread \"");
    buf.append(threadReference.name()).append("\"@");
    buf.append(threadReference.uniqueID());
    buf.append(" status: ");
    status =  threadReference.status();
    switch (status) {
      case ThreadReference.THREAD_STATUS_MONITOR:
        buf.append("MONITOR");
        break;
      case ThreadReference.THREAD_STATUS_NOT_STARTED:
        buf.append("NOT_STARTED");
        break;
      case ThreadReference.THREAD_STATUS_RUNNING:
        buf.append("RUNNING");
        break;
      case ThreadReference.THREAD_STATUS_SLEEPING:
        buf.append("SLEEPING");
        break;
      case ThreadReference.THREAD_STATUS_UNKNOWN:
        buf.append("UNKNOWN");
        break;
      case ThreadReference.THREAD_STATUS_WAIT:
        buf.append("WAIT");
        break;
      case ThreadReference.THREAD_STATUS_ZOMBIE:
        buf.append("ZOMBIE");
        break;
      // Any status code not listed shows as UNDEFINED.
      default:
        buf.append("UNDEFINED");
    }
    description = buf.toString();
  }

  public ThreadReference getThreadReference() {
    return threadReference;
  }

  public boolean isCurrent() {
    return current;
  }

  public int getStatus() {
    return status;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Returns the description built in the constructor, which the combo shows as its text.
   */
  public String toString() {
    return getDescription();
  }
}
