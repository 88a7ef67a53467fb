/*
 * Turns file changes for one active thread into session update events: the thread's rollout files
 * are resolved on the IO dispatcher and handed to the supplied watcher, then each changed path is
 * rebuilt into an update, with null results dropped.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

private fun CodexRolloutThreadBackend.activeThreadUpdateEvents(
  fileChangeFlow: (Collection<Path>) -> Flow<Path>,
  path: String,
  threadId: String,
): Flow<AgentSessionSourceUpdateEvent> = flow {
  // This runs again each time the flow is collected, because it sits inside the flow builder.
  val files = withContext(Dispatchers.IO) {
    resolveActiveThreadFilePaths(path, threadId)
  }
  if (LOG.isDebugEnabled) {
    LOG.debug("Resolved Codex active rollout files for active file watch (path=$path, threadId=$threadId, files=${files.size})")
  }
  emitAll(
    fileChangeFlow(files).mapNotNull { changedPath ->
      withContext(Dispatchers.IO) {
        buildActiveThreadUpdate(changedPath)
      }
    },
  )
}
