/*
 * Turns a governance identity and its registry policy into registry lookup settings. Caching and
 * public fallback depend on whether the source is unmanaged. The workspace URL or inline JSON is
 * exposed only from a Ready policy of the matching kind, and is null otherwise.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.llm.AirAcpRegistryPolicy
import com.intellij.air.shared.llm.AirAiGovernanceIdentity
import com.intellij.air.shared.llm.AirAiGovernanceSourceKind
import com.intellij.air.shared.llm.AirAiGovernanceValue

data class AcpRegistrySource(
  val identity: AirAiGovernanceIdentity,
  val registryPolicy: AirAiGovernanceValue<AirAcpRegistryPolicy>,
) {
  val canUseCache: Boolean
    get() = identity.source == AirAiGovernanceSourceKind.UNMANAGED

  val workspaceUrl: String?
    get() = (registryPolicy as? AirAiGovernanceValue.Ready)?.value
      ?.let { policy -> (policy as? AirAcpRegistryPolicy.Workspace)?.registryUrl }

  val inlineRegistry: String?
    get() = (registryPolicy as? AirAiGovernanceValue.Ready)?.value
      ?.let { policy -> (policy as? AirAcpRegistryPolicy.Inline)?.registryJson }

  /**
   * A managed source gets no public fallback once its policy is anything other than NotConfigured,
   * even if it yields neither URL nor inline JSON.
   */
  val allowsPublicFallback: Boolean
    get() = identity.source == AirAiGovernanceSourceKind.UNMANAGED || registryPolicy is AirAiGovernanceValue.NotConfigured
}
