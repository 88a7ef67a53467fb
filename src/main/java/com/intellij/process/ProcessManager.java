/*
 * Runs a ProcessTask on the calling thread while recording it in a map keyed by that thread, so
 * code inside the task can find it through getCurrentProcess; the shared instance comes from the
 * component registry.
 */
package com.intellij.process;

import com.intellij.application.ComponentRegistry;

import java.util.HashMap;

public class ProcessManager {
  /**
   * Guards threadProcesses, a plain HashMap shared by all threads.
   */
  private Object lock = new Integer(17);
  private HashMap threadProcesses = new HashMap();

  public static ProcessManager getInstance() {
    return (ProcessManager) ComponentRegistry.getInstance().getComponent(ProcessManager.class);
  }

  public void execute(ProcessTask process) {
    Thread currentThread = Thread.currentThread();
    synchronized (lock) {
      ProcessTask p = (ProcessTask) threadProcesses.get(currentThread);
      // A nested call only reports a failed assertion, then replaces the outer task in the map.
      if (p != null)
        ProcessLog.assertWithMessage("Processes should not be nested", false);
      threadProcesses.put(currentThread, process);
    }

    try {
      process.run();
    } finally {
      // Runs even when the task throws, so the thread never keeps a stale entry.
      synchronized (lock) {
        threadProcesses.remove(currentThread);
      }
    }
  }

  public ProcessTask getCurrentProcess() {
    Thread currentThread = Thread.currentThread();
    synchronized (lock) {
      return (ProcessTask) threadProcesses.get(currentThread);
    }
  }
}
