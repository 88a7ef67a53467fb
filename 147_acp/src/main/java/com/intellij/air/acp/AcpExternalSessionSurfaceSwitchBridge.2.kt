/*
 * Unarchives an agent thread row through the application-level archive service and reports whether
 * that happened. It also wraps a session id in a resolved surface counterpart. Both are private
 * helpers that share one logger for the bridge class.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionSurfaceCounterpartResolution
import com.intellij.air.backend.session.api.AgentSessionSurfaceCounterpartSession
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.runtime.service.AgentThreadArchiveService
import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger

private suspend fun reopenArchivedRowBeforeImport(
  path: String,
  projectDirectory: String?,
  row: AgentThread,
): Boolean {
  // The target copies the row's agent, thread, launch target, local identity and session ids,
  // takes its workspace id from the backend path, and passes no rebinding provider.
  val target = ArchiveThreadTarget.Thread(
    sessionWorkspaceId = sessionWorkspaceIdFromBackendPath(path),
    agentId = row.agentId,
    threadId = row.id,
    launchTargetId = row.launchTargetId,
    localIdentity = row.localIdentity,
    agentSessionId = row.agentSessionId,
    rebindingProvider = null,
  )
  val archiveService = ApplicationManager.getApplication().serviceAsync<AgentThreadArchiveService>()
  val outcome = archiveService.unarchiveThreadOnOpen(target, row, projectDirectory)
  // The refresh runs for every outcome, including one where nothing was unarchived; the caller
  // only sees the returned flag.
  archiveService.refreshAfterUnarchive(outcome)
  return outcome.unarchived
}

private fun resolvedCounterpart(sessionId: String, materialized: Boolean): AgentSessionSurfaceCounterpartResolution =
  AgentSessionSurfaceCounterpartResolution.Resolved(
    AgentSessionSurfaceCounterpartSession(sessionId = sessionId, materialized = materialized),
  )

private val LOG = Logger.getInstance(AcpExternalSessionSurfaceSwitchBridge::class.java)
