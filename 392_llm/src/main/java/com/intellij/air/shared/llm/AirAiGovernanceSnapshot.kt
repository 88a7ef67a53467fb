/*
 * Holds one serializable snapshot of AI governance settings, with each setting wrapped in
 * AirAiGovernanceValue so it can be Ready with a value, NotConfigured or WorkspaceRequired. The
 * companion object builds two common snapshots: one for an unmanaged identity and one for an
 * organization that still needs a workspace.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The first four settings have no default. The later ones default to NotConfigured, so callers may
 * leave them out, and decoded input that lacks them gets those defaults.
 */
@ApiStatus.Internal
@Serializable
data class AirAiGovernanceSnapshot(
  val identity: AirAiGovernanceIdentity,
  val registry: AirAiGovernanceValue<AirAcpRegistryPolicy>,
  val proxies: AirAiGovernanceValue<AirLlmProxyPolicy>,
  val localByokAllowed: AirAiGovernanceValue<Boolean>,
  val customAgentsAllowed: AirAiGovernanceValue<Boolean> = AirAiGovernanceValue.NotConfigured,
  val organizationName: String? = null,
  val mcpServers: AirAiGovernanceValue<AirMcpProvisioningSettings> = AirAiGovernanceValue.NotConfigured,
  val remoteControlAllowed: AirAiGovernanceValue<Boolean> = AirAiGovernanceValue.NotConfigured,
  val traceDataSharingAllowed: AirAiGovernanceValue<Boolean> = AirAiGovernanceValue.NotConfigured,
) {
  companion object {
    /**
     * Allows local BYOK and custom agents, with the built-in registry and standard proxy
     * endpoints. The other settings stay NotConfigured, and the organization name stays null.
     */
    val UNMANAGED: AirAiGovernanceSnapshot = AirAiGovernanceSnapshot(
      identity = AirAiGovernanceIdentity.Unmanaged,
      registry = AirAiGovernanceValue.Ready(AirAcpRegistryPolicy.BuiltIn),
      proxies = AirAiGovernanceValue.Ready(AirLlmProxyPolicy.StandardEndpoints),
      localByokAllowed = AirAiGovernanceValue.Ready(true),
      customAgentsAllowed = AirAiGovernanceValue.Ready(true),
    )

    /**
     * Sets every setting to WorkspaceRequired except traceDataSharingAllowed, which keeps its
     * NotConfigured default. The organization name stays null.
     */
    fun workspaceRequired(organizationId: String): AirAiGovernanceSnapshot = AirAiGovernanceSnapshot(
      identity = AirAiGovernanceIdentity.JcpWorkspaceRequired(organizationId = organizationId),
      registry = AirAiGovernanceValue.WorkspaceRequired,
      proxies = AirAiGovernanceValue.WorkspaceRequired,
      localByokAllowed = AirAiGovernanceValue.WorkspaceRequired,
      customAgentsAllowed = AirAiGovernanceValue.WorkspaceRequired,
      mcpServers = AirAiGovernanceValue.WorkspaceRequired,
      remoteControlAllowed = AirAiGovernanceValue.WorkspaceRequired,
    )
  }
}
