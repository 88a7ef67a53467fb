/*
 * Wires the agent update banners in two steps. createAgentPromptAgentUpdateModel builds the model
 * from provisioning, trust, issue, agent choices and organization policy, adding the terms manager
 * and a logo model. createAgentPromptAgentUpdateViewModel wraps that model with an actions
 * service, which combines a provisioning request service with the trust and issue action services,
 * and with the presentation strategy. The model from the first function is meant to be passed to
 * the second, and both functions obtain the terms manager through getInstance.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.onboarding.AirOnboardingState
import com.intellij.air.frontend.core.statistics.AgentConsentContext
import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningModel
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningRunState
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * launch and aiSource default to null and are passed through unchanged; the logo model reads the
 * same provisioning model as the update model.
 */
@ApiStatus.Internal
fun createAgentPromptAgentUpdateModel(
  provisioning: AgentLaunchTargetProvisioningModel,
  trust: AgentPromptWorkspaceTrustModel,
  issue: AgentPromptAgentIssueModel,
  agents: AgentPromptAgentChoicesModel,
  organizationPolicy: AgentPromptOrganizationPolicyModel,
  launch: AgentPromptSelectedLaunchRouteModel? = null,
  aiSource: AirAiSourceService? = null,
): AgentPromptAgentUpdateModel = AgentPromptAgentUpdateModelImpl(
  provisioning = provisioning,
  trust = trust,
  terms = AirJbAiTermsOfServiceManager.getInstance(),
  issue = issue,
  provisioningLogo = AgentPromptProvisioningLogoModelImpl(
    provisioning,
    agents,
    AgentLaunchTargetPresentationService.getInstance(),
  ),
  launch = launch,
  aiSource = aiSource,
  organizationPolicy = organizationPolicy,
)

/**
 * The same model instance goes to the view model and its actions service, so both work on one
 * state. presentation accepts any strategy over a supertype of the snapshot because of in. consent
 * is passed as a function and is not invoked here.
 */
@ApiStatus.Internal
fun createAgentPromptAgentUpdateViewModel(
  project: Project,
  scope: CoroutineScope,
  model: AgentPromptAgentUpdateModel,
  provisioning: AgentLaunchTargetProvisioningModel,
  runs: AgentLaunchTargetProvisioningRunState,
  trust: AgentPromptWorkspaceTrustRequestService,
  issueActions: AgentPromptAgentUpdateActionsService,
  presentation: AgentPromptAgentUpdatePresentationStrategy<in AgentPromptAgentUpdateSnapshot>,
  onboarding: AirOnboardingState? = null,
  consent: () -> AgentConsentContext,
): AgentPromptAgentUpdateViewModelImpl<AgentPromptAgentUpdateSnapshot> = AgentPromptAgentUpdateViewModelImpl(
  model = model,
  actions = AgentPromptAgentUpdateActionsServiceImpl(
    model = model,
    provisioningRequests = createAgentPromptProvisioningRequestService(
      project = project,
      scope = scope,
      provisioning = provisioning,
      runs = runs,
      terms = AirJbAiTermsOfServiceManager.getInstance(),
    ),
    trust = trust,
    issueActions = issueActions,
  ),
  scope = scope,
  presentation = presentation,
  onboarding = onboarding,
  consent = consent,
)
