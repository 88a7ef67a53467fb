package com.intellij.application;

/**
 * A callback interface, to be called during shutdown
 */
public interface ShutdownTask {
  /**
   * Called from ComponentRegistry.shutdown before the VM exits, in the order the tasks were added.
   */
  void run();
}
