/*
 * Converts session and workspace identifiers to flat persisted forms and restores them. Restoring
 * returns null instead of a partly filled identity when any component fails to parse, and the
 * serializers turn that null into an error.
 */
package com.intellij.air.frontend.session.state.persist

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public fun SessionWorkspaceId.toPersistedSessionWorkspaceId(): PersistedSessionWorkspaceId = PersistedSessionWorkspaceId(value)

@ApiStatus.Internal
public fun PersistedSessionWorkspaceId.restoreSessionWorkspaceId(): SessionWorkspaceId? {
  // The string is checked by the legacy-aware parser, and a value it rejects gives null.
  return value.toBackendSessionWorkspaceIdOrNull()
}

@ApiStatus.Internal
public fun SessionId.toPersistedSessionId(): PersistedSessionId = PersistedSessionId(
  workspaceId = workspaceId.toPersistedSessionWorkspaceId(),
  agentId = agentId,
  launchTargetId = launchTargetId,
  providerSessionId = providerSessionId,
)

@ApiStatus.Internal
public fun PersistedSessionId.restoreSessionId(): SessionId? {
  // Components are restored in order, and the first one that fails to parse ends the function with
  // null.
  val restoredWorkspaceId = workspaceId.restoreSessionWorkspaceId() ?: return null
  val restoredAgentId = AgentId.fromOrNull(agentId) ?: return null
  val restoredLaunchTargetId = AgentLaunchTargetId.fromOrNull(launchTargetId) ?: return null
  return SessionId(
    workspaceId = restoredWorkspaceId,
    agentId = restoredAgentId,
    launchTargetId = restoredLaunchTargetId,
    providerSessionId = providerSessionId.takeIf { it.isNotBlank() } ?: return null,
  )
}

/**
 * A non-blank value wins. Otherwise a BACKEND legacy path supplies its own value and a NIO path
 * gives "". With no legacy path the result falls back to value, which may itself be blank. For
 * example, value "" with a BACKEND path "ws1" restores "ws1".
 */
private fun PersistedSessionWorkspaceIdSurrogate.restoredValue(): String =
  value.takeIf { it.isNotBlank() } ?: identityPath?.let { legacyPath ->
    // NIO paths carry no backend workspace id
    when (legacyPath.kind) {
      LegacyPersistedWorkspacePathKind.BACKEND -> legacyPath.value
      LegacyPersistedWorkspacePathKind.NIO -> ""
    }
  } ?: value
