/*
 * Helpers that turn fetched governance data and account state into cloud-run verdicts: a
 * tools-policy network result is narrowed to its air provisioning policy, and each verdict pairs
 * an availability level with a readable reason.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.shared.llm.AirCloudRunAvailability
import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(AirCloudRunAvailabilityServiceImpl::class.java)

/**
 * Only a Result is mapped, to its air policy; a Failed result passes through as is, since it holds
 * no policy.
 */
private fun AirJcpNetworkResult<AirJcpToolsPolicy>.airPolicy(): AirJcpNetworkResult<AirJcpProvisioningPolicy> = when (this) {
  is AirJcpNetworkResult.Result -> AirJcpNetworkResult.Result(value.air)
  is AirJcpNetworkResult.Failed -> this
}

private fun unavailable(reason: String) = AirCloudRunVerdict(AirCloudRunAvailability.UNAVAILABLE, reason = reason)

private fun resolving(reason: String) = AirCloudRunVerdict(AirCloudRunAvailability.RESOLVING, reason = reason)

/** Explains why no organization workspace can be billed for a cloud run. */
private fun noWorkspaceReason(selection: AirJcpAiAccessSelection, signedOut: Boolean): String = when {
  // The branches are tried in order, so being signed out wins over any selection; for example,
  // signed out with a License selection gives the sign-in reason.
  signedOut -> "no JetBrains Account is signed in"
  selection is AirJcpAiAccessSelection.License -> "AI access is a license, which has no organization to bill a cloud run to"
  selection == AirJcpAiAccessSelection.Disabled -> "AI access is disabled"
  else -> "no organization workspace is selected for AI access"
}
