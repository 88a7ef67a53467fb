/*
 * Keeps the latest add-context offer in a state flow and derives availability, popups and context
 * actions from it. offer replaces the current offer. Until an offer arrives, the control reports
 * available, but createPopupModel and contextActions return null.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextActions
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AgentPromptNewSessionAddContextViewModel : AgentPromptAddContextViewModel {
  private val currentOffer = MutableStateFlow<AgentPromptAddContextOffer?>(null)
  override val isAvailable = currentOffer.mapState { it?.available ?: true }
  override val explicitContextItemCount: StateFlow<Int> = MutableStateFlow(0).asStateFlow()
  override val placement = AgentPromptAddContextPlacement.BELOW_BUTTON

  override fun createPopupModel(): AgentPromptAddContextPopupModel? {
    // An offer marked unavailable yields no popup, even if it carries a popup factory.
    return currentOffer.value?.takeIf { it.available }?.popupModel?.invoke()
  }

  fun contextActions(): AgentPromptContextActions? {
    return currentOffer.value?.contextActions?.invoke()
  }

  fun offer(offer: AgentPromptAddContextOffer) {
    currentOffer.value = offer
  }
}
