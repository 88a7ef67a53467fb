/*
 * Models a catalog entry as one of two closed variants sharing an id and display name: a local
 * entry carrying its config and a policy-pending flag, or a registry entry carrying a fingerprint
 * string.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCustomAgentId
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig

/**
 * One channel entry per catalog id.
 */
internal sealed interface AcpCatalogChannelEntry {
  val id: AcpAgentId
  val displayName: String

  class Local(override val id: AcpCustomAgentId,
              override val displayName: String,
              val policyPending: Boolean,
              val config: LocalAcpAgentConfig) : AcpCatalogChannelEntry
  class Registry(override val id: AcpRegistryAgentId,
                 override val displayName: String,
                 val fingerprint: String) : AcpCatalogChannelEntry
}
