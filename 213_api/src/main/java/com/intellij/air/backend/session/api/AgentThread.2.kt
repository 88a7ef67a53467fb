package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.terminalAgentLaunchTargetId

import org.jetbrains.annotations.ApiStatus

/**
 * Prefix of ACP inventory-only row ids.
 */
@ApiStatus.Internal
const val ACP_INVENTORY_THREAD_ID_PREFIX: String = "acp:"

/**
 * Prefix of remote cloud-list inventory row ids.
 */
@ApiStatus.Internal
const val CLOUD_INVENTORY_THREAD_ID_PREFIX: String = "cloud-list:"

/**
 * Returns true when a row is an external inventory-only transcript placeholder rather than a shell-owned thread id.
 *
 * Placeholder rows use the agent session id as `id`, either as is or with the ACP or cloud-list inventory prefix.
 */
@ApiStatus.Internal
fun AgentThread.isExternalInventoryPlaceholderRow(): Boolean {
  // A row whose id is its own local session id is shell-owned even if it also equals the agent
  // session id, so this check must run first.
  if (id == localIdentity?.localSessionId?.value) {
    return false
  }
  // A missing or blank agent session id never marks a row as a placeholder.
  val inventoryId = agentSessionId?.takeIf { it.isNotBlank() } ?: return false
  return id == inventoryId ||
         id == inventoryPlaceholderThreadId(ACP_INVENTORY_THREAD_ID_PREFIX, inventoryId) ||
         id == inventoryPlaceholderThreadId(CLOUD_INVENTORY_THREAD_ID_PREFIX, inventoryId)
}

/**
 * Plain concatenation: prefix "acp:" with session "abc" gives "acp:abc".
 */
@ApiStatus.Internal
fun inventoryPlaceholderThreadId(prefix: String, agentSessionId: String): String = "$prefix$agentSessionId"

/**
 * Returns the shared launch identity for a thread row, including legacy terminal rows that have no [AgentThreadInteractionSurfaceId].
 */
@ApiStatus.Internal
fun AgentThread.agentLaunchRouteOrNull(): AgentLaunchRoute? {
  val surfaceId = AgentThreadInteractionSurfaceId.fromOrNull(interactionSurfaceId)
                  ?: legacyTerminalInteractionSurfaceIdOrNull()
                  ?: return null
  return AgentLaunchRoute(
    agentId = agentId,
    launchTargetId = launchTargetId,
    surfaceId = surfaceId,
  )
}

private fun AgentThread.legacyTerminalInteractionSurfaceIdOrNull(): String? {
  // A stored surface id that fromOrNull rejects yields null here, so such rows get no launch route
  // rather than falling back to terminal.
  if (interactionSurfaceId != null) {
    return null
  }
  return AgentThreadInteractionSurfaces.TERMINAL.takeIf {
    // Terminal is inferred only when the launch target is this agent's terminal target.
    launchTargetId == terminalAgentLaunchTargetId(agentId)
  }?.value
}
