/*
 * Contract the add-context toolbar action reads. It exposes availability and the selected item
 * count as state flows, a popup model factory, and a default showPopup that positions the popup by
 * placement.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.DataKey
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

@ApiStatus.Internal
interface AgentPromptAddContextViewModel {
  val isAvailable: StateFlow<Boolean>
  val explicitContextItemCount: StateFlow<Int>
  val placement: AgentPromptAddContextPlacement

  /**
   * Returns null when there is nothing to show; callers then skip the popup.
   */
  fun createPopupModel(): AgentPromptAddContextPopupModel?

  fun showPopup(
    model: AgentPromptAddContextPopupModel,
    anchor: JComponent,
  ) {
    // Only ABOVE_BUTTON passes true; BELOW_BUTTON passes false.
    showAgentPromptAddContextPopup(model, anchor, placement == AgentPromptAddContextPlacement.ABOVE_BUTTON)
  }

  companion object {
    val DATA_KEY: DataKey<AgentPromptAddContextViewModel> = DataKey.create("Air.Prompt.AddContext")
  }
}
