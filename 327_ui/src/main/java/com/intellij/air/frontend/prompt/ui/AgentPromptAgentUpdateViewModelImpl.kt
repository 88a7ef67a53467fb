/*
 * Turns each snapshot of the source model into banner view state through the presentation
 * strategy, then folds successive states so that retainable banners can outlive a resolution that
 * does not replace them. User selections are checked against the current state's enabled actions.
 * PROVISION and USE_TERMINAL also report a consent outcome when a consent-bearing provisioning
 * banner offers that action. The selection is then handed to the actions service. Consent
 * reporting needs both a consent context provider and a banner consent step; without either it
 * does nothing.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.onboarding.AirOnboardingState
import com.intellij.air.frontend.core.statistics.AgentConsentContext
import com.intellij.air.frontend.core.statistics.AgentFrontendOnboardingElement
import com.intellij.air.frontend.core.statistics.reportAgentConsent
import com.intellij.air.frontend.core.statistics.sendAgentConsentReport
import com.intellij.air.shared.core.foldState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.statistics.AgentConsentOutcome
import com.intellij.air.shared.session.AgentConsentReportAction
import com.intellij.air.shared.session.AgentConsentReportDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptAgentUpdateViewModelImpl<T>(
  model: AgentPromptAgentUpdateSourceModel<T>,
  private val actions: AgentPromptAgentUpdateActionsService,
  override val scope: CoroutineScope,
  presentation: AgentPromptAgentUpdatePresentationStrategy<T>,
  private val onboarding: AirOnboardingState? = null,
  private val consent: (() -> AgentConsentContext)? = null,
  private val sendConsent: (CoroutineScope, AgentConsentReportDto) -> Unit = ::sendAgentConsentReport,
) : AgentPromptAgentUpdateViewModel {
  private val resolved = model.snapshot.mapState { snapshot -> snapshot.resolve(presentation) }
  /**
   * The initial value clears retainsPrevious, so the first state exposed holds only banners of the
   * current resolution; later states are combined with the previous one by foldBanners.
   */
  override val state: StateFlow<AgentPromptAgentUpdateBannersViewState> = resolved.foldState(
    initial = resolved.value.copy(retainsPrevious = false),
    fold = ::foldBanners,
  )

  override fun onUserSelected(action: AgentPromptAgentUpdateActionId) {
    // Selections arriving after the scope is cancelled are dropped, and neither telemetry nor the
    // actions service sees them.
    if (!scope.isActive) return
    // An action that is absent from the current state or disabled is ignored silently.
    if (state.value.actions.none { it.id == action && it.enabled }) return
    if (action == AgentPromptAgentUpdateActionId.USE_TERMINAL) {
      onboarding?.reportElementClicked(AgentFrontendOnboardingElement.CONTINUE_IN_TERMINAL)
    }
    // Only PROVISION and USE_TERMINAL map to an outcome, so only they trigger the banner lookup
    // and a Finished report.
    val outcome = consentOutcome(action)
    val banner = if (outcome != null) consentBanner(action) else null
    if (banner != null) {
      reportConsent(banner, AgentConsentReportAction.Finished(outcome))
    }
    // Delegation happens after any consent report, and whether or not a consent banner was found.
    actions.onUserSelected(action)
  }

  override fun onConsentShown(banner: AgentPromptProvisioningBannerState) {
    reportConsent(banner, AgentConsentReportAction.Shown)
  }

  override fun onConsentDocumentOpened(banner: AgentPromptProvisioningBannerState) {
    reportConsent(banner, AgentConsentReportAction.DocumentOpened)
  }

  private fun consentOutcome(action: AgentPromptAgentUpdateActionId): AgentConsentOutcome? = when (action) {
    AgentPromptAgentUpdateActionId.PROVISION -> AgentConsentOutcome.ACCEPTED
    AgentPromptAgentUpdateActionId.USE_TERMINAL -> AgentConsentOutcome.DECLINED_TO_TERMINAL
    else -> null
  }

  /**
   * Returns the provisioning part of the first banner that has a consent step and whose own action
   * list contains the action.
   */
  private fun consentBanner(action: AgentPromptAgentUpdateActionId): AgentPromptProvisioningBannerState? =
    state.value.banners.firstNotNullOfOrNull { banner ->
      val provisioning = banner.provisioning ?: return@firstNotNullOfOrNull null
      provisioning.takeIf { it.consent != null && banner.actions.any { it.id == action } }
    }

  private fun reportConsent(banner: AgentPromptProvisioningBannerState, action: AgentConsentReportAction) {
    // Reporting is optional: without a context provider or without a consent step on the banner,
    // nothing is sent.
    val contextProvider = consent ?: return
    val step = banner.consent ?: return
    scope.reportAgentConsent(
      consent = contextProvider(),
      action = action,
      targetId = banner.targetId,
      kind = step.documentKind,
      isInstalled = step.isInstalled,
      send = sendConsent,
    )
  }

  // Keeps retainable banners of the previous state whose slot the next state does not fill.
  private fun foldBanners(
    previous: AgentPromptAgentUpdateBannersViewState,
    next: AgentPromptAgentUpdateBannersViewState,
  ): AgentPromptAgentUpdateBannersViewState {
    // Example: previous [A in slot 1, B in slot 2], both retainable, and next [C in slot 1] with
    // retainsPrevious set gives [B, C]. A is dropped because slot 1 is filled.
    val retained = if (!next.retainsPrevious) {
      emptyList()
    }
    else {
      previous.banners.filter { retainedBanner ->
        retainedBanner.canRetainDuringResolution && next.banners.none { nextBanner -> nextBanner.slot == retainedBanner.slot }
      }
    }

    // Retained banners come before the new ones, and retainsPrevious is cleared so the merged
    // state is not treated as asking for retention again.
    return next.copy(
      banners = retained + next.banners,
      retainsPrevious = false,
    )
  }
}
