package com.intellij.air.frontend.llm.impl.jcp.governance

/**
 * Policy read from the AI Management tools response: the `air` tool provisioning block and
 * the trace-data-sharing policy derived from the AI Assistant block.
 */
internal data class AirJcpToolsPolicy(
  val air: AirJcpProvisioningPolicy,
  val traceDataSharing: AirJcpTraceDataSharingPolicy,
)
