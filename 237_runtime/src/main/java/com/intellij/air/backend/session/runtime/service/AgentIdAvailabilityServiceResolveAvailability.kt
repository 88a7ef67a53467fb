/*
 * Resolves one agent's CLI availability in the given environment by handing the environment to the
 * probe carried on its declaration.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentCliProbeDeclaration
import com.intellij.platform.eel.EelDescriptor

internal suspend fun resolveAvailabilityProbe(
  agentId: AgentCliProbeDeclaration,
  environment: EelDescriptor,
): AgentCliAvailability = agentId.cliProbe.resolveCliAvailability(environment)
