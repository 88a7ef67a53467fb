/*
 * Looks up an agent's link provider in the cached snapshot; null when none is registered.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionLinkProviders {
  fun find(agentId: AgentId): AgentSessionLinkProvider? = LINK_SNAPSHOT_CACHE.getSnapshotOrEmpty().providersByAgent[agentId]
}
