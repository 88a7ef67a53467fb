/*
 * Serves an agent session's await data from two sources. The final log result and the
 * projection-update stream come from a log service returned by an injectable suspend provider, and
 * the changed files come from the open project's changed-files snapshot. `result` and
 * `changedFiles` switch to `Dispatchers.IO`, while `projectionUpdates` calls the provider on the
 * caller's context and returns its flow unchanged. If no open project matches, or the snapshot has
 * no entry, the changed files come back as an empty list.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionAwaitLogResult
import com.intellij.air.backend.session.api.AgentSessionAwaitLogService
import com.intellij.air.backend.session.api.AwaitSessionChangedFile
import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.openapi.diagnostic.debug

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

internal class DefaultAgentSessionAwaitDataService(
  private val logServiceProvider: suspend () -> AgentSessionAwaitLogService = { agentThreadsLogService() },
) : AgentSessionAwaitDataService {
  override suspend fun result(session: AgentSessionId): AgentSessionAwaitLogResult {
    return withContext(Dispatchers.IO) {
      logServiceProvider().result(session.ref())
    }
  }

  override suspend fun changedFiles(session: AgentSessionId): List<AwaitSessionChangedFile> {
    return withContext(Dispatchers.IO) {
      changedFilesOf(session)
    }
  }

  // Reads the snapshot flow's current value once, so callers get a point-in-time list and never
  // wait for later changes.
  private fun changedFilesOf(session: AgentSessionId): List<AwaitSessionChangedFile> {
    val projectDirectory = session.projectDirectory()
    val project = findOpenSourceProjectByPath(projectDirectory)
    if (project == null) {
      LOG.warn("No open project of $projectDirectory reports the changed files of ${session.providerSessionId}")
      return emptyList()
    }

    // All four identity fields must match the snapshot's key exactly; the workspace id is
    // unwrapped to its raw value first.
    val key = AgentSessionChangedFilesKey(
      workspaceId = session.workspaceId.value,
      agentId = session.agentId,
      providerSessionId = session.providerSessionId,
      launchTargetId = session.launchTargetId,
    )
    val entry = AgentSessionChangedFilesService.getInstance(project)
      .snapshotFlow
      .value
      .entriesBySessionKey[key]
    if (entry == null) {
      LOG.debug { "The changed-files snapshot of $projectDirectory holds no entry for ${session.providerSessionId}" }
      return emptyList()
    }

    // Only path and kind are carried into the result.
    return entry.files.map { file ->
      AwaitSessionChangedFile(path = file.path, kind = file.kind)
    }
  }

  // Not moved to the IO dispatcher, unlike the other two calls.
  override suspend fun projectionUpdates(threadIds: Set<String>): Flow<Unit> {
    return logServiceProvider().updates(threadIds)
  }
}
