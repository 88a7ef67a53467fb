/*
 * Exposes agent artifact readiness checks as one suspending call that delegates to a probe.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.platform.eel.EelDescriptor
import org.jetbrains.annotations.ApiStatus

/**
 * A new probe is built on every call, and a null result passes straight through to the caller.
 */
@ApiStatus.Internal
suspend fun getAcpAgentArtifactReadiness(
  agent: ExternalAgent,
  eelDescriptor: EelDescriptor,
  overriddenRuntimeCommands: Set<String> = emptySet(),
): AcpAgentArtifactReadiness? = AcpAgentArtifactReadinessProbe()
  .readiness(agent, eelDescriptor, overriddenRuntimeCommands)
