/*
 * Serves the terminal UI's thread requests on the backend. Each suspend method turns the provider
 * id into an AgentId, then hands the work to an application service or to the single thread source
 * that selectThreadSource finds for that agent and launch target. Runtime launch preparation and
 * owner updates go through AgentTerminalRuntimeLaunchService. Restore context and working
 * directory go through a restore source. A session close goes through a close source, followed by
 * MCP context and launch-token cleanup. Most methods return a neutral value (false, an empty
 * result or the unchanged launch spec) when an id, directory or source is missing, and the
 * notifying methods log failures but rethrow cancellation.
 */
package com.intellij.air.backend.session.view.tui

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionAuthoritativeLiveActivitySource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.AgentSessionScopedRefreshSignalSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionTerminalRestoreSource
import com.intellij.air.backend.session.api.AgentSessionTerminalSessionCloseSource
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchOwnerAction
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchRequest
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.notifyAgentThreadViewScopedRefresh
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.view.tui.AgentThreadTuiBackendApi
import com.intellij.air.shared.session.view.tui.AgentThreadTuiPrepareRuntimeLaunchRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiPreparedRuntimeLaunch
import com.intellij.air.shared.session.view.tui.AgentThreadTuiPromptRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiRecordWorkingDirectoryRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiRuntimeLaunchOwnerAction
import com.intellij.air.shared.session.view.tui.AgentThreadTuiRuntimeLaunchOwnerRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiScopedRefreshRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiTerminalOutputProcessingRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiTerminalRestoreContextResult
import com.intellij.air.shared.session.view.tui.AgentThreadTuiThreadRef
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path
import java.util.concurrent.CancellationException

internal class BackendAgentThreadTuiApi : AgentThreadTuiBackendApi {
  override suspend fun prepareRuntimeLaunch(
    request: AgentThreadTuiPrepareRuntimeLaunchRequest,
  ): AgentThreadTuiPreparedRuntimeLaunch {
    // An unknown provider or a missing workspace id skips the service and returns the requested
    // launch spec unchanged, with no accepted owner id.
    val agentId = AgentId.fromOrNull(request.providerId)
                  ?: return AgentThreadTuiPreparedRuntimeLaunch(launchSpec = request.launchSpec)
    val sessionWorkspaceId = request.sessionWorkspaceId
                             ?: return AgentThreadTuiPreparedRuntimeLaunch(launchSpec = request.launchSpec)
    val service = ApplicationManager.getApplication().serviceAsync<AgentTerminalRuntimeLaunchService>()
    // A null or blank project directory is passed as null; otherwise it is normalized, so
    // "/work/app/../lib" becomes "/work/lib". If prepare returns null, the caller gets the
    // requested spec back.
    val preparation = service.prepare(
      AgentTerminalRuntimeLaunchRequest(
        ownerId = request.ownerId,
        sessionWorkspaceId = sessionWorkspaceId,
        providerProjectDirectory = request.projectDirectory
          ?.takeIf { it.isNotBlank() }
          ?.let { Path.of(it) }
          ?.normalize(),
        source = agentId,
        threadId = request.threadId,
        requestedLaunchSpec = request.launchSpec,
      )
    ) ?: return AgentThreadTuiPreparedRuntimeLaunch(launchSpec = request.launchSpec)
    // The prepared spec can differ from the requested one, and the owner id is the one the service
    // reports for this preparation.
    return AgentThreadTuiPreparedRuntimeLaunch(
      launchSpec = preparation.launchSpec,
      acceptedLaunchOwnerId = preparation.ownerId,
    )
  }

