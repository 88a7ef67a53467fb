/*
 * Carries out each step of a local agent launch by delegating to backend, presentation and IDE
 * services. Host lookup and launch directories read the hosts state fresh on every call, while
 * trust, targets and profile resolution go to the backend API and a run goes through remote
 * operations. Session state comes from one presentation flow that is shared among its collectors
 * in the given scope. Draft and focus look up the host's project, treat a disposed project as
 * closed, and touch the UI on the EDT.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.agentNewSessionLauncher
import com.intellij.air.frontend.session.ui.AgentSessionOpenService
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.prompt.AGENT_PROMPT_LAUNCH_AWAITING_RESOLUTION
import com.intellij.air.shared.prompt.AgentLaunchHost
import com.intellij.air.shared.prompt.AgentLaunchHostTrust
import com.intellij.air.shared.prompt.AgentLaunchProfileRequest
import com.intellij.air.shared.prompt.AgentLaunchProfileResolution
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptBackendApi
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadPresentationApi
import com.intellij.air.shared.session.AgentThreadPresentationSnapshotDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.project.findProjectOrNull
import com.intellij.ui.AppIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** Local launch facts: host lookup, launch targets, resolution, start, draft and focus. */
internal class LocalLaunchIdeImpl(
    private val hosts: LocalLaunchHostsState,
    private val focusedAt: StateFlow<Long?>,
    scope: CoroutineScope,
    private val presentationApi: suspend () -> AgentThreadPresentationApi = { AgentThreadPresentationApi.getInstance() },
    private val backendApi: suspend () -> AgentPromptBackendApi = { AgentPromptBackendApi.getInstance() },
) : LocalLaunchIde {
  // Presentation snapshots, shared while there are collectors.
  private val presentation: Flow<AgentThreadPresentationSnapshotDto> =
    flow { emitAll(presentationApi().presentationState()) }.shareWhileCollected(scope)

  // The hosts snapshot is taken at call time, and a null result means no known host matched the
  // directory.
  override suspend fun host(projectDirectory: String): AgentLaunchHost? = deepestLaunchHost(projectDirectory, hosts.current())

  override suspend fun trust(host: AgentLaunchHost): AgentLaunchHostTrust = backendApi().launchHostTrust(host.workspaceId)

  override suspend fun targets(host: AgentLaunchHost): List<AgentLaunchTarget> = backendApi().launchTargets(host.projectDirectory)

  override suspend fun resolve(request: AgentLaunchProfileRequest): AgentLaunchProfileResolution {
    // The registry flag replaces whatever allowFullAccess the caller set, and it is false when the
    // key is unset, so full access needs the flag turned on.
    val allowFullAccess = Registry.`is`("air.local.launch.full.access", false)
    return backendApi().resolveLaunchProfile(request.copy(allowFullAccess = allowFullAccess))
  }

  // The request built from host, resolved profile, prompt and title runs as a remote operation
  // under the awaiting-resolution key, and its result is returned unchanged.
  override suspend fun run(
    host: AgentLaunchHost,
    launch: AgentLaunchProfileResolution.Resolved,
    prompt: String,
    title: String?,
  ): AgentPromptLaunchResult = RemoteOperations.getInstance()
    .run(AGENT_PROMPT_LAUNCH_AWAITING_RESOLUTION, localLaunchRunRequest(host, launch, prompt, title))

  override suspend fun draft(host: AgentLaunchHost, profile: AgentPromptLaunchProfile, prompt: String): Boolean = withContext(Dispatchers.EDT) {
    // When the project is closed or disposed, this returns false before any UI work happens.
    val project = findProjectOrNull(host.projectId)?.takeIf { !it.isDisposed } ?: return@withContext false
    AppIcon.getInstance().requestAttention(project, true)
    // Opens the new-session composer with the prompt prefilled.
    agentNewSessionLauncher().launch(
      host.workspaceId, host.projectDirectory, profile, project,
      AgentEntryPoint.PROMPT,
      AgentNewSessionComposerState(prompt = prompt, entryPoint = AgentEntryPoint.PROMPT),
    )
    true
  }

  override fun session(host: AgentLaunchHost, sessionId: String): Flow<LocalLaunchSession?> {
    // The workspace id is normalized so it can be compared with the project paths of snapshot
    // entries.
    val projectPath = normalizeAgentThreadProjectPath(host.workspaceId.value)
    // Each shared snapshot is searched first, and only a miss fetches one fresh snapshot as a
    // fallback. distinctUntilChanged drops repeats, so results null, null, session reach
    // collectors as null, then session.
    return presentation.map { local -> local.localLaunchSession(projectPath, sessionId) ?: presentationApi().presentationState().first().localLaunchSession(projectPath, sessionId) }.distinctUntilChanged()
  }

  override suspend fun focus(host: AgentLaunchHost, sessionId: String): LocalLaunchFocusResult {
    // Opens the session in its project, then raises the project window on the EDT.
    val project = findProjectOrNull(host.projectId)?.takeIf { !it.isDisposed } ?: return LocalLaunchFocusResult.ProjectClosed
    // The open call suspends off the EDT and is bounded by LOCAL_LAUNCH_FOCUS_TIMEOUT.
    val opened = AgentSessionOpenService.getInstance().openSession(sessionId, host.workspaceId, project, LOCAL_LAUNCH_FOCUS_TIMEOUT)
    return withContext(Dispatchers.EDT) {
      when {
        // The project may be disposed while the open call waits, so it is checked again on the
        // EDT, and disposal is reported ahead of a failed open.
        project.isDisposed -> LocalLaunchFocusResult.ProjectClosed
        !opened -> LocalLaunchFocusResult.NoSession
        else -> {
          ProjectUtil.focusProjectWindow(project, true)
          LocalLaunchFocusResult.Opened
        }
      }
    }
  }

  // These ids come from the open service by workspace, unlike sessionIds, which reads presentation
  // snapshots.
  override suspend fun focusSessionIds(host: AgentLaunchHost): List<String> = AgentSessionOpenService.getInstance().sessionIds(host.workspaceId)

  override suspend fun launchDirectories(): List<String> = localLaunchDirectories(hosts.current())

  // This reads the state flow's current value without suspending.
  override fun focusedAt(): Long? = focusedAt.value

  override suspend fun sessionIds(host: AgentLaunchHost): List<String> {
    val projectPath = normalizeAgentThreadProjectPath(host.workspaceId.value)
    // One snapshot is filtered to this project and sorted newest first, with a missing updatedAt
    // counting as 0. For example, entries with updatedAt 5, null and 9 come out in the order 9, 5,
    // null.
    return presentationApi().presentationState().first().entries
      .filter { it.address.projectPath == projectPath }
      .sortedByDescending { it.updatedAt ?: 0L }
      .map { it.address.threadId }
  }
}
