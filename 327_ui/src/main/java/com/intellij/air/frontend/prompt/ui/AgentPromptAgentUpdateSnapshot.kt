/*
 * Immutable input to the banner presentation strategy, bundling provisioning, trust, terms and the
 * optional issue, logo, onboarding target and organization policy, which defaults to Open.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningSnapshot
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

@ApiStatus.Internal
data class AgentPromptAgentUpdateSnapshot(
  val provisioning: AgentLaunchTargetProvisioningSnapshot,
  val trust: AgentPromptWorkspaceTrust,
  val terms: AirJbAiTermsOfServiceState,
  val agentIssue: AgentPromptAgentIssue? = null,
  val agentLogo: Icon? = null,
  /** Target installed during initial onboarding; its installing banner blocks sending. */
  val initialSourceTarget: AgentLaunchTargetId? = null,
  val organizationPolicy: AgentPromptOrganizationPolicy = AgentPromptOrganizationPolicy.Open,
) {
  /**
   * True if the issue reason or the organization policy opens accounts; without an issue, only the
   * policy decides.
   */
  val opensAccounts: Boolean
    get() = agentIssue?.reason?.opensAccounts == true || organizationPolicy.opensAccounts
}
