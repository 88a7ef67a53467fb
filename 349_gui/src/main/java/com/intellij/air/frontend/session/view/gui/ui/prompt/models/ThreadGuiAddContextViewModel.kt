/*
 * Adapts the thread prompt's context model to the add-context view model interface: always
 * available, placed above the button, with popup models built by the injected factory.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextPlacement
import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextPopupModel
import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThreadGuiAddContextViewModel(
  private val contextModel: ThreadGuiPromptContextModel,
  private val popupModelFactory: () -> AgentPromptAddContextPopupModel,
) : AgentPromptAddContextViewModel {
  /**
   * A constant flow that never emits false.
   */
  override val isAvailable: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow()

  override val explicitContextItemCount: StateFlow<Int>
    get() = contextModel.explicitContextItemCountState

  override val placement: AgentPromptAddContextPlacement = AgentPromptAddContextPlacement.ABOVE_BUTTON

  /**
   * Invokes the factory on every call rather than caching a popup model.
   */
  override fun createPopupModel(): AgentPromptAddContextPopupModel = popupModelFactory()
}
