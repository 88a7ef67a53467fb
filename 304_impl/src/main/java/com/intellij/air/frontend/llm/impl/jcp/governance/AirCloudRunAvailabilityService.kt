package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.shared.llm.AirCloudGatedRepositoryProviders
import com.intellij.air.shared.llm.AirCloudRunAvailability
import com.intellij.air.shared.llm.AirCloudRunBlockReason
import com.intellij.air.shared.llm.AirJcpWorkspaceOrigin

/**
 * Joined with " and " into the held reason when the flags cannot be read.
 */
const val ORG_FEATURE_FLAGS_FACT = "the organization feature flags"
const val AI_MANAGEMENT_POLICY_FACT = "the AI Management provisioning policy"

/**
 * The organization feature flag that enables cloud tasks for an organization-connected workspace.
 *
 * Unread flags leave the condition [AirCloudCondition.Unread]; a decided `false` makes it
 * [AirCloudCondition.NotRolledOut]; anything else, an absent key included, meets it.
 */
fun cloudTasksFlagCondition(flags: Map<String, Boolean>?): AirCloudCondition =
  migrationFlagCondition(flags, AirJcpOrgFeatureFlag.CLOUD_TASKS, "cloud tasks are not rolled out to this organization")

/**
 * The per-user variant of [AirJcpOrgFeatureFlag.CLOUD_TASKS] for a license-connected workspace,
 * read with the same meaning.
 */
fun cloudTasksPersonalFlagCondition(flags: Map<String, Boolean>?): AirCloudCondition =
  migrationFlagCondition(
    flags,
    AirJcpOrgFeatureFlag.CLOUD_TASKS_PERSONAL,
    "personal cloud tasks are not rolled out to this workspace",
  )

/**
 * Whether the organization has been migrated to AI Seats. A decided `false` reads as not rolled out,
 * not as an organization denial.
 */
fun aiSeatsFlagCondition(flags: Map<String, Boolean>?): AirCloudCondition =
  migrationFlagCondition(flags, AirJcpOrgFeatureFlag.AI_SEATS, "the organization has not migrated to AI Seats")

/** The per-user variant of [aiSeatsFlagCondition], read for a license account's own flags. */
fun aiSeatsPersonalFlagCondition(flags: Map<String, Boolean>?): AirCloudCondition =
  migrationFlagCondition(
    flags,
    AirJcpOrgFeatureFlag.AI_SEATS_PERSONAL,
    "the workspace has not migrated to personal AI Seats",
  )

/**
 * The two server-config flag conditions for the given [origin] — the organization flags for an
 * organization-connected workspace, the personal flags for a license-connected one.
 */
internal fun migrationFlagConditions(flags: Map<String, Boolean>?, origin: AirJcpWorkspaceOrigin): List<AirCloudCondition> =
  when (origin) {
    AirJcpWorkspaceOrigin.SELECTED -> listOf(cloudTasksFlagCondition(flags), aiSeatsFlagCondition(flags))
    AirJcpWorkspaceOrigin.LICENSE_PERSONAL -> listOf(
      cloudTasksPersonalFlagCondition(flags),
      aiSeatsPersonalFlagCondition(flags),
    )
  }

private fun migrationFlagCondition(flags: Map<String, Boolean>?, flag: String, notRolledOut: String): AirCloudCondition =
  when {
    // A null map means the flags were never read; it stays Unread, so the verdict is UNAVAILABLE
    // rather than a denial.
    flags == null -> AirCloudCondition.Unread("the organization feature flags have not been read")
    // An absent key yields null, and null != false, so only an explicit false blocks; an empty map
    // meets every flag.
    flags[flag] != false -> AirCloudCondition.Met
    else -> AirCloudCondition.NotRolledOut("$notRolledOut ('$flag' is false)")
  }

/**
 * The AI Management provisioning policy as a condition of a cloud agent run.
 *
 * Only [AirJcpProvisioningPolicy.Allowed.allowCloudAgentsRun] gates an allowed policy. A disallowed
 * or forbidden policy denies; an unrecognized one reads as not rolled out; an unread one stays unread.
 */
fun cloudAgentsPolicyCondition(policy: AirJcpProvisioningPolicy?): AirCloudCondition =
  when (policy) {
    null -> AirCloudCondition.Unread("the AI Management provisioning policy has not been read")
    is AirJcpProvisioningPolicy.Allowed ->
      if (policy.allowCloudAgentsRun) AirCloudCondition.Met
      else AirCloudCondition.DeniedByOrganization(
        reason = "cloud agent runs are disabled by AI Management policy (allowCloudAgentsRun is false)",
        blockReason = AirCloudRunBlockReason.CLOUD_RUNS_DISABLED,
      )
    AirJcpProvisioningPolicy.Disallowed -> AirCloudCondition.DeniedByOrganization(
      reason = "AI Management disallows Air for this organization",
      blockReason = AirCloudRunBlockReason.CLOUD_RUNS_DISABLED,
    )
    // A denial that blames AI access as a whole rather than cloud runs.
    is AirJcpProvisioningPolicy.Forbidden -> AirCloudCondition.DeniedByOrganization(
      reason = "AI Management refused the provisioning read: ${policy.detail}",
      blockReason = AirCloudRunBlockReason.AI_ACCESS_DISABLED,
    )
    // Unrecognized reads as not rolled out, so it yields UNAVAILABLE, not BLOCKED_BY_ORGANIZATION.
    AirJcpProvisioningPolicy.Unrecognized ->
      AirCloudCondition.NotRolledOut("AI Management reports no Air provisioning policy for this organization")
  }

