package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Composer adapter over [AgentPromptAgentUpdateViewModel]. It exposes the agent-update
 * banner only while the composer banners mark it visible, and forwards only the actions
 * that the visible banner offers.
 */
@ApiStatus.Internal
class AgentPromptComposerAgentUpdateViewModelImpl(
  composer: AgentPromptComposerStateModel,
  private val actions: AgentPromptAgentUpdateViewModel,
) : AgentPromptAgentUpdateViewModel {
  override val scope: CoroutineScope = actions.scope

  /**
   * While agentUpdateVisible is false, a default state is emitted, so the agent-update banner
   * content is never exposed while it is hidden.
   */
  override val state: StateFlow<AgentPromptAgentUpdateBannersViewState> =
    composer.state.mapState { current ->
      if (current.banners.agentUpdateVisible) {
        current.banners.agentUpdate
      }
      else {
        AgentPromptAgentUpdateBannersViewState()
      }
    }

  /**
   * Selections that the visible banner does not offer are ignored. This includes clicks that
   * arrive after the banner was hidden.
   */
  override fun onUserSelected(action: AgentPromptAgentUpdateActionId) {
    val current = state.value
    if (current.isVisible && current.actions.any { it.id == action }) {
      actions.onUserSelected(action)
    }
  }

  /**
   * Consent callbacks are forwarded without the visibility check.
   */
  override fun onConsentShown(banner: AgentPromptProvisioningBannerState) {
    actions.onConsentShown(banner)
  }

  override fun onConsentDocumentOpened(banner: AgentPromptProvisioningBannerState) {
    actions.onConsentDocumentOpened(banner)
  }
}