  override suspend fun updateRuntimeLaunchOwner(request: AgentThreadTuiRuntimeLaunchOwnerRequest): Boolean {
    val service = ApplicationManager.getApplication().serviceAsync<AgentTerminalRuntimeLaunchService>()
    // The when is exhaustive over the shared enum, so a new shared action will not compile until
    // it is mapped to a backend action here.
    return service.updateOwner(
      ownerId = request.ownerId,
      action = when (request.action) {
        AgentThreadTuiRuntimeLaunchOwnerAction.HEARTBEAT -> AgentTerminalRuntimeLaunchOwnerAction.HEARTBEAT
        AgentThreadTuiRuntimeLaunchOwnerAction.COMMIT -> AgentTerminalRuntimeLaunchOwnerAction.COMMIT
        AgentThreadTuiRuntimeLaunchOwnerAction.RELEASE -> AgentTerminalRuntimeLaunchOwnerAction.RELEASE
      },
    )
  }

  override suspend fun recordTerminalSessionClosed(request: AgentThreadTuiThreadRef): Boolean {
    // A blank thread id returns false before any close recording or cleanup.
    val threadId = request.threadId.takeIf(String::isNotBlank) ?: return false
    val agentId = AgentId.fromOrNull(request.providerId)
    // An unknown provider leaves closeSource null, but the finally block still removes the MCP
    // context when a project directory exists.
    val closeSource = agentId?.let { agent ->
      selectThreadSource<AgentSessionTerminalSessionCloseSource>(agent, request.launchTargetId)
    }
    val providerProjectDirectory = request.providerProjectDirectory()
    // The result becomes true if the source records the close or if at least one launch access
    // token is invalidated.
    var closed = false
    try {
      if (closeSource != null && providerProjectDirectory != null) {
        closeSource.recordTerminalSessionClosed(
          providerProjectDirectory = providerProjectDirectory,
          threadId = threadId,
        )
        closed = true
      }
    }
    catch (cancellation: CancellationException) {
      throw cancellation
    }
    catch (throwable: Throwable) {
      // Other failures are only logged, so cleanup continues and closed stays false unless tokens
      // are invalidated.
      LOG.warn("Failed to record closed terminal session ${request.threadId}", throwable)
    }
    finally {
      // This runs even when the close source is missing or threw, so the MCP context for this
      // thread's session ref is dropped either way.
      if (providerProjectDirectory != null) {
        ApplicationManager.getApplication()
          ?.getService(AgentSessionMcpContextService::class.java)
          ?.remove(
            SessionRef(
              sessionLogPathKey = SessionLogPathKey.ofProjectDirectory(providerProjectDirectory),
              sessionId = threadId,
            )
          )
      }
      // A null application, service or agent id yields an empty collection through orEmpty, so
      // nothing is counted.
      val launchAccessTokens = agentId?.let { source ->
        ApplicationManager.getApplication()
          ?.getService(AgentLaunchAccessService::class.java)
          ?.invalidate(source = source, sessionId = threadId)
      }.orEmpty()
      // For example, with no close source but two invalidated tokens, the method still returns
      // true.
      closed = closed || launchAccessTokens.isNotEmpty()
    }
    return closed
  }

  override suspend fun readTerminalRestoreContext(
    request: AgentThreadTuiThreadRef,
  ): AgentThreadTuiTerminalRestoreContextResult {
    val agentId = AgentId.fromOrNull(request.providerId)
    // If no restore source matches, the result is empty.
    val source = agentId?.let { agent ->
      selectThreadSource<AgentSessionTerminalRestoreSource>(agent, request.launchTargetId)
    } ?: return AgentThreadTuiTerminalRestoreContextResult()
    // A missing project directory returns an empty result before the source is read, and a null
    // context yields a null working directory.
    val context = source.readTerminalRestoreContext(
      providerProjectDirectory = request.providerProjectDirectory() ?: return AgentThreadTuiTerminalRestoreContextResult(),
      threadId = request.threadId,
    )
    return AgentThreadTuiTerminalRestoreContextResult(
      workingDirectory = context?.workingDirectory,
    )
  }