// Cloud agent run availability: the feature flags and the provisioning policy are independent
// conditions, and a cloud agent run needs all of them met.

internal fun cloudRunVerdict(
  origin: AirJcpWorkspaceOrigin,
  flags: Map<String, Boolean>?,
  policy: AirJcpProvisioningPolicy?,
): AirCloudRunVerdict {
  // availabilityVerdict never sets the providers, so this copy is their only source.
  val verdict = availabilityVerdict(origin, flags, policy)
  // The flag-gated repository providers come from the feature flags alone.
  return verdict.copy(gatedRepositoryProviders = AirCloudGatedRepositoryProviders.turnedOn(flags))
}

private fun availabilityVerdict(
  origin: AirJcpWorkspaceOrigin,
  flags: Map<String, Boolean>?,
  policy: AirJcpProvisioningPolicy?,
): AirCloudRunVerdict {
  // Flag conditions come before the policy condition, which fixes the order of parts in the joined
  // reason.
  val conditions = migrationFlagConditions(flags, origin) + cloudAgentsPolicyCondition(policy)

  // Every condition is folded, so the reason lists all unmet conditions, not only the first.
  val silences = mutableSetOf<String>()
  // Sets drop repeats and keep insertion order: with null flags both flag conditions give the same
  // Unread reason, which appears once.
  val denials = mutableSetOf<String>()
  // Only the policy condition produces a denial here, so the block reason comes from the policy or
  // stays null.
  var blockReason: AirCloudRunBlockReason? = null
  for (condition in conditions) {
    when (condition) {
      AirCloudCondition.Met -> Unit
      is AirCloudCondition.Unread -> silences += condition.reason
      is AirCloudCondition.NotRolledOut -> silences += condition.reason
      is AirCloudCondition.DeniedByOrganization -> {
        denials += condition.reason
        // The first denial names the block reason.
        if (blockReason == null) blockReason = condition.blockReason
      }
    }
  }

  // Silences are checked before denials. Unread flags plus a Disallowed policy give UNAVAILABLE
  // with the reason "the organization feature flags have not been read; AI Management disallows
  // Air for this organization" and no block reason.
  return when {
    // Anything unread or not rolled out makes the run unavailable, whatever else was denied.
    silences.isNotEmpty() -> unavailable((silences + denials).joinToString("; "))
    // Only organization denials remain.
    denials.isNotEmpty() -> AirCloudRunVerdict(
      AirCloudRunAvailability.BLOCKED_BY_ORGANIZATION,
      denials.joinToString("; "),
      blockReason,
    )
    else -> AirCloudRunVerdict(AirCloudRunAvailability.AVAILABLE, "every condition is met")
  }
}

/**
 * Fuses two separately decided reads into one [AirCloudRunVerdict].
 *
 * When both reads are decided, or there is no [held] verdict, the verdict is computed from the reads.
 * Otherwise the [held] verdict is kept and its reason names the facts that cannot be read.
 */
fun heldCloudRunVerdict(
  origin: AirJcpWorkspaceOrigin,
  flags: AirJcpNetworkResult<Map<String, Boolean>>,
  policy: AirJcpNetworkResult<AirJcpProvisioningPolicy>,
  held: AirCloudRunVerdict?,
): AirCloudRunVerdict {
  val flagsRead = flags.decidedOrNull()
  val policyRead = policy.decidedOrNull()

  // With both reads decided, the held verdict is ignored and a fresh one is computed.
  if (flagsRead != null && policyRead != null) return cloudRunVerdict(origin, flagsRead, policyRead)
  // Without a held verdict, a failed read becomes null, hence Unread, and the result is
  // UNAVAILABLE.
  if (held == null) return cloudRunVerdict(origin, flagsRead, policyRead)

  // If the flags failed and the policy was read, this gives "held: the organization feature flags
  // cannot be read". If both failed, both facts are joined with " and ".
  val unread = listOfNotNull(
    ORG_FEATURE_FLAGS_FACT.takeIf { flagsRead == null },
    AI_MANAGEMENT_POLICY_FACT.takeIf { policyRead == null },
  ).joinToString(" and ")
  // Only the reason changes; the held availability, block reason and gated providers are kept.
  return held.copy(reason = "${held.reason} (held: $unread cannot be read)")
}

/** The trace data sharing state; a failed read or an unrecognized policy is unavailable. */
fun traceDataSharingState(policy: AirJcpNetworkResult<AirJcpToolsPolicy>): AirTraceDataSharingState =
  when (policy) {
    is AirJcpNetworkResult.Failed -> AirTraceDataSharingState.Unavailable
    is AirJcpNetworkResult.Result -> when (policy.value.traceDataSharing) {
      AirJcpTraceDataSharingPolicy.Allowed -> AirTraceDataSharingState.Allowed
      AirJcpTraceDataSharingPolicy.Disabled -> AirTraceDataSharingState.Disabled
      // An unrecognized trace policy is treated like a failed read.
      AirJcpTraceDataSharingPolicy.Unrecognized -> AirTraceDataSharingState.Unavailable
    }
  }

// The read value, or null when the read failed.
private fun <T> AirJcpNetworkResult<T>.decidedOrNull(): T? =
  when (this) {
    is AirJcpNetworkResult.Result -> value
    is AirJcpNetworkResult.Failed -> null
  }

private fun unavailable(reason: String): AirCloudRunVerdict =
  AirCloudRunVerdict(AirCloudRunAvailability.UNAVAILABLE, reason)
