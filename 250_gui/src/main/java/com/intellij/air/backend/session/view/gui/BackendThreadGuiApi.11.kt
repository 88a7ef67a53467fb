/*
 * Resolves a thread GUI reference to a backend session and finds the runtime adapter that should
 * serve it, binds the session's private MCP context, and records user commands in the session
 * trace. A session's log projection supplies the persisted launch target id, which is looked up in
 * the adapter registry. A missing target or adapter yields null, with a warning unless quiet is
 * set.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionTraceRecordingService
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueError
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Path
import java.util.UUID

class BackendThreadGuiApi(
  private val traceRecording: SessionTraceRecordingService,
  private val mcpContextServiceProvider: suspend () -> AgentSessionMcpContextService,
) : ThreadGuiApi {
  /**
   * Builds a new failure result on each call, with a version 0 snapshot and a DeliveryFailed
   * error.
   */
  private fun unavailableQueueResult(): ThreadGuiFollowUpQueueMutationResult {
    return ThreadGuiFollowUpQueueMutationResult(
      success = false,
      snapshot = ThreadGuiFollowUpQueueSnapshot(version = 0),
      error = ThreadGuiFollowUpQueueError.DeliveryFailed,
    )
  }

  /**
   * Each call gets a fresh random UUID as its command id unless the caller passes one. The
   * accepted predicate is handed on to recordSessionCommand along with the action.
   */
  private suspend fun <T> executeRecorded(
    command: SessionUserCommand,
    commandId: String = UUID.randomUUID().toString(),
    accepted: (T) -> Boolean,
    action: suspend () -> T,
  ): T {
    return recordSessionCommand(
      traceRecording = traceRecording,
      command = command,
      commandId = commandId,
      accepted = accepted,
      action = action,
    )
  }

  private fun resolveRuntimeAdapter(
    session: SessionRef,
    operation: String,
    projection: SessionProjection = session.getSessionLog().projection(session.getSessionId()),
    quiet: Boolean = false,
  ): AgentSessionRuntimeAdapter? {
    val targetId = projection.runtimeBinding?.launchTargetId
    if (targetId == null) {
      // quiet only silences the warning; the result is still null.
      if (!quiet) {
        LOG.warn("[$session] Thread GUI RPC $operation has no persisted launch target; refusing dispatch")
      }
      return null
    }
    // The local session id is passed on only to tag the warning.
    return resolveRuntimeAdapter(targetId.value, session.localSessionId.value, operation, quiet)
  }

  private fun ThreadGuiRef.sessionRefOrNull(): SessionRef? {
    return threadGuiSessionRef(this)
  }

  private suspend fun bindMcpContext(ref: ThreadGuiRef, session: SessionRef) {
    val bound = mcpContextServiceProvider().bind(
      session = session,
      sessionWorkspaceId = ref.sessionWorkspaceId,
      cwd = Path.of(ref.projectDirectory),
    )
    // A refused bind is only logged, so the caller continues without the private context.
    if (!bound) {
      LOG.warn("[$session] Thread GUI refused a conflicting private MCP context")
    }
  }

  // Null when the frame's project is gone or already disposed.
  private fun ThreadGuiRef.project(): Project? {
    return frameProject.findProjectOrNull()?.takeIf { project -> !project.isDisposed }
  }

  private fun ThreadGuiRef.threadId(): SessionId {
    return SessionId(threadId)
  }

  private companion object {
    private val LOG: Logger = logger<BackendThreadGuiApi>()

    private fun resolveRuntimeAdapter(
      targetId: String,
      threadId: String,
      operation: String,
      quiet: Boolean = false,
    ): AgentSessionRuntimeAdapter? {
      val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(targetId)
      // A null adapter is reported as the target not having a single runtime adapter.
      if (adapter == null && !quiet) {
        LOG.warn("[$threadId] Thread GUI RPC $operation has no single runtime adapter for target $targetId; refusing dispatch")
      }
      return adapter
    }
  }
}
