/*
 * Gates each user-chosen agent-update action on the model's current snapshot before anything runs.
 * Provision and cancel go to the provisioning service, trust requests go to the trust service, and
 * every other action is forwarded to the delegated actions service. Nearly every branch requires a
 * trusted workspace first. Some branches also need the snapshot to show a matching agent issue or
 * accounts flag; if the snapshot does not allow an action, nothing happens.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptAgentUpdateActionsServiceImpl(
  private val model: AgentPromptAgentUpdateModel,
  private val provisioning: AgentPromptProvisioningRequestService,
  private val trust: AgentPromptWorkspaceTrustRequestService,
  private val contextActions: AgentPromptAgentUpdateActionsService,
) : AgentPromptAgentUpdateActionsService {

  override fun onUserSelected(action: AgentPromptAgentUpdateActionId) {
    // The snapshot is read once, so all checks in one call see the same state even if the model
    // changes meanwhile.
    val snapshot = model.snapshot.value
    when (action) {
      AgentPromptAgentUpdateActionId.PROVISION -> if (snapshot.trust.trusted) provisioning.provision()
      AgentPromptAgentUpdateActionId.CANCEL -> if (snapshot.trust.trusted) provisioning.cancel()
      // This is the only branch with no trust check, because it is the way to gain trust.
      AgentPromptAgentUpdateActionId.TRUST_WORKSPACE -> trust.requestTrust()
      AgentPromptAgentUpdateActionId.USE_TERMINAL,
      AgentPromptAgentUpdateActionId.USE_CHAT,
      AgentPromptAgentUpdateActionId.CHECK_AGAIN,
      AgentPromptAgentUpdateActionId.RETRY_CATALOG -> if (snapshot.trust.trusted) contextActions.onUserSelected(action)

      // Any agent issue is enough here, whatever its reason.
      AgentPromptAgentUpdateActionId.OPEN_AGENTS ->
        if (snapshot.trust.trusted && snapshot.agentIssue != null) contextActions.onUserSelected(action)

      AgentPromptAgentUpdateActionId.OPEN_ACCOUNTS ->
        if (snapshot.trust.trusted && snapshot.opensAccounts) contextActions.onUserSelected(action)

      // A missing issue or reason makes the safe-call chain null, and null is not equal to true,
      // so the action is dropped.
      AgentPromptAgentUpdateActionId.RETRY_CHECKOUT ->
        if (snapshot.trust.trusted && snapshot.agentIssue?.reason?.offersCheckoutRetry == true) {
          contextActions.onUserSelected(action)
        }

      // This is forwarded only for a trusted workspace with a
      // cloud-options issue.
      AgentPromptAgentUpdateActionId.RETRY_CLOUD_OPTIONS ->
        if (snapshot.trust.trusted && snapshot.agentIssue?.reason is AgentPromptAgentIssueReason.CloudOptionsUnavailable) {
          contextActions.onUserSelected(action)
        }

      // Enabling is forwarded only when the issue reason is Disabled.
      AgentPromptAgentUpdateActionId.ENABLE_AGENT -> if (snapshot.trust.trusted) {
        when (snapshot.agentIssue?.reason) {
          AgentPromptAgentIssueReason.Disabled -> contextActions.onUserSelected(action)
          // Every other reason, and having no issue at all, does nothing, so selecting enable in
          // those states is ignored.
          AgentPromptAgentIssueReason.CatalogUnavailable,
          AgentPromptAgentIssueReason.NoAgent,
          AgentPromptAgentIssueReason.NoSurface,
          AgentPromptAgentIssueReason.ChatModeInactive,
          AgentPromptAgentIssueReason.Unavailable,
          AgentPromptAgentIssueReason.PolicyBlocked,
          AgentPromptAgentIssueReason.CliNotFound,
          AgentPromptAgentIssueReason.ChainedSessionUnsupported,
          AgentPromptAgentIssueReason.OrganizationWorkspaceRequired,
          is AgentPromptAgentIssueReason.CheckoutBlocked,
          is AgentPromptAgentIssueReason.OrganizationBlocked,
          is AgentPromptAgentIssueReason.OrganizationPolicyUnavailable,
          is AgentPromptAgentIssueReason.CloudOptionsUnavailable,
          null -> Unit
        }
      }
    }
  }
}
