package com.intellij.air.frontend.llm.impl.jcp.governance

/** ACP provisioning configuration fetched from the JetBrains AI Management gateway. */
data class AirJcpAcpProvisioningSettings(
  /** The ACP registry. */
  val registry: String,
)