  override suspend fun recordTerminalWorkingDirectory(request: AgentThreadTuiRecordWorkingDirectoryRequest): Boolean {
    val agentId = AgentId.fromOrNull(request.thread.providerId)
    val source = agentId?.let { agent ->
      selectThreadSource<AgentSessionTerminalRestoreSource>(agent, request.thread.launchTargetId)
    } ?: return false
    // A blank working directory is never recorded. The source is looked up before the directory is
    // checked.
    val workingDirectory = request.workingDirectory.takeIf(String::isNotBlank) ?: return false
    source.recordTerminalWorkingDirectory(
      providerProjectDirectory = request.thread.providerProjectDirectory() ?: return false,
      threadId = request.thread.threadId,
      workingDirectory = workingDirectory,
    )
    // Exceptions thrown by the source are not caught here and reach the caller. True means only
    // that the call finished.
    return true
  }

  override suspend fun notifyScopedRefresh(request: AgentThreadTuiScopedRefreshRequest): Boolean {
    // An unknown provider or a blank project directory returns false without notifying.
    val agentId = AgentId.fromOrNull(request.providerId) ?: return false
    val projectDirectory = request.projectDirectory.takeIf(String::isNotBlank) ?: return false
    return try {
      // The activity is passed as null when the request carries none. Any non-cancellation failure
      // is logged and reported as false.
      notifyAgentThreadViewScopedRefresh(
        agentId,
        request.launchTargetId,
        projectDirectory,
        request.threadId,
        request.threadTitle,
        request.activity?.toAgentThreadActivityOrNull(),
      )
      true
    }
    catch (cancellation: CancellationException) {
      throw cancellation
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to notify $agentId scoped refresh for $projectDirectory", throwable)
      false
    }
  }

  override suspend fun notifyTerminalOutputProcessing(request: AgentThreadTuiTerminalOutputProcessingRequest): Boolean {
    val agentId = AgentId.fromOrNull(request.providerId) ?: return false
    val projectDirectory = request.projectDirectory.takeIf(String::isNotBlank) ?: return false
    val source = selectThreadSource<AgentSessionSource>(agentId, request.launchTargetId) ?: return false
    // A source that implements AgentSessionAuthoritativeLiveActivitySource gets no notification
    // from terminal output.
    if (source is AgentSessionAuthoritativeLiveActivitySource) {
      return false
    }
    // Only sources that accept scoped refresh signals are notified, always with PROCESSING and no
    // thread title.
    if (source !is AgentSessionScopedRefreshSignalSource) {
      return false
    }
    return try {
      notifyAgentThreadViewScopedRefresh(
        agentId,
        request.launchTargetId,
        projectDirectory,
        request.threadId,
        AgentSessionActivity.PROCESSING,
      )
      true
    }
    catch (cancellation: CancellationException) {
      throw cancellation
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to notify $agentId terminal output processing for $projectDirectory", throwable)
      false
    }
  }

  override suspend fun isMenuCommandPrompt(request: AgentThreadTuiPromptRequest): Boolean {
    val agentId = AgentId.fromOrNull(request.providerId) ?: return false
    // A null support lookup or a null answer compares unequal to true, so the result is false.
    return AgentPromptLaunchSupports.find(agentId)?.isMenuCommandPrompt(request.message) == true
  }
}

private val LOG = logger<BackendAgentThreadTuiApi>()

// Picks the single thread source of the given type for the agent and launch target;
// when several match, only sources not discovered through the ACP inventory are considered.
private inline fun <reified T : Any> selectThreadSource(agentId: AgentId, launchTargetId: AgentLaunchTargetId): T? {
  // Sources must match the agent id and the launch target in their source key before they are
  // narrowed to type T.
  val matchingSources = Agents.threadSources()
    .filter { it.agentId == agentId && it.getSourceKey().launchTargetId == launchTargetId }
    .filterIsInstance<T>()
  // If there are three matches and exactly one is not ACP inventory, that one is returned. If two
  // non-ACP sources remain, the result is null. The cast assumes every matching T is an
  // AgentSessionSource.
  return if (matchingSources.size > 1) {
    matchingSources.singleOrNull {
      (it as AgentSessionSource).discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY
    }
  }
  else {
    // Zero matches give null, and a single match is returned whatever its discovery kind.
    matchingSources.singleOrNull()
  }
}
