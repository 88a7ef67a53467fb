/*
 * Builds the string keys that group launch, open and create actions so that repeated requests can
 * share one flight. It also holds the helpers those launches need: choosing the project directory
 * for a path, checking whether a thread can be resumed, and checking pending New Session
 * identities. Each key joins a fixed prefix with the path, agent, thread or target parts,
 * separated by colons. Resolvers try sources in a fixed order of preference and fall back to the
 * normalized input. Thread matching rejects archived threads and pending new-thread ids, so
 * prompts go only to existing threads.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentPendingThreadMetadata
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionResumeLaunchAvailabilitySource
import com.intellij.air.backend.session.api.AgentSubAgent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.api.toAgentLaunchProjectDirectoryPathOrNull
import com.intellij.air.backend.session.launch.resolveAgentOwningProjectBasePath
import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.util.buildAgentThreadNewIdentity
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.backend.session.runtime.util.parseAgentThreadIdentity
import com.intellij.air.backend.session.runtime.util.SingleFlightProgressRequest
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.io.path.invariantSeparatorsPathString
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentThreadLaunchService>()
private const val OPEN_PROJECT_ACTION_KEY_PREFIX = "project-open"
private const val OPEN_AGENT_SESSIONS_WINDOW_ACTION_KEY_PREFIX = "agent-sessions-window-open"
private const val CREATE_SESSION_ACTION_KEY_PREFIX = "thread-create"
private const val OPEN_THREAD_ACTION_KEY_PREFIX = "thread-open"
private const val OPEN_SUB_AGENT_ACTION_KEY_PREFIX = "subagent-open"
/**
 * Sixty seconds, expressed in milliseconds.
 */
private const val NEW_SESSION_RESOLUTION_TIMEOUT_MS = 60_000L

internal fun buildOpenProjectActionKey(path: String): String =
  "$OPEN_PROJECT_ACTION_KEY_PREFIX:$path"

/**
 * Two create requests share a flight only when path, agent, route target and interaction surface
 * all match. A non-blank discriminator adds one more part, so otherwise equal requests get their
 * own flight.
 */
internal fun buildCreateThreadActionKey(spec: NewThreadCreateSpec, singleFlightDiscriminator: String? = null): String {
  val baseKey = "$CREATE_SESSION_ACTION_KEY_PREFIX:${spec.normalizedPath}:${spec.agentId}:target=${spec.route.targetId}:surface=${spec.interactionSurfaceId}"
  // A null or blank discriminator returns the base key unchanged, so null and "  " produce the
  // same key.
  val discriminator = singleFlightDiscriminator?.takeIf { it.isNotBlank() } ?: return baseKey
  return "$baseKey:discriminator=$discriminator"
}

@ApiStatus.Internal
fun resolveLaunchProjectDirectory(
  path: String,
  currentProject: Project? = null,
  stateStore: AgentThreadsStateStore = service<AgentThreadsStateStore>(),
): String {
  // The directory is chosen in this order: the agent-owning project base for the path, then the
  // directory stored for the path's workspace, then the resolved agent directory of the path, and
  // finally the normalized path itself.
  val normalizedPath = normalizeAirPath(path)
  // A project that is the agent sessions window is never used as the source project, so its base
  // path cannot decide the directory.
  val sourceProject = currentProject?.takeIf { project -> !project.isAgentSessionsWindowSync() }
  // The open project's directory path is preferred, and the project's basePath is used only when
  // that lookup gives null.
  val projectBasePath = sourceProject?.let { resolveOpenProjectDirectoryPath(it) } ?: sourceProject?.basePath
  resolveAgentOwningProjectBasePath(normalizedPath, projectBasePath)?.let { return it }
  // A stored directory is resolved again when possible; if that resolve fails, the stored value is
  // returned as it is.
  stateStore.findProjectDirectory(sessionWorkspaceIdFromBackendPath(normalizedPath))?.let { directory ->
    return resolveAgentProjectDirectory(directory) ?: directory
  }
  return resolveAgentProjectDirectory(normalizedPath) ?: normalizedPath
}

internal fun buildOpenThreadActionKey(
  path: String,
  thread: AgentThread,
  launchOrigin: OpenThreadLaunchOrigin = OpenThreadLaunchOrigin.USER_OPEN,
): String =
  "$OPEN_THREAD_ACTION_KEY_PREFIX:$path:${thread.agentId}:${thread.id}${launchOrigin.keySuffix}"

internal fun buildOpenSubAgentActionKey(path: String, thread: AgentThread, subAgent: AgentSubAgent): String =
  "$OPEN_SUB_AGENT_ACTION_KEY_PREFIX:$path:${thread.agentId}:${thread.id}:${subAgent.id}"

internal fun AgentSessionViewDestination.singleFlightKeySuffix(): String =
  when (this) {
    // The default destination adds nothing, so its keys stay unchanged. A tool window destination
    // adds the host project and window ids, which keeps opens in different windows from sharing
    // one flight.
    AgentSessionViewDestination.Default -> ""
    is AgentSessionViewDestination.ToolWindow -> ":tool-window=$hostProjectId:$windowId"
  }

