/*
 * Represents the possible outcomes of getting an agent start configuration: a resolved config, a
 * provisioning verdict, no host project, or a thrown failure.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentStartConfig

sealed interface AcpProvisionedStartConfig {
  data class Resolved(
    val startConfig: AcpAgentStartConfig,
  ) : AcpProvisionedStartConfig

  data class NotProvisioned(
    val verdict: AcpAgentProvisioningVerdict,
  ) : AcpProvisionedStartConfig

  data object NoHostProject : AcpProvisionedStartConfig

  data class Failed(
    val cause: Throwable,
  ) : AcpProvisionedStartConfig
}
