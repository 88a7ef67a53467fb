/*
 * Owns a new-session add-context view model and a toolbar that reaches it through the data
 * provider. showOffer passes a new offer to the view model and then refreshes the toolbar so its
 * actions re-read the state. The test accessors read the registered action's template presentation
 * or call the view model directly.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextActions
import com.intellij.openapi.actionSystem.ActionManager
import org.jetbrains.annotations.TestOnly
import javax.swing.Icon

internal class AgentPromptAddContextView {
  /**
   * A single view model serves both the toolbar and the test accessors.
   */
  private val viewModel = AgentPromptNewSessionAddContextViewModel()
  internal val component = AgentPromptContextToolbar(
    actionGroupId = "Air.Prompt.NewSession.AddContext.Group",
    dataProvider = AgentPromptAddContextDataProvider(viewModel),
  )

  fun showOffer(offer: AgentPromptAddContextOffer) {
    viewModel.offer(offer)
    // Without this refresh, the action's visibility and description could keep showing the
    // previous offer.
    component.requestActionsUpdate()
  }

  @get:TestOnly
  val textForTest: String? get() = ActionManager.getInstance().getAction(ADD_CONTEXT_ACTION_ID).templatePresentation.text

  @get:TestOnly
  val iconForTest: Icon? get() = ActionManager.getInstance().getAction(ADD_CONTEXT_ACTION_ID).templatePresentation.icon

  @TestOnly
  fun contextActionsForTest(): AgentPromptContextActions? = viewModel.contextActions()

  @TestOnly
  fun createPopupModelForTest(): AgentPromptAddContextPopupModel? = viewModel.createPopupModel()
}
