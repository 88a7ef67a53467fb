package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.effectiveInteractionSurfaceIdOrNull
import com.intellij.air.shared.session.AgentLaunchRoute

import org.jetbrains.annotations.ApiStatus

/** The agent session id when present, otherwise the row id. */
@ApiStatus.Internal
fun AgentThread.agentSessionIdOrRowId(): String = agentSessionId?.value ?: id

@ApiStatus.Internal
const val ACP_INVENTORY_THREAD_ID_PREFIX: String = "acp:"

@ApiStatus.Internal
const val CLOUD_INVENTORY_THREAD_ID_PREFIX: String = "cloud-list:"

/**
 * The prefix and id are joined with no separator, so the prefix must carry its own delimiter:
 * "acp:" with "s1" gives "acp:s1".
 */
@ApiStatus.Internal
fun inventoryPlaceholderThreadId(prefix: String, agentSessionId: String): String = "$prefix$agentSessionId"

/** Launch route of this thread, or null when it has no effective interaction surface. */
@ApiStatus.Internal
fun AgentThread.agentLaunchRouteOrNull(): AgentLaunchRoute? {
  // Without a surface id no route can be built, so null is returned.
  val surfaceId = effectiveInteractionSurfaceIdOrNull(interactionSurfaceId, agentId, launchTargetId)
               ?: return null
  return AgentLaunchRoute(agentId, launchTargetId, surfaceId)
}
