/*
 * Serializable governance result pairing a source identity with registry and proxy policy values
 * and a localByokAllowed flag.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public data class AirAiGovernanceSnapshot(
  val identity: AirAiGovernanceIdentity,
  val registry: AirAiGovernanceValue<AirAcpRegistryPolicy>,
  val proxies: AirAiGovernanceValue<AirLlmProxyPolicy>,
  val localByokAllowed: Boolean,
) {
  public companion object {
    /**
     * Fallback returned when no managed source applies: built-in registry and standard proxy
     * endpoints, both already Ready, with localByokAllowed set to true.
     */
    public val UNMANAGED: AirAiGovernanceSnapshot = AirAiGovernanceSnapshot(
      identity = AirAiGovernanceIdentity.Unmanaged,
      registry = AirAiGovernanceValue.Ready(AirAcpRegistryPolicy.BuiltIn),
      proxies = AirAiGovernanceValue.Ready(AirLlmProxyPolicy.StandardEndpoints),
      localByokAllowed = true,
    )
  }
}
