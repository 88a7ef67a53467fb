/*
 * Cleans up an evicted task under NonCancellable, so it completes even if the caller is cancelled.
 */
package com.intellij.aiagentextensions.contrib.codex

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private suspend fun cleanUpEvictedTask(task: CodexCommandMonitor.Task) {
  withContext(NonCancellable) {
    cancelWorkerAndDeleteLog(task)
  }
}
