/*
 * Turns the backend's new-thread view host result into the frontend form, looking up the host
 * project by id and waiting briefly if it is not known yet. toNewThreadViewHostResult passes a
 * host to toNewThreadViewHost, which waits on awaitNewThreadViewHostProject and rejects disposed
 * projects; either failure becomes INTERNAL_ERROR. Two small helpers build a workspace open
 * request and map a SessionId to an AgentSessionAddress.
 */
@file:JvmName("AgentThreadsToolWindowModelRpcFrontendServiceKt")

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowNewThreadViewHostDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowNewThreadViewHostResultDto
import com.intellij.air.shared.session.toolwindow.AgentWorkspaceProjectOpenRequest
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

internal val LOG: Logger = Logger.getInstance(AgentThreadsToolWindowModelRpcFrontendService::class.java)

/**
 * With a 3 s limit and a 50 ms pause before each retry, about 60 retries can follow the first
 * immediate lookup.
 */
private val NEW_THREAD_VIEW_HOST_PROJECT_RESOLUTION_TIMEOUT: Duration = 3.toDuration(DurationUnit.SECONDS)
private val NEW_THREAD_VIEW_HOST_PROJECT_RESOLUTION_RETRY_DELAY: Duration = 50.toDuration(DurationUnit.MILLISECONDS)

suspend fun AgentThreadsToolWindowNewThreadViewHostResultDto.toNewThreadViewHostResult(
  projectResolver: (ProjectId) -> Project? = { projectId -> projectId.findProjectOrNull() },
): AgentThreadsNewThreadViewHostResult {
  // A DTO without a host must carry an error, or checkNotNull throws IllegalStateException.
  val host = this.host ?: return AgentThreadsNewThreadViewHostResult(error = checkNotNull(this.error))
  // A missing or disposed project yields INTERNAL_ERROR, not an error from the DTO.
  val frontendHost = host.toNewThreadViewHost(projectResolver)
                     ?: return AgentThreadsNewThreadViewHostResult(error = AgentPromptLaunchError.INTERNAL_ERROR)
  return AgentThreadsNewThreadViewHostResult(host = frontendHost)
}

private suspend fun AgentThreadsToolWindowNewThreadViewHostDto.toNewThreadViewHost(
  projectResolver: (ProjectId) -> Project?,
): AgentThreadsNewThreadViewHost? {
  val project = awaitNewThreadViewHostProject(hostProjectId, projectResolver) ?: return null
  // A project can still resolve after it has been disposed, so it is checked before a host is
  // built on it.
  if (project.isDisposed) {
    return null
  }
  return AgentThreadsNewThreadViewHost(project, sessionsWindow, projectDirectory)
}

private suspend fun awaitNewThreadViewHostProject(
  hostProjectId: ProjectId,
  projectResolver: (ProjectId) -> Project?,
): Project? {
  // The first lookup runs before any timeout or delay, so a known project returns at once.
  var project = projectResolver(hostProjectId)
  if (project != null) {
    return project
  }
  // The host project may not be known on the frontend yet, so poll until it shows up or the timeout expires
  project = withTimeoutOrNull(NEW_THREAD_VIEW_HOST_PROJECT_RESOLUTION_TIMEOUT) {
    // When the timeout hits during delay, withTimeoutOrNull returns null, so project ends up null
    // and the warning below is logged.
    while (project == null) {
      delay(NEW_THREAD_VIEW_HOST_PROJECT_RESOLUTION_RETRY_DELAY)
      project = projectResolver(hostProjectId)
    }
    project
  }
  if (project == null) {
    LOG.warn("Timed out waiting for AIR New Session host project $hostProjectId to appear on the frontend")
  }
  return project
}

internal fun workspaceProjectOpenRequest(
  hostProjectId: ProjectId,
  workspaceId: SessionWorkspaceId,
  entryPoint: AgentEntryPoint,
  purpose: AgentWorkspaceProjectOpenRequest.Purpose,
): AgentWorkspaceProjectOpenRequest {
  return AgentWorkspaceProjectOpenRequest(hostProjectId, workspaceId, entryPoint, purpose)
}

/**
 * Only the workspace id is converted, to its legacy backend path string; the other fields pass
 * through unchanged.
 */
internal fun SessionId.toAgentSessionAddress(): AgentSessionAddress {
  return AgentSessionAddress.create(
    workspaceId.toLegacyBackendPathString(),
    agentId,
    launchTargetId,
    providerSessionId
  )
}
