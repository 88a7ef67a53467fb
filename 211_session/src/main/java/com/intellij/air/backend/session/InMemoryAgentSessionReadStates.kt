/*
 * Keeps session read states in memory: readers get the current map snapshot without locking, while
 * writers copy it, apply the changes and swap it in under a lock.
 */
package com.intellij.air.backend.session

import com.intellij.air.shared.core.AgentSessionAddress
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class InMemoryAgentSessionReadStates(
  initial: Map<AgentSessionAddress, AgentSessionReadState> = emptyMap(),
) : AgentSessionReadStates {
  @Volatile
  private var states = initial

  override fun load(): Map<AgentSessionAddress, AgentSessionReadState> = states

  @Synchronized
  override fun putAll(changes: Map<AgentSessionAddress, AgentSessionReadState?>) {
    // Copying keeps earlier snapshots returned by load unchanged.
    val next = LinkedHashMap(states)
    for ((address, state) in changes) {
      if (state == null) {
        next.remove(address)
      } else {
        next[address] = state
      }
    }
    states = next
  }
}
