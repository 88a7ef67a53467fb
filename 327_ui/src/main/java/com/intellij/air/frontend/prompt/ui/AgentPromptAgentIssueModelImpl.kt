/*
 * Turns launch-block lookups into issue reasons and rewrites agent issues according to the
 * organization policy. Terminal surfaces skip the policy entirely. For other surfaces, the issue's
 * reason and the policy decide the outcome. The issue is kept as is, turned into a
 * workspace-required issue carrying the organization id, or turned into a policy-unavailable issue
 * when its launch target goes through the agent registry. The two rewrites clear the launch target
 * and the chained flag.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.isAcpLaunchTarget
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptLaunchBlockCause

/**
 * Checkout and Organization causes keep the lookup's message; a CloudRepositoryAccess cause gives
 * no reason at all.
 */
private fun AgentPromptGenerationSettingsLookupResult.LaunchBlocked.reason(): AgentPromptAgentIssueReason? =
  when (val cause = cause) {
    is AgentPromptLaunchBlockCause.Checkout -> {
      AgentPromptAgentIssueReason.CheckoutBlocked(message, cause.failure)
    }
    AgentPromptLaunchBlockCause.Organization -> AgentPromptAgentIssueReason.OrganizationBlocked(message)
    is AgentPromptLaunchBlockCause.CloudRepositoryAccess -> null
  }

private fun AgentPromptAgentIssue.blockedBy(
  policy: AgentPromptOrganizationPolicy,
  interactionSurfaceId: AgentThreadInteractionSurfaceId?,
  launchTargetId: AgentLaunchTargetId?,
): AgentPromptAgentIssue {
  // Terminal threads are not gated by organization policy.
  if (interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) return this

  return when (reason) {
    // Unlike the reasons below, a catalog-unavailable issue stays unchanged when the policy itself
    // is Unavailable.
    AgentPromptAgentIssueReason.CatalogUnavailable -> when (policy) {
      AgentPromptOrganizationPolicy.Open, is AgentPromptOrganizationPolicy.Unavailable -> this
      is AgentPromptOrganizationPolicy.WorkspaceRequired -> requiringWorkspaceOf(policy.organizationId)
    }

    AgentPromptAgentIssueReason.NoAgent,
    AgentPromptAgentIssueReason.Disabled,
    AgentPromptAgentIssueReason.PolicyBlocked,
    AgentPromptAgentIssueReason.Unavailable,
    -> when (policy) {
      AgentPromptOrganizationPolicy.Open -> this
      is AgentPromptOrganizationPolicy.WorkspaceRequired -> requiringWorkspaceOf(policy.organizationId)
      is AgentPromptOrganizationPolicy.Unavailable -> if (launchTargetId.usesAgentRegistry()) {
        copy(
          reason = AgentPromptAgentIssueReason.OrganizationPolicyUnavailable(policy.message),
          launchTargetId = null,
          isChained = false,
        )
      } else {
        this
      }
    }

    // The remaining reasons are not affected by the organization policy.
    AgentPromptAgentIssueReason.NoSurface,
    AgentPromptAgentIssueReason.ChatModeInactive,
    AgentPromptAgentIssueReason.CliNotFound,
    AgentPromptAgentIssueReason.ChainedSessionUnsupported,
    AgentPromptAgentIssueReason.OrganizationWorkspaceRequired,
    -> this

    is AgentPromptAgentIssueReason.CheckoutBlocked -> this

    is AgentPromptAgentIssueReason.OrganizationBlocked,
    is AgentPromptAgentIssueReason.OrganizationPolicyUnavailable,
    is AgentPromptAgentIssueReason.CloudOptionsUnavailable,
    -> this
  }
}

/**
 * Clearing launchTargetId and isChained detaches the issue from any specific target or chained
 * session, leaving only the organization requirement.
 */
private fun AgentPromptAgentIssue.requiringWorkspaceOf(organizationId: String): AgentPromptAgentIssue =
  copy(
    reason = AgentPromptAgentIssueReason.OrganizationWorkspaceRequired,
    launchTargetId = null,
    organizationId = organizationId,
    isChained = false,
  )

/**
 * A missing target id is treated as registry-backed (true); otherwise the result is whether the
 * target is an ACP launch target.
 */
private fun AgentLaunchTargetId?.usesAgentRegistry(): Boolean = this?.isAcpLaunchTarget() ?: true
