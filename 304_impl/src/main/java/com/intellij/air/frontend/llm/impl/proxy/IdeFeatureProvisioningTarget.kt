package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.impl.governance.AirJcpProxySelection
import com.intellij.air.shared.llm.AirAiGovernanceIdentity
import com.intellij.platform.eel.EelDescriptor

/**
 * An environment that IDE features are provisioned to, with its AI governance identity, the selected
 * Jcp proxy, if any, and the reason provisioning is blocked, if any.
 */
internal data class IdeFeatureProvisioningTarget(
  val descriptor: EelDescriptor,
  val governanceIdentity: AirAiGovernanceIdentity,
  val selection: AirJcpProxySelection?,
  val blockReason: String?,
)
