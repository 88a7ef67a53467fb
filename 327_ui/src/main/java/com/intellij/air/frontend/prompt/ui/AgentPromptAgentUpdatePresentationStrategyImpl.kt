/*
 * Chooses which banners appear for an agent update snapshot. resolve first checks workspace trust,
 * then maps the provisioning status to at most one provisioning banner, drops a redundant
 * organization-policy issue, and pairs the result with a retain flag. The injected policy supplies
 * route choice, voice and retention.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningUiState
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptAgentUpdatePresentationStrategyImpl(
    private val policy: AgentPromptAgentUpdatePresentationPolicy = AgentPromptAgentUpdatePresentationPolicyImpl(),
) : AgentPromptAgentUpdatePresentationStrategy<AgentPromptAgentUpdateSnapshot> {
  override fun resolve(snapshot: AgentPromptAgentUpdateSnapshot): AgentPromptAgentUpdateBannersViewState {
    // A blocking trust state shows only the trust banner; an untrusted but non-blocking state
    // shows no banners.
    if (snapshot.trust.blocksSubmit) return AgentPromptAgentUpdateBannersViewState(workspaceTrustBannerState())
    if (!snapshot.trust.trusted) return AgentPromptAgentUpdateBannersViewState()
    val provisioningBanner = when (val status = snapshot.provisioning.status) {
      is AgentLaunchTargetProvisioningUiState.Step -> {
        // Steps that can update automatically don't surface a banner.
        if (status.canUpdateAutomatically) null
        else launchTargetProvisioningBannerState(
          step = status,
          terms = snapshot.terms,
          allowsTerminalRoute = policy.allowsRouteChoice && snapshot.provisioning.terminalRouteSelectable,
          voice = policy.voice,
          providerLogo = snapshot.agentLogo,
          organizationPolicy = snapshot.organizationPolicy,
        ).copy(submitBlockedFast = snapshot.provisioning.blocksSend)
      }
      is AgentLaunchTargetProvisioningUiState.Installing -> {
        // A null initialSourceTarget makes this false through the == true check.
        val isInitialOnboarding = snapshot.initialSourceTarget?.let {
          it == status.targetId
        } == true
        // E.g. a target with no progress that is not the onboarding target gets no banner; the
        // onboarding target always gets one and blocks sending even when blocksSend is false.
        if (!status.showProgress && !isInitialOnboarding) null
        else launchTargetInstallingBannerState(status, snapshot.agentLogo)
          .copy(submitBlockedFast = status.blocksSend || isInitialOnboarding)
      }
      is AgentLaunchTargetProvisioningUiState.Resolving,
      AgentLaunchTargetProvisioningUiState.Hidden -> null
    }
    // A null banner yields an empty action list, so this is false.
    val stepStatesOrganizationError = provisioningBanner?.actions.orEmpty().any { action ->
      action.id == AgentPromptAgentUpdateActionId.OPEN_ACCOUNTS
    }
    // When the provisioning banner already offers the accounts action, drop an agent issue that
    // states the organization policy; keep the issue banner for other failures.
    val agentIssue = snapshot.agentIssue?.takeUnless {
      stepStatesOrganizationError && it.reason.statesUnavailableOrganizationPolicy
    }
    // The provisioning banner comes before the issue banner; the flag is true only while the
    // status is Resolving and the policy retains presentation.
    return AgentPromptAgentUpdateBannersViewState(
      listOfNotNull(
        provisioningBanner,
        agentIssue?.let { agentIssueBannerState(it, policy) },
      ),
      policy.retainsPresentation &&
      snapshot.provisioning.status is AgentLaunchTargetProvisioningUiState.Resolving,
    )
  }
}
