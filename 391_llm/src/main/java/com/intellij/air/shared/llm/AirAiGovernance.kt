/*
 * Chooses one governance snapshot from source states, returning the unmanaged default when the
 * registry flag is off.
 */
package com.intellij.air.shared.llm

import com.intellij.openapi.util.registry.Registry
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public const val PROVISIONER_ENABLED_KEY: String = "air.acp.provisioner.enabled"

@ApiStatus.Internal
public fun selectAirAiGovernanceSnapshot(sourceStates: Iterable<AirAiGovernanceSourceState>): AirAiGovernanceSnapshot {
  if (!Registry.`is`(PROVISIONER_ENABLED_KEY, false)) {
    return AirAiGovernanceSnapshot.UNMANAGED
  }

  // Only Active states whose source isn't UNMANAGED compete; the highest source priority wins,
  // ties keep the earliest, and if none remain the result is UNMANAGED.
  return sourceStates
    .mapNotNull { (it as? AirAiGovernanceSourceState.Active)?.snapshot }
    .filter { it.identity.source != AirAiGovernanceSourceKind.UNMANAGED }
    .maxByOrNull { it.identity.source.priority }
    ?: AirAiGovernanceSnapshot.UNMANAGED
}
