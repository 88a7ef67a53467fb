/*
 * Models a provisioning policy as a closed set of four cases, encoded through
 * AirJcpProvisioningPolicySerializer rather than a generated sealed serializer.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = AirJcpProvisioningPolicySerializer::class)
sealed interface AirJcpProvisioningPolicy {
  @Serializable
  @SerialName("allowed")
  data class Allowed(val allowCloudAgentsRun: Boolean) : AirJcpProvisioningPolicy

  @Serializable
  @SerialName("disallowed")
  data object Disallowed : AirJcpProvisioningPolicy

  data class Forbidden(val detail: String) : AirJcpProvisioningPolicy

  @Serializable
  data object Unrecognized : AirJcpProvisioningPolicy
}
