/*
 * Supports launching agent threads and sessions. It builds the single-flight action keys for
 * create and open requests, and decides whether a deferred launch keeps its session folder. It
 * checks whether a resumed session can be relaunched by asking the one matching thread source, and
 * chooses the project and pending identity for a launch. It also builds metadata for draft threads
 * and matches threads against prompt targets. The functions share no state; only the key builders
 * share the prefix constants.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentPendingThreadMetadata
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionResumeLaunchAvailabilitySource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.api.toAgentLaunchProjectDirectoryPathOrNull
import com.intellij.air.backend.session.runtime.util.buildAgentLaunchHandleIdentity
import com.intellij.air.backend.session.runtime.util.parseAgentThreadIdentity
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.concurrent.CancellationException

private val LOG = logger<AgentThreadLaunchService>()

private const val OPEN_AGENT_SESSIONS_WINDOW_ACTION_KEY_PREFIX = "agent-sessions-window-open"
private const val CREATE_SESSION_ACTION_KEY_PREFIX = "thread-create"
private const val OPEN_THREAD_ACTION_KEY_PREFIX = "thread-open"
private const val NEW_SESSION_RESOLUTION_TIMEOUT_MS = 60_000L

/**
 * The folder is kept only when the launch workspace equals the spec's workspace; a move logs a
 * warning and yields null. A spec with no folder yields null without logging.
 */
internal fun deferredLaunchSessionFolderId(
  spec: NewThreadCreateSpec,
  launchWorkspaceId: SessionWorkspaceId,
): SessionFolderId? {
  val folderId = spec.sessionFolderId ?: return null
  if (launchWorkspaceId == spec.workspaceId) return folderId
  LOG.warn(
    "The deferred launch of session folder $folderId moved from " +
      "${spec.workspaceId.value} to ${launchWorkspaceId.value}, so its session joins no folder"
  )
  return null
}

/**
 * Yields keys like "thread-create:ws:agent:target=t:surface=s". A null or blank discriminator
 * leaves the base key, so such requests share one key.
 */
internal fun buildCreateThreadActionKey(
  spec: NewThreadCreateSpec,
  singleFlightDiscriminator: String? = null,
): String {
  val base =
    "$CREATE_SESSION_ACTION_KEY_PREFIX:${spec.workspaceId.value}:${spec.agentId}:" +
      "target=${spec.route.targetId}:surface=${spec.interactionSurfaceId}"
  val normalizedSuffix = singleFlightDiscriminator?.takeIf { it.isNotBlank() } ?: return base
  return "$base:discriminator=$normalizedSuffix"
}

internal fun buildOpenThreadActionKey(
  workspaceId: com.intellij.air.shared.core.identity.SessionWorkspaceId,
  thread: AgentThread,
  launchOrigin: OpenThreadLaunchOrigin = OpenThreadLaunchOrigin.USER_OPEN,
): String {
  // The origin suffix is appended right after the thread id with no separator, so the suffix must
  // supply its own.
  return "$OPEN_THREAD_ACTION_KEY_PREFIX:${workspaceId.value}:${thread.agentId}:${thread.id}${launchOrigin.keySuffix}"
}

/**
 * Default adds nothing, so its keys match keys built without a destination. A tool window adds its
 * host project and window id, so each window gets its own key.
 */
internal fun AgentSessionViewDestination.singleFlightKeySuffix(): String = when (this) {
  AgentSessionViewDestination.Default -> ""
  is AgentSessionViewDestination.ToolWindow -> ":tool-window=$hostProjectId:$windowId"
}

/**
 * Returns false only when exactly one usable source reports resume unavailable. No session id, no
 * unique source, or a failed check all count as available.
 */
