package com.intellij.air.shared.core.thread

import com.intellij.openapi.util.registry.Registry

import org.jetbrains.annotations.ApiStatus

/**
 * Registry policy for exposing turn cost.
 *
 * Controlled by `air.sessions.turn.cost`, off by default.
 */
@ApiStatus.Internal
object AgentTurnCostPolicy {
  const val REGISTRY_KEY: String = "air.sessions.turn.cost"

  /**
   * Re-read on each access, so a registry change applies to later reads.
   */
  val isEnabled: Boolean
    get() = Registry.`is`(REGISTRY_KEY, false)
}
