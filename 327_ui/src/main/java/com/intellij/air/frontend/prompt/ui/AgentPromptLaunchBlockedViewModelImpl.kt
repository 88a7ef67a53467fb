/*
 * Works out which launch block, if any, to show for the prompt from the launch state, the submit
 * target and workspace trust. That block is exposed as a banner and as blocked cloud repository
 * access. The banner is rebuilt whenever authorization attempts change while a block is shown.
 * Choosing an offer looks its step up in the current banner, sends telemetry for link steps and
 * hands the action to the actions service.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.PromptTargetMode
import com.intellij.air.frontend.prompt.ui.cloud.AirCloudRepositoryAuthorizationService
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptLaunchBlockCause
import com.intellij.air.shared.session.AirCloudRepositoryAccess
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptLaunchBlockedViewModelImpl(
  launch: AgentPromptLaunchViewModel,
  target: AgentPromptSubmitTargetModel,
  trust: AgentPromptWorkspaceTrustModel,
  private val authorization: () -> AirCloudRepositoryAuthorizationService,
  private val actions: AgentPromptLaunchBlockedActionsService,
  private val telemetry: AgentPromptCloudFunnelTelemetryService,
  override val scope: CoroutineScope,
) : AgentPromptLaunchBlockedViewModel {
  /**
   * A block is shown only for new threads with no extension tab and when workspace trust does not
   * already block submit. Existing threads never show one.
   */
  private val shownBlock: StateFlow<AgentPromptGenerationSettingsLookupResult.LaunchBlocked?> =
    combineState(launch.state, target.state, trust.trust) { state, submitTarget, workspaceTrust ->
      when (submitTarget.mode) {
        PromptTargetMode.NEW_THREAD ->
          state.availability.launchBlocked.takeIf { submitTarget.extensionTab == null && !workspaceTrust.blocksSubmit }
        PromptTargetMode.EXISTING_THREAD -> null
      }
    }

  /**
   * With no block, a constant null flow is used, so the authorization service is fetched and its
   * attempts observed only while a block is shown.
   */
  override val banner: StateFlow<AgentPromptLaunchBlockedBanner?> =
    shownBlock.flatMapState { blocked ->
      if (blocked == null) {
        MutableStateFlow(null)
      }
      else {
        authorization().attempts.mapState { attempts ->
          agentPromptLaunchBlockedBanner(blocked, attempts)
        }
      }
    }

  /**
   * Only a cloud repository access cause yields a value. Checkout and organization causes map to
   * null.
   */
  override val repositoryAccess: StateFlow<AirCloudRepositoryAccess.Blocked?> =
    shownBlock.mapState { blocked ->
      when (val cause = blocked?.cause) {
        is AgentPromptLaunchBlockCause.CloudRepositoryAccess -> cause.access
        null, is AgentPromptLaunchBlockCause.Checkout, AgentPromptLaunchBlockCause.Organization -> null
      }
    }

  /**
   * The id is matched against the current banner's offers, so an id from an outdated banner ends
   * in the warning branch. Recheck steps send no telemetry.
   */
  override fun onOffer(stepId: String) {
    when (val step = banner.value?.offers?.firstOrNull { it.step.id == stepId }?.step) {
      is AgentPromptLaunchBlockedStep.Authorize -> {
        reportLinkClick()
        actions.authorize(step.repositoryUrl)
      }
      is AgentPromptLaunchBlockedStep.OpenPage -> {
        reportLinkClick()
        actions.openPage(step.url)
      }
      is AgentPromptLaunchBlockedStep.Recheck -> actions.recheck(step.repositoryUrl)
      null -> LOG.warn("The launch-blocked banner no longer offers $stepId")
    }
  }

  private fun reportLinkClick() {
    // Sends telemetry only when the shown block is caused by cloud repository access.
    repositoryAccess.value?.let(telemetry::onboardingLinkClicked)
  }

  private companion object {
    val LOG = logger<AgentPromptLaunchBlockedViewModelImpl>()
  }
}