private suspend fun isResumeLaunchAvailable(
  projectPath: String,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  agentSessionId: AgentSessionId?,
): Boolean {
  agentSessionId ?: return true
  val matchingSources = Agents.threadSources()
    .filter { source ->
      source.agentId == agentId &&
        source.getSourceKey().launchTargetId == launchTargetId
    }
    .filterIsInstance<AgentSessionResumeLaunchAvailabilitySource>()
  // With several candidates, only a single source outside the ACP inventory is trusted.
  val source = if (matchingSources.size > 1) {
    // singleOrNull gives null for zero or several non-ACP sources, and that null later yields
    // true.
    matchingSources.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
  } else {
    matchingSources.singleOrNull()
  }
  val resumeSource = source as? AgentSessionResumeLaunchAvailabilitySource ?: return true
  return try {
    resumeSource.isResumeLaunchAvailable(projectPath, agentSessionId)
  } catch (cancelled: CancellationException) {
    // Cancellation is rethrown so it is not logged and treated as an availability failure.
    throw cancelled
  } catch (error: Throwable) {
    LOG.warn("Failed to check resume launch availability for $agentId:$agentSessionId", error)
    true
  }
}

internal fun String.toProjectDirectoryPathOrNull(): Path? = toAgentLaunchProjectDirectoryPathOrNull()

/**
 * An open project for the workspace wins. Otherwise the host project is used unless it is the
 * agent sessions window, and null results if neither applies.
 */
internal suspend fun resolvePromptLaunchPrerequisitesProject(
  hostProject: Project?,
  requestWorkspaceId: SessionWorkspaceId,
): Project? = findOpenSourceProject(requestWorkspaceId)
  ?: hostProject?.takeUnless { isAgentSessionsWindow(it) }

private fun resolveDeferredPendingThreadIdentity(
  pendingThreadIdentity: String?,
  agentId: AgentId,
): String {
  // Blank or whitespace-only input is treated as absent, the same as null.
  val forwardedIdentity = pendingThreadIdentity?.trim()?.takeIf(String::isNotEmpty)
  val parsedIdentity = forwardedIdentity?.let(::parseAgentThreadIdentity)
  if (forwardedIdentity != null && parsedIdentity == null) {
    LOG.warn("Ignoring malformed deferred New Session pending identity")
  }
  if (parsedIdentity != null && parsedIdentity.agentId != agentId) {
    LOG.warn(
      "Ignoring deferred New Session pending identity for ${parsedIdentity.agentId}; " +
        "launch agent is $agentId",
    )
  }
  // The trimmed forwarded string is returned, not a re-serialized parse. A malformed identity or
  // one for another agent falls back to a fresh handle identity for the launch agent.
  return parsedIdentity
    ?.takeIf { it.agentId == agentId }
    ?.let { forwardedIdentity }
    ?: buildAgentLaunchHandleIdentity(agentId)
}

fun resolvePendingThreadMetadata(
  identity: String,
  launchSpec: AgentThreadLaunchSpec,
  draft: Boolean,
): AgentPendingThreadMetadata? {
  // Non-draft launches never get metadata. Drafts also get none when the identity does not parse
  // or the agent has no declaration.
  if (!draft) return null
  val agentId = parseAgentThreadIdentity(identity)?.agentId ?: return null
  val declaration = Agents.declaration(agentId) ?: return null
  val fullAccessMarker = declaration.fullAccessMarker
  // launchMode is "full_access" only when the declaration has a marker and the launch command
  // contains it; otherwise it is "default".
  return AgentPendingThreadMetadata(
    createdAt = System.currentTimeMillis(),
    launchMode = if (fullAccessMarker != null && launchSpec.command.contains(fullAccessMarker)) {
      "full_access"
    } else {
      "default"
    },
  )
}

/**
 * Archived threads never match, even with the same id.
 */
internal fun AgentThread.matchesPromptTarget(threadId: String): Boolean =
  !archived && id == threadId

/**
 * A thread whose route resolves to null never matches, since the route argument is non-null.
 */
internal fun AgentThread.matchesPromptTarget(
  route: AgentLaunchRoute,
  threadId: String,
): Boolean =
  agentLaunchRouteOrNull() == route && matchesPromptTarget(threadId)
