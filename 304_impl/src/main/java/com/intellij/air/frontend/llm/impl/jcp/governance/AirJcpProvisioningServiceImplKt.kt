/*
 * Holds the shared logger and the mapping from an aiAssistant provisioning section to a trace data
 * sharing policy.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.openapi.diagnostic.logger

internal val logger = logger<AirJcpProvisioningServiceImpl>()

internal fun AiAssistantProvisioningResponse?.toTraceDataSharingPolicy(organizationId: String?): AirJcpTraceDataSharingPolicy =
  when {
    this == null -> AirJcpTraceDataSharingPolicy.Unrecognized
    status == "disallowed" -> AirJcpTraceDataSharingPolicy.Disabled
    // For JETBRAINS_TEAM_ORGANIZATION_ID, "allowed" yields Allowed even if allowDataSharing is
    // false or null. For other organizations, false gives Disabled and null gives Unrecognized.
    status == "allowed" && (allowDataSharing == true || organizationId == JETBRAINS_TEAM_ORGANIZATION_ID) ->
      AirJcpTraceDataSharingPolicy.Allowed
    status == "allowed" && allowDataSharing == false -> AirJcpTraceDataSharingPolicy.Disabled
    else -> AirJcpTraceDataSharingPolicy.Unrecognized
  }

const val JETBRAINS_TEAM_ORGANIZATION_ID = "05cf1a7f-6ab5-713b-abd3-29d0c8a05e2d"
