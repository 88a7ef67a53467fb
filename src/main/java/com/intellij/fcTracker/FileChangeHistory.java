package com.intellij.fcTracker;

/**
 * Provides access to the data accumulated for a project by the file change tracker plugin.
 */

public interface FileChangeHistory {
  /**
   * Returns a copy of the entry list in insertion order, so callers can iterate while the history
   * changes.
   */
  FileChangeEntry[] getChanges();

  /**
   * Removes the given entry instance.
   */
  void removeChange(FileChangeEntry change);

  void clear();
}
