/*
 * Turns the shared onboarding state into the composer's onboarding panel. `viewState` follows
 * `onboardingActive`, and `shown` stays true once the UI calls `onboardingShown`. Each click
 * handler first reports its element to the onboarding state and then acts through the actions
 * service or the agents page. Disabling the plugin asks for confirmation and stops if refused.
 */
package com.intellij.air.frontend.prompt.ui.onboarding

import com.intellij.air.frontend.core.onboarding.AirOnboardingState
import com.intellij.air.frontend.core.statistics.AgentFrontendOnboardingElement
import com.intellij.air.frontend.prompt.ui.AgentPromptAgentsPageService
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptComposerOnboardingViewModelImpl(
  private val onboarding: AirOnboardingState,
  private val actions: AgentPromptComposerOnboardingActionsService,
  private val agentsPage: AgentPromptAgentsPageService,
  override val scope: CoroutineScope,
) : AgentPromptComposerOnboardingViewModel {

  /**
   * Recomputed on every change of `onboardingActive`: true shows all three sections and false
   * hides them all.
   */
  override val viewState: StateFlow<AgentPromptComposerOnboardingViewState> =
    onboarding.onboardingActive.mapState(::agentPromptComposerOnboardingViewState)

  // Set once the onboarding has been shown and never reset, so it stays true even after
  // `onboardingActive` turns false.
  private val shownState = MutableStateFlow(false)
  override val shown: StateFlow<Boolean> = shownState.asStateFlow()

  override fun onboardingShown() {
    shownState.value = true
  }

  override fun openLearnMore(link: AgentPromptOnboardingLearnMoreLink) {
    // The intro link is reported as the top element and the footer link as the bottom one.
    onboarding.reportElementClicked(
      when (link) {
        AgentPromptOnboardingLearnMoreLink.INTRO -> AgentFrontendOnboardingElement.LEARN_MORE_TOP
        AgentPromptOnboardingLearnMoreLink.FOOTER -> AgentFrontendOnboardingElement.LEARN_MORE_BOTTOM
      })
    actions.openLearnMore(link)
  }

  override fun chooseAnotherAgent() {
    onboarding.reportElementClicked(AgentFrontendOnboardingElement.CHOOSE_ANOTHER_AGENT)

    // UNDISPATCHED runs `open()` on the calling thread until its first suspension, so opening
    // starts inside the click handler.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      agentsPage.open()
    }
  }

  override fun disablePlugin() {
    onboarding.reportElementClicked(AgentFrontendOnboardingElement.TURN_OFF_AI_PLUGIN)
    // The click is reported even when the user declines; declining leaves onboarding and the
    // plugin unchanged.
    if (!actions.confirmDisablePlugin()) return

    // Disabling the plugin completes the onboarding first.
    onboarding.complete()
    actions.disablePlugin()
  }
}
