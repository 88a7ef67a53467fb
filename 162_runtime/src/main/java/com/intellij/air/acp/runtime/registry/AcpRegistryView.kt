package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpRegistryAgentId
import org.jetbrains.annotations.ApiStatus

/**
 * Answers whether [agentId] is allowed in this registry view.
 *
 * Only registry agents of an organization registry are restricted: they must be listed in the
 * catalog of the current status, and none is allowed while no catalog is available.
 */
@ApiStatus.Internal
fun AcpRegistryView.allowsAgent(
  agentId: com.intellij.air.acp.api.AcpAgentId,
): Boolean {
  // Non-registry agents and non-organization registries are never restricted.
  if (agentId !is AcpRegistryAgentId || origin != AcpRegistryOrigin.ORGANIZATION) {
    return true
  }
  // With no catalog the set is empty, so every registry agent is refused until the status carries
  // one.
  val allowed = status.catalogOrNull?.agentIds ?: emptySet()
  return agentId in allowed
}

/** `true` when the organization policy has not yet resolved this entry's catalog to Ready. */
@ApiStatus.Internal
fun AcpRegistryView.isPolicyPending(): Boolean {
  return origin == AcpRegistryOrigin.ORGANIZATION && status !is AcpRegistryStatus.Ready
}
