/*
 * Gathers the state holders, view models and services of an agent prompt palette into one
 * immutable bundle, so they can be handed around as a single constructor argument instead of
 * dozens. The class holds no logic: every value arrives through the constructor and none is
 * created, derived or checked here. Each value is therefore built elsewhere before this bundle
 * exists, and any links or call order between the models stay with their own code. The bundle
 * keeps references only and does not manage any member's lifetime.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.onboarding.AirOnboardingPageModel
import com.intellij.air.frontend.core.onboarding.AirOnboardingState
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningModelImpl
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerKey
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsService
import com.intellij.air.frontend.prompt.ui.send.AgentPromptSubmissionStateImpl
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel

import kotlin.Lazy

import kotlinx.coroutines.CoroutineScope

internal class AgentPromptPaletteModels(
  @JvmField val imageDropSupportScope: CoroutineScope,
  @JvmField val inlineContext: AgentPromptInlineContextController,
  @JvmField val sourceProjectResolver: com.intellij.air.frontend.prompt.ui.AgentPromptSourceProjectResolverService,
  @JvmField val agentChoicesModel: AgentPromptAgentChoicesModel,
  @JvmField val submissionState: AgentPromptSubmissionStateImpl,
  @JvmField val submission: AgentPromptSubmissionModel,
  @JvmField val submissionFeedback: AgentPromptSubmissionFeedbackModelImpl,
  @JvmField val launchDraftState: AgentPromptLaunchDraftStateImpl,
  @JvmField val agentSelectionState: AgentPromptAgentSelectionState,
  @JvmField val projectSelectorViewModel: AgentPromptProjectSelectorViewModel,
  @JvmField val completion: Lazy<AgentPromptCompletionFeatures>,
  @JvmField val contextState: AgentPromptPaletteContextState,
  @JvmField val draftState: AgentPromptPaletteDraftState,
  @JvmField val existingThreadController: AgentPromptExistingThreadState,
  @JvmField val targetSelectorViewModel: AgentPromptTargetSelectionViewModel,
  @JvmField val pinViewModel: AgentPromptPinViewModelImpl,
  @JvmField val optionsViewModel: com.intellij.air.frontend.prompt.ui.AgentPromptAgentOptionsViewModelImpl,
  @JvmField val libraryViewModel: AgentPromptLibraryViewModelImpl,
  @JvmField val preferencesChildren: AgentPromptPreferencesChildServiceImpl,
  @JvmField val workspaceTrust: com.intellij.air.frontend.prompt.ui.AgentPromptWorkspaceTrustModel,
  @JvmField val provisioningModel: AgentLaunchTargetProvisioningModelImpl,
  @JvmField val workspaceSettings: List<AgentPromptWorkspaceSettingsService>,
  @JvmField val workspaceSelection: AgentPromptWorkspaceSelectionServiceImpl,
  @JvmField val preferencesLaneState: AgentPromptPreferencesLaneStateImpl,
  @JvmField val preferencesHost: AirSessionPreferencesLaneViewModel,
  @JvmField val preferences: AirSessionPreferencesViewModel,
  @JvmField val launchViewModel: AgentPromptLaunchViewModelImpl,
  @JvmField val accessViewModel: AgentPromptAccessViewModel,
  @JvmField val applicationOnboarding: AirOnboardingState,
  @JvmField val onboardingPage: AirOnboardingPageModel?,
  @JvmField val footerState: AgentPromptFooterStateImpl,
  @JvmField val draftContextState: AgentPromptDraftContextState,
  @JvmField val contextTarget: AgentPromptContextTargetModelImpl,
  @JvmField val contextEntries: AgentPromptContextEntriesModelImpl,
  @JvmField val draftContext: AgentPromptDraftContextModelImpl,
  @JvmField val sendAvailability: AgentPromptSendAvailabilityModelImpl,
  @JvmField val submitService: AgentPromptPaletteSubmitServiceImpl,
  @JvmField val paletteViewModel: AgentPromptComposerFormViewModelImpl,
  @JvmField val composerKey: AgentNewSessionComposerKey?,
)
