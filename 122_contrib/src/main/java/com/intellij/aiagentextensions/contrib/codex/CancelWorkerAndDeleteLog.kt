/*
 * Stops a task's worker and waits for it, then deletes any log.
 */
package com.intellij.aiagentextensions.contrib.codex

import kotlinx.coroutines.cancelAndJoin

private suspend fun cancelWorkerAndDeleteLog(task: CodexCommandMonitor.Task) {
  task.worker.cancelAndJoin()
  task.log?.delete()
}
