/*
 * Orders tasks by ascending lastUsed value using compareValues.
 */
package com.intellij.aiagentextensions.contrib.codex

private class TaskLastUsedComparator<T : CodexCommandMonitor.Task> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues(a.lastUsed, b.lastUsed)
}
