package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * CLI availability for an agent declaration.
 */
@ApiStatus.Internal
interface AgentCliProbeDeclaration : AgentDeclaration {
  /** CLI availability probe of this agent. */
  val cliProbe: AgentCliAvailabilityProbe
}
