/*
 * Builds one always-available snapshot StateFlow for the agent-update UI. It combines
 * provisioning, trust, terms and agent-issue state, then adds the logo, initial AI source target
 * and organization policy one field at a time. Missing optional collaborators are replaced by
 * constant flows, so every field still has a value.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningModel
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.supportsAiSourceSelection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptAgentUpdateModelImpl(
  provisioning: AgentLaunchTargetProvisioningModel,
  trust: AgentPromptWorkspaceTrustModel,
  terms: AirJbAiTermsOfServiceManager,
  agentIssue: AgentPromptAgentIssueModel,
  logo: AgentPromptProvisioningLogoModel,
  launch: AgentPromptSelectedLaunchRouteModel? = null,
  aiSource: AirAiSourceService? = null,
  organizationPolicy: AgentPromptOrganizationPolicyModel? = null,
) : AgentPromptAgentUpdateModel {

  /**
   * Without a policy model, the policy stays Open forever.
   */
  private val policy = organizationPolicy?.state ?: MutableStateFlow(AgentPromptOrganizationPolicy.Open)

  /**
   * The target is derived only when both the launch route model and the AI source service are
   * given; otherwise it is always null.
   */
  private val initialSourceTarget: StateFlow<AgentLaunchTargetId?> = if (launch != null && aiSource != null) {
    // flatMapState follows the inner flow of the current route, so a route change drops the
    // previous agent's configuration.
    launch.route.flatMapState { route ->
      if (route == null || !route.supportsAiSourceSelection) {
        MutableStateFlow(null)
      } else {
        aiSource.configurationForAgent(route.agentId).mapState { it.toInitialSourceTarget(route) }
      }
    }
  } else {
    MutableStateFlow(null)
  }

  /**
   * The four base flows fill the snapshot constructor in argument order, and each later
   * combineState overwrites one field through copy. A change in any source emits a new snapshot.
   */
  override val snapshot: StateFlow<AgentPromptAgentUpdateSnapshot> =
    combineState(provisioning.snapshot, trust.trust, terms.state, agentIssue.issue, ::AgentPromptAgentUpdateSnapshot)
      .combineState(logo.logo) { snapshot, agentLogo -> snapshot.copy(agentLogo = agentLogo) }
      .combineState(initialSourceTarget) { snapshot, target ->
        snapshot.copy(initialSourceTarget = target)
      }
      .combineState(policy) { snapshot, organization ->
        snapshot.copy(organizationPolicy = organization)
      }
}
