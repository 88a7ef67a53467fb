/*
 * Sends the session tree's user actions to the Agent Sessions backend over the tool window RPC
 * transport: opening threads and sub-agents, launching and deferred-launching new threads,
 * archiving, unarchiving, renaming and recoloring. Before a request goes out, it fills in session
 * details from the current sessions snapshot, such as the project directory, title, activity and
 * sub-agent. Opening a thread also drives a local placeholder view: the placeholder is reserved
 * first, then shown, closed or failed depending on how the backend call ends. Archive requests are
 * tracked so that per-session errors can be published as a flow.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.effectivePreferredInteractionSurface
import com.intellij.air.shared.session.toolwindow.AgentDeferredThreadLaunchRequest
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateDeferredThreadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadHandleDto
import com.intellij.air.shared.session.toolwindow.AGENT_DEFERRED_THREAD_LAUNCH
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.session.toolwindow.toAgentThreadsToolWindowPromptLaunchProfileDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.air.thread.view.AgentThreadViewResumePlaceholderRequest
import com.intellij.air.thread.view.AgentThreadViewResumePlaceholderService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Each public action reads `sessions.value` once, when it is called, and sends its request through
 * `rpc`. The suspend methods call the API directly, and the rest queue commands or operations on
 * the transport.
 */
internal class AgentThreadsSessionRpcState(
  private val rpc: AgentThreadsToolWindowRpcTransport,
  private val sessions: StateFlow<SessionsSnapshot>,
  private val preferTerminalSurface: (AgentId) -> Boolean,
  private val projectScope: (Project) -> CoroutineScope,
  private val resumePlaceholderService: AgentThreadViewResumePlaceholderService,
  private val notifySessionOpenUnavailable: (Project) -> Unit,
) {
  /**
   * Pairs each archive request with its result. `begin` runs before the command is queued and
   * `complete` runs after the backend replies, so the errors can be tied to the session ids of
   * that request.
   */
  private val archiveErrors: ArchiveActionErrorState = ArchiveActionErrorState()
  /**
   * Exposes the archive errors, keyed by session id, for the tree to observe.
   */
  val archiveActionErrors: StateFlow<Map<SessionId, SessionTreeActionError>> = archiveErrors.errors

  fun openSubAgent(
    sessionId: SessionId,
    subAgentId: SessionSubAgentId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode,
  ) {
    // The lookup uses the snapshot as it stands at call time. An unknown session or sub-agent only
    // logs at debug level, and nothing is sent to the backend.
    val parentSession = sessions.value.getSession(sessionId)
    if (parentSession == null) {
      LOG.debug("Cannot open sub-agent $subAgentId because session $sessionId is absent from the frontend snapshot")
      return
    }
    val subAgent = parentSession.subAgents.firstOrNull { it.id == subAgentId }
    if (subAgent == null) {
      LOG.debug("Cannot open sub-agent $subAgentId because session $sessionId has no matching sub-agent")
      return
    }
    // Resolved eagerly, before the command is queued.
    val preferredInteractionSurfaceId = preferredExistingSessionSurface(sessionId.agentId)
    // The first handler logs that the backend is unavailable and notifies the project, if there is
    // one. The second handler does nothing.
    rpc.launchCommand(
      {
        reportOpenUnavailable(project, "sub-agent ${subAgent.id.value} of session $sessionId")
      },
      {},
      true,
    ) { api ->
      api.openSubAgent(
        threadRefDto(sessionId),
        subAgent.id.value,
        project?.projectIdOrNull(),
        entryPoint,
        openMode,
        preferredInteractionSurfaceId,
      )
    }
  }

  fun openThread(
    sessionId: SessionId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode,
    destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  ) {
    // Builds the thread reference from the session id, with the project directory resolved by
    // `projectDirectoryFor`.
    openThread(threadRefDto(sessionId), project, entryPoint, openMode, destination)
  }

  fun openThread(
    thread: AgentThreadsToolWindowThreadRefDto,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode,
    destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  ) {
    // Resolved eagerly from the replica-local terminal preference and sent along with the request.
    val preferredInteractionSurfaceId = preferredExistingSessionSurface(thread.agentId)
    // This variable is captured by every lambda below. The fourth lambda assigns it, and the
    // handlers and the API block read it, so it stays null if no placeholder was reserved.
    var placeholderSurfaceKey: AgentThreadViewSurfaceKey? = null
    rpc.launchOperation(
      {
        // The first handler fails the placeholder and also reports the backend as unavailable. The
        // second handler only fails the placeholder.
        openThreadFailPlaceholder(project, placeholderSurfaceKey)
        reportOpenUnavailable(project, "session ${thread.threadId} of ${thread.agentId}")
      },
      { openThreadFailPlaceholder(project, placeholderSurfaceKey) },
      true,
      {
        // A null result here, from a missing project or a failed open, makes the three placeholder
        // helpers below do nothing.
        placeholderSurfaceKey = openResumedThreadViewPlaceholder(
          project = project,
          thread = thread,
          openMode = openMode,
          requestedInteractionSurfaceId = preferredInteractionSurfaceId,
        )
      },
    ) { api ->
      api.openThread(thread, project?.projectIdOrNull(), entryPoint, openMode, preferredInteractionSurfaceId, destination)
      // With the default destination, the opened session is shown inside the reserved placeholder.
      // Any other destination closes the placeholder instead.
      if (destination == AgentSessionViewDestination.Default) {
        openThreadShowSessionInPlaceholder(project, placeholderSurfaceKey)
      }
      else {
        openThreadClosePlaceholder(project, placeholderSurfaceKey)
      }
    }
  }

  /**
   * Opens the local preparing Session View placeholder for [thread]; returns its surface key,
   * or `null` when there is no project or opening fails.
   */
  private suspend fun openResumedThreadViewPlaceholder(
    project: Project?,
    thread: AgentThreadsToolWindowThreadRefDto,
    openMode: AgentThreadViewOpenMode,
    requestedInteractionSurfaceId: AgentThreadInteractionSurfaceId,
  ): AgentThreadViewSurfaceKey? {
    // Without a project there is nowhere to open a view, so no placeholder is reserved.
    if (project == null) return null
    // The session may be missing from the snapshot. In that case the title falls back to the
    // thread id, the activity to READY, and the interaction surface to the requested one.
    val session = sessions.value.getSession(thread.toSessionId())
    // Prefer the session's own interaction surface, falling back to the requested one.
    val resumedInteractionSurfaceId = session?.interactionSurfaceId?.let { AgentThreadInteractionSurfaceId.fromOrNull(it) } ?: requestedInteractionSurfaceId
    return try {
      resumePlaceholderService.open(
        project,
        AgentThreadViewResumePlaceholderRequest(
          thread.workspaceId,
          thread.projectDirectory,
          thread.agentId,
          thread.launchTargetId,
          thread.threadId,
          session?.title ?: thread.threadId,
          session?.activity ?: AgentSessionActivity.READY,
          resumedInteractionSurfaceId,
          openMode,
          AgentThreadsBundle.message("toolwindow.thread.opening.title"),
          AgentThreadsBundle.message("toolwindow.thread.opening.message"),
        ),
      )
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown, so they are not swallowed. Any
      // other failure is logged, and null is returned, which leaves the open request without a
      // placeholder.
      rethrowControlFlowException(e)
      LOG.warn("Failed to open the local preparing Session View for ${thread.threadId}", e)
      null
    }
  }

  /**
   * Logs that [target] cannot be opened because the backend API is unavailable and notifies
   * the user through [notifySessionOpenUnavailable] when a project is known.
   */
  private fun reportOpenUnavailable(project: Project?, target: String) {
    // This always logs, even when no project is known and the user cannot be notified.
    LOG.warn("Cannot open $target: the Agent Sessions backend API is unavailable")
    if (project != null) {
      notifySessionOpenUnavailable(project)
    }
  }

  fun launchNewThread(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
  ) {
    // This is fire-and-forget with no callbacks, so failures are not reported back to the caller.
    rpc.launchCommand { api ->
      api.launchNewThread(
        workspaceId,
        projectDirectory,
        profile.toAgentThreadsToolWindowPromptLaunchProfileDto(),
        project.projectIdOrNull(),
        entryPoint,
      )
    }
  }

  suspend fun createDeferredNewThread(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    surfaceKey: AgentThreadViewSurfaceKey,
    pendingThreadIdentity: String?,
    waitingTitle: String,
    preferredSessionsWindow: Boolean?,
  ): AgentThreadsToolWindowDeferredThreadCreateResultDto? =
    try {
      // This calls the API directly instead of queuing a command, so the caller suspends until the
      // backend returns the created handle.
      rpc.api().createDeferredNewThread(
        AgentThreadsToolWindowCreateDeferredThreadRequestDto(
          workspaceId,
          projectDirectory,
          profile.toAgentThreadsToolWindowPromptLaunchProfileDto(),
          project.projectIdOrNull(),
          entryPoint,
          surfaceKey,
          pendingThreadIdentity,
          waitingTitle,
          preferredSessionsWindow,
        ),
      )
    }
    catch (e: Throwable) {
      // Only a missing remote API is downgraded to a null result. Every other failure,
      // cancellation included, reaches the caller.
      if (!e.isMissingRemoteApi()) throw e
      LOG.debug("Agent Threads tool window RPC deferred thread creation is unavailable", e)
      null
    }

  suspend fun launchDeferredNewThread(handleId: String, request: AgentPromptLaunchRequest): AgentPromptLaunchResult =
    try {
      // The handle id is wrapped in its DTO and sent as the generic deferred-launch operation,
      // together with the caller's request.
      rpc.runOperation(
        AGENT_DEFERRED_THREAD_LAUNCH,
        AgentDeferredThreadLaunchRequest(
          AgentThreadsToolWindowDeferredThreadHandleDto(handleId),
          request,
        ),
      )
    }
    catch (e: Throwable) {
      // A missing remote API becomes an INTERNAL_ERROR launch result instead of an exception.
      // Other failures propagate.
      if (!e.isMissingRemoteApi()) throw e
      LOG.debug("Agent Threads tool window RPC deferred thread launch is unavailable", e)
      AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }

  fun archiveSessions(
    project: Project,
    sessionIds: List<SessionId>,
    entryPoint: AgentEntryPoint,
    onComplete: ((AgentSessionArchiveResultDto) -> Unit)?,
  ) {
    // `distinct` keeps the first occurrence of each id in order, so [a, b, a] becomes [a, b] and
    // each session is archived only once.
    val uniqueIds = sessionIds.distinct()
    val snapshot = sessions.value
    // Targets are built from a single snapshot read. A session absent from the snapshot passes
    // null to `toArchiveTargetDto`.
    val targets = uniqueIds.map { it.toArchiveTargetDto(snapshot.getSession(it)) }
    // The request is registered before the command is queued, so the error state knows about it
    // before the result can arrive.
    val request = archiveErrors.begin(uniqueIds.toSet())
    // This runs in the project's coroutine scope, unlike the other commands. `complete` runs
    // before `onComplete`, so the error flow is already updated when the callback sees the result.
    rpc.launchCommand(projectScope(project)) { api ->
      val result = api.archiveSessions(targets, entryPoint, project.projectIdOrNull())
      archiveErrors.complete(request, result)
      onComplete?.invoke(result)
    }
  }

  fun unarchiveSessions(sessionTargets: List<Pair<SessionId, LocalSessionIdentity>>) {
    // The LinkedHashMap keeps the input order. `putIfAbsent` keeps the first identity given for
    // each id, so [(a, x), (b, y), (a, z)] yields a→x and b→y.
    val byId: LinkedHashMap<SessionId, LocalSessionIdentity> = LinkedHashMap(sessionTargets.size)
    for ((sessionId, localIdentity) in sessionTargets) byId.putIfAbsent(sessionId, localIdentity)
    // Each target replaces the default local identity from `toArchiveTargetDto` with the one
    // supplied by the caller.
    val targets = byId.map { (sessionId, localIdentity) ->
      sessionId.toArchiveTargetDto().copy(localIdentity = localIdentity)
    }
    rpc.launchCommand { api ->
      api.unarchiveSessions(targets)
    }
  }

  fun renameThread(session: SessionSummary, requestedName: String) {
    // The thread reference comes from the summary itself, not from the snapshot.
    rpc.launchCommand { api -> api.renameThread(session.toThreadRefDto(), requestedName) }
  }

  fun setThreadColor(session: SessionSummary, color: AgentThreadUserColor?) {
    rpc.launchCommand { api -> api.setThreadColor(session.toThreadRefDto(), color) }
  }

  // Native surface by default, adjusted by the replica-local terminal preference for the agent.
  private fun preferredExistingSessionSurface(agentId: AgentId): AgentThreadInteractionSurfaceId =
    effectivePreferredInteractionSurface(AgentThreadInteractionSurfaces.NATIVE, preferTerminalSurface(agentId))

  /**
   * `openSubAgent` and the first `openThread` overload use this helper to build a thread reference
   * from a session id.
   */
  private fun threadRefDto(sessionId: SessionId): AgentThreadsToolWindowThreadRefDto =
    sessionId.toThreadRefDto(projectDirectoryFor(sessionId.workspaceId))

  /**
   * Resolves the project directory for backend requests: the workspace's known non-blank project
   * directory, else the legacy backend path of the workspace id.
   */
  private fun projectDirectoryFor(workspaceId: SessionWorkspaceId): String =
    sessions.value.getWorkspace(workspaceId)?.projectDirectory?.value
      ?.takeIf { it.isNotBlank() }
      ?: workspaceId.toLegacyBackendPathString()

  /** Fails the reserved placeholder, if one was reserved. */
  private fun openThreadFailPlaceholder(project: Project?, surfaceKey: AgentThreadViewSurfaceKey?) {
    // The three placeholder helpers do nothing unless both a project and a reserved surface key
    // exist, which matches a failed or skipped reservation.
    if (project == null) return
    if (surfaceKey == null) return
    // The service call is launched in the project's scope, so the RPC callback returns without
    // waiting for the placeholder update.
    projectScope(project).launch {
      resumePlaceholderService.failInvalidated(project, surfaceKey)
    }
  }

  /** Shows the opened session inside the reserved placeholder, if one was reserved. */
  private fun openThreadShowSessionInPlaceholder(project: Project?, surfaceKey: AgentThreadViewSurfaceKey?) {
    if (project == null) return
    if (surfaceKey == null) return
    // This places the opened session in the placeholder after a successful open to the default
    // destination.
    projectScope(project).launch {
      resumePlaceholderService.showSessionInPlaceholder(project, surfaceKey)
    }
  }

  /** Closes the reserved placeholder, if one was reserved. */
  private fun openThreadClosePlaceholder(project: Project?, surfaceKey: AgentThreadViewSurfaceKey?) {
    if (project == null) return
    if (surfaceKey == null) return
    // This closes the placeholder after a successful open to any non-default destination.
    projectScope(project).launch {
      resumePlaceholderService.closePlaceholder(project, surfaceKey)
    }
  }
}