internal fun agentSessionsWindowOpenProgressRequest(currentProject: Project?): SingleFlightProgressRequest? {
  // Returns null when sessions are not opened in the agent sessions window, so callers show no
  // progress for that step.
  if (!openSessionsInAgentSessionsWindow()) {
    return null
  }
  return SingleFlightProgressRequest(
    project = ProjectUtil.currentOrDefaultProject(currentProject),
    title = AgentThreadsBundle.message("toolwindow.progress.opening.agent.sessions.window"),
  )
}

private suspend fun isResumeLaunchAvailable(
  path: String,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
): Boolean {
  // Only sources for the same agent and launch target that can report resume availability are
  // considered. If none of them, or no single one of them, qualifies, the check assumes resume is
  // available.
  val source = Agents.threadSources().filter { source ->
    source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId
  }.filterIsInstance<AgentSessionResumeLaunchAvailabilitySource>().let { matchingSources ->
    if (matchingSources.size > 1) {
      // Several sources match: use the single one that is not the ACP inventory.
      matchingSources.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
    } else {
      // A single match is used as it is, even when it is the ACP inventory.
      matchingSources.singleOrNull()
    }
  } ?: return true
  return try {
    source.isResumeLaunchAvailable(path, threadId)
  }
  catch (cancellation: CancellationException) {
    // Cancellation is rethrown so that coroutine cancellation still reaches the caller instead of
    // being counted as a failed check.
    throw cancellation
  }
  catch (exception: Throwable) {
    LOG.warn("Failed to check resume launch availability for $agentId:$threadId", exception)
    // Any other failure is logged and treated as available, so an error in the check never blocks
    // a launch.
    true
  }
}

internal fun String.normalizedProjectDirectoryStringOrNull(): String? =
  toAgentLaunchProjectDirectoryPathOrNull()?.invariantSeparatorsPathString

internal fun String.toProjectDirectoryPathOrNull(): Path? =
  toAgentLaunchProjectDirectoryPathOrNull()

internal suspend fun resolvePromptLaunchPrerequisitesProject(
  hostProject: Project?,
  requestWorkspaceId: SessionWorkspaceId,
): Project? {
  // An open project for the request workspace wins. Otherwise the host project is used, unless it
  // is the agent sessions window or null; in those cases the result is null.
  findOpenSourceProject(requestWorkspaceId)?.let { return it }
  val project = hostProject ?: return null
  if (!project.isAgentSessionsWindow()) {
    return project
  }
  return null
}

private fun resolveDeferredPendingThreadIdentity(
  pendingThreadIdentity: String?,
  agentId: AgentId,
): String {
  // Null, empty or whitespace-only input gets a fresh pending identity for the launch agent.
  val requested = pendingThreadIdentity?.trim()?.takeIf { identity -> identity.isNotEmpty() }
    ?: return buildAgentThreadNewIdentity(agentId)
  val parsed = parseAgentThreadIdentity(requested)
  if (parsed == null) {
    LOG.warn("Ignoring malformed deferred New Session pending identity")
    return buildAgentThreadNewIdentity(agentId)
  }
  if (parsed.agentId != agentId) {
    LOG.warn("Ignoring deferred New Session pending identity for ${parsed.agentId}; launch agent is $agentId")
    return buildAgentThreadNewIdentity(agentId)
  }
  if (!isAgentThreadNewThreadId(parsed.threadId)) {
    LOG.warn("Ignoring deferred New Session identity ${parsed.threadId}: it is not a pending thread id")
    return buildAgentThreadNewIdentity(agentId)
  }
  // The requested identity is kept only if it parses, belongs to the launch agent and has a
  // pending thread id. Every other case falls back to a new identity.
  return requested
}

/**
 * Returns null unless the identity names a pending thread of a known agent. The permission mode is
 * "full_access" only when the agent defines a marker and the launch command contains it.
 */
fun resolvePendingThreadMetadata(identity: String, launchSpec: AgentThreadLaunchSpec): AgentPendingThreadMetadata? {
  val parsed = parseAgentThreadIdentity(identity) ?: return null
  if (!isAgentThreadNewThreadId(parsed.threadId)) {
    return null
  }

  val descriptor = Agents.find(parsed.agentId) ?: return null
  val fullAccessMarker = descriptor.fullAccessMarker
  return AgentPendingThreadMetadata(
    createdAtUnixMillis = System.currentTimeMillis(),
    permissionMode = if (fullAccessMarker != null && launchSpec.command.contains(fullAccessMarker)) "full_access" else "default",
  )
}

/**
 * Archived threads and pending new-thread ids never match, even when their id equals threadId.
 */
internal fun AgentThread.matchesPromptTarget(threadId: String): Boolean {
  return !archived &&
    !isAgentThreadNewThreadId(id) &&
    id == threadId
}

internal fun AgentThread.matchesPromptTarget(route: AgentLaunchRoute, threadId: String): Boolean {
  // A thread with no launch route never matches a route given here.
  return agentLaunchRouteOrNull() == route &&
    matchesPromptTarget(threadId)
}
