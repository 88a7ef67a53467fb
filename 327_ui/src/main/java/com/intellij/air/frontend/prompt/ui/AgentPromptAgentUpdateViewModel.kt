/*
 * The UI observes state and reports chosen actions; both consent callbacks default to doing
 * nothing, so implementers override them only as needed.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromptAgentUpdateViewModel {
  val scope: CoroutineScope
  val state: StateFlow<AgentPromptAgentUpdateBannersViewState>
  fun onUserSelected(action: AgentPromptAgentUpdateActionId)
  fun onConsentShown(banner: AgentPromptProvisioningBannerState) {}
  fun onConsentDocumentOpened(banner: AgentPromptProvisioningBannerState) {}
}
