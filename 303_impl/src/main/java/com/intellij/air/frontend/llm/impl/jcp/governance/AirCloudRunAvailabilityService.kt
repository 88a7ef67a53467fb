package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.impl.jcp.governance.AirCloudCondition.DeniedByOrganization
import com.intellij.air.frontend.llm.impl.jcp.governance.AirCloudCondition.Met
import com.intellij.air.frontend.llm.impl.jcp.governance.AirCloudCondition.NotRolledOut
import com.intellij.air.frontend.llm.impl.jcp.governance.AirCloudCondition.Unread
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.shared.llm.AirCloudRunAvailability

/** Fact fragment for the organization feature flags read that was not obtained. */
const val ORG_FEATURE_FLAGS_FACT: String = "the organization feature flags"

/** Fact fragment for the AI Management policy read that was not obtained. */
const val AI_MANAGEMENT_POLICY_FACT: String = "the AI Management provisioning policy"

/** The cloud-task flag itself; only an explicit `false` fails it. */
fun cloudTasksFlagCondition(flags: Map<String, Boolean>?): AirCloudCondition {
  if (flags == null) return Unread("the organization feature flags have not been read")
  // Only an explicit false fails the check; a missing key reads as null, and null == false is
  // false, so an absent flag counts as Met.
  return if (flags["agentic-core/cloud-tasks"] == false) {
    NotRolledOut("cloud tasks are not rolled out to this organization ('agentic-core/cloud-tasks' is false)")
  }
  else {
    Met
  }
}

/** The AI-Seats migration flag; only an explicit `false` fails it. */
fun aiSeatsFlagCondition(flags: Map<String, Boolean>?): AirCloudCondition {
  if (flags == null) return Unread("the organization feature flags have not been read")
  return if (flags["ai-seats"] == false) {
    NotRolledOut("the organization has not migrated to AI Seats ('ai-seats' is false)")
  }
  else {
    Met
  }
}

/** AI Management's own verdict on cloud-agent runs. */
fun cloudAgentsPolicyCondition(policy: AirJcpProvisioningPolicy?): AirCloudCondition = when (policy) {
  null -> Unread("the AI Management provisioning policy has not been read")
  is AirJcpProvisioningPolicy.Allowed -> if (policy.allowCloudAgentsRun) {
    Met
  }
  else {
    DeniedByOrganization("cloud agent runs are disabled by AI Management policy (allowCloudAgentsRun is false)")
  }
  AirJcpProvisioningPolicy.Disallowed ->
    DeniedByOrganization("AI Management disallows Air for this organization")
  is AirJcpProvisioningPolicy.Forbidden ->
    DeniedByOrganization("AI Management refused the provisioning read: ${policy.detail}")
  // An unrecognized policy counts as not rolled out, so it yields UNAVAILABLE rather than a block.
  AirJcpProvisioningPolicy.Unrecognized ->
    NotRolledOut("AI Management reports no Air provisioning policy for this organization")
}

/**
 * Folds the gate's facts into one verdict. [flags] is the org's feature-flag map once obtained,
 * and [policy] AI Management's verdict.
 *
 * The first unread or not rolled out fact makes cloud runs unavailable; otherwise the first denial
 * by the organization blocks them; otherwise they are available.
 */
fun cloudRunVerdict(
  flags: Map<String, Boolean>?,
  policy: AirJcpProvisioningPolicy?,
): AirCloudRunVerdict {
  // Within each tier, this order picks the reported reason: the cloud-tasks flag first, then
  // ai-seats, then the policy.
  val conditions = listOf(
    cloudTasksFlagCondition(flags),
    aiSeatsFlagCondition(flags),
    cloudAgentsPolicyCondition(policy),
  )

  // Unread and not-rolled-out facts outrank denials wherever they sit in the list. For example,
  // unread flags plus a Disallowed policy give UNAVAILABLE, not BLOCKED_BY_ORGANIZATION.
  conditions.firstNotNullOfOrNull {
    when (it) {
      is Unread -> it.reason
      is NotRolledOut -> it.reason
      else -> null
    }
  }?.let { silence -> return unavailable(silence) }

  conditions.filterIsInstance<DeniedByOrganization>().firstOrNull()?.let { denied ->
    return AirCloudRunVerdict(
      AirCloudRunAvailability.BLOCKED_BY_ORGANIZATION,
      reason = denied.reason,
    )
  }

  return AirCloudRunVerdict(AirCloudRunAvailability.AVAILABLE, reason = "every condition is met")
}

/**
 * Holds the last decided verdict while a fact has stopped being readable, naming what failed.
 */
fun heldCloudRunVerdict(
  flags: AirJcpNetworkResult<Map<String, Boolean>>,
  policy: AirJcpNetworkResult<AirJcpProvisioningPolicy>,
  held: AirCloudRunVerdict?,
): AirCloudRunVerdict {
  val readFlags = flags.decidedOrNull()
  val readPolicy = policy.decidedOrNull()

  // Both facts are live, so this IS the gate's verdict, held or not.
  if (readFlags != null && readPolicy != null) return cloudRunVerdict(readFlags, readPolicy)

  // Nothing is held yet: decide from what could be read.
  if (held == null) return cloudRunVerdict(readFlags, readPolicy)

  // If only the flags failed, this gives "the organization feature flags". If both failed, it
  // gives "the organization feature flags and the AI Management provisioning policy".
  val failed = listOfNotNull(
    ORG_FEATURE_FLAGS_FACT.takeIf { readFlags == null },
    AI_MANAGEMENT_POLICY_FACT.takeIf { readPolicy == null },
  ).joinToString(" and ")
  // Only the reason changes; availability stays as held. If the result is passed back as held, the
  // suffixes stack up.
  return held.copy(reason = "${held.reason} (held: $failed cannot be read)")
}

/** The decided read, or `null` when the transport failed and nobody gave an answer. */
private fun <T> AirJcpNetworkResult<T>.decidedOrNull(): T? = when (this) {
  is AirJcpNetworkResult.Result -> value
  is AirJcpNetworkResult.Failed -> null
}

/**
 * Folds the organization's tools policy into the trace data sharing state.
 *
 * A failed read or an unrecognized policy gives [AirTraceDataSharingState.Unavailable].
 */
fun traceDataSharingState(
  policy: AirJcpNetworkResult<AirJcpToolsPolicy>,
): AirTraceDataSharingState = when (policy) {
  is AirJcpNetworkResult.Failed -> AirTraceDataSharingState.Unavailable
  is AirJcpNetworkResult.Result -> when (policy.value.traceDataSharing) {
    AirJcpTraceDataSharingPolicy.Allowed -> AirTraceDataSharingState.Allowed
    AirJcpTraceDataSharingPolicy.Disabled -> AirTraceDataSharingState.Disabled
    // An unrecognized policy is treated the same as a failed read.
    AirJcpTraceDataSharingPolicy.Unrecognized -> AirTraceDataSharingState.Unavailable
  }
}

/** An [AirCloudRunAvailability.UNAVAILABLE] verdict with the given reason. */
private fun unavailable(reason: String): AirCloudRunVerdict =
  AirCloudRunVerdict(AirCloudRunAvailability.UNAVAILABLE, reason)
