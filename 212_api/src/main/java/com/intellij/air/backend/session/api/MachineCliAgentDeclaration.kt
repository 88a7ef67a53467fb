/*
 * Lets a machine-installed agent CLI be declared by implementing only findCliExecutable: the
 * declaration serves as its own probe, and both availability checks derive from that one lookup.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.platform.eel.EelDescriptor

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface MachineCliAgentDeclaration : AgentCliProbeDeclaration, AgentCliAvailabilityProbe {
  override val cliVisibilityPolicy: AgentCliVisibilityPolicy
    get() = AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE

  override val enabledByDefault: Boolean get() = false

  override val cliProbe: AgentCliAvailabilityProbe
    get() = this

  /**
   * A null result means the CLI is unavailable, and a non-null path feeds machineCliAvailability.
   */
  suspend fun findCliExecutable(environment: EelDescriptor): String?

  override suspend fun isCliAvailable(environment: EelDescriptor): Boolean = findCliExecutable(environment) != null

  override suspend fun resolveCliAvailability(environment: EelDescriptor): AgentCliAvailability = machineCliAvailability(findCliExecutable(environment))
}
