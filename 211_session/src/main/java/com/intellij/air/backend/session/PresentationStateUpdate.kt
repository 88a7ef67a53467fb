/*
 * Describes one presentation change: the new map by address, which addresses changed or were
 * removed, and any read-state changes, which default to empty.
 */
package com.intellij.air.backend.session

import com.intellij.air.shared.core.AgentSessionAddress

private data class PresentationStateUpdate(
  @JvmField val next: Map<AgentSessionAddress, CanonicalAgentThreadPresentation>,
  @JvmField val changedAddresses: Set<AgentSessionAddress>,
  @JvmField val removedAddresses: Set<AgentSessionAddress>,
  @JvmField val readStateChanges: Map<AgentSessionAddress, AgentSessionReadState> = emptyMap(),
)
