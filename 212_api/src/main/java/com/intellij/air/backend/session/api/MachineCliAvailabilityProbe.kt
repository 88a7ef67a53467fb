/*
 * Builds an AgentCliAvailabilityProbe from two suspend lambdas: isCliAvailable calls the first
 * directly, while resolveCliAvailability passes the second's executable path, or null, to
 * machineCliAvailability.
 */
package com.intellij.air.backend.session.api

import com.intellij.platform.eel.EelDescriptor

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class MachineCliAvailabilityProbe(
  private val isAvailable: suspend (EelDescriptor) -> Boolean,
  private val findExecutable: suspend (EelDescriptor) -> String?,
) : AgentCliAvailabilityProbe {
  override suspend fun isCliAvailable(environment: EelDescriptor): Boolean = isAvailable(environment)

  override suspend fun resolveCliAvailability(environment: EelDescriptor): AgentCliAvailability = machineCliAvailability(findExecutable(environment))
}
