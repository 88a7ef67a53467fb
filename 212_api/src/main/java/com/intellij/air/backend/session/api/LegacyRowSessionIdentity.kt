package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.normalizeAirPath
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves a legacy row id to a local session.
 *
 * Returns null when [legacyRowId] is blank or no local session binds an
 * agent session with the same id.
 *
 * Lookup order:
 *   1. [legacyRowId] verbatim as a [LocalSessionId].
 *   2. The row-id-as-agentSessionId shape: [legacyRowId] is the
 *      `agentSessionId` and the caller supplies [agentId].
 *
 * The `acp:` placeholder prefix is not stripped here.
 */
@ApiStatus.Internal
suspend fun SessionIdentityRegistryService.resolveLegacyRowSession(
  projectPath: String,
  agentId: String,
  legacyRowId: String,
): LocalSessionIdentity? {
  // Blank ids never match, so skip both lookups.
  if (legacyRowId.isBlank()) return null
  val projectDirectory = normalizeAirPath(projectPath)
  val localIdentity = LocalSessionIdentity(projectDirectory, LocalSessionId(legacyRowId))
  // Try the row id verbatim as a local session id first; a hit wins over the agent-session lookup.
  val store = get(localIdentity)
  if (store != null) return store.localIdentity

  // legacyRowId IS the agentSessionId shape.
  return resolveAgentSession(projectDirectory, agentId, AgentSessionId(legacyRowId))
}

/**
 * Multi-id variant for callers that need every plausible local session a legacy row could refer
 * to. Returns up to two matches: the result of [resolveLegacyRowSession], and, for row ids of the
 * `acp:<sessionId>` placeholder shape, the local session bound to that agent session id.
 */
@ApiStatus.Internal
suspend fun SessionIdentityRegistryService.resolveLegacyRowSessions(
  projectPath: String,
  agentId: String,
  legacyRowId: String,
): Set<LocalSessionIdentity> {
  // A Set, so if both lookups reach the same local session it appears once. For "acp:" with
  // nothing after, only the first lookup runs.
  return setOfNotNull(
    resolveLegacyRowSession(projectPath, agentId, legacyRowId),
    // Placeholder row ids resolve through the agent session id after the prefix.
    legacyRowId.removePrefix(ACP_PLACEHOLDER_ROW_ID_PREFIX)
      .takeIf { it != legacyRowId && it.isNotBlank() }
      ?.let { sessionId ->
        resolveAgentSession(normalizeAirPath(projectPath), agentId, AgentSessionId(sessionId))
      },
  )
}

private suspend fun SessionIdentityRegistryService.resolveAgentSession(
  projectDirectory: String,
  agentId: String,
  agentSessionId: AgentSessionId,
): LocalSessionIdentity? {
  // The agent id and project directory take part in the identity, so the same session id under
  // another agent does not match.
  val identity = DefaultAgentSessionNamespaceResolver.resolveIdentity(agentId, agentSessionId, projectDirectory)
  return when (val lookup = resolve(identity)) {
    is SessionIdentityLookup.Found -> lookup.entry?.localIdentity
    else -> null
  }
}

private const val ACP_PLACEHOLDER_ROW_ID_PREFIX = "acp:"
