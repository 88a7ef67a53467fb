/*
 * Shows a plan tool call as a card with a header action bar and re-renders it each time the view
 * model's state emits. The constructor builds the actions, then the card, adds the card and
 * subscribes. State is collected only while the view is showing and applied on the EDT. The view
 * also exposes the plan's markdown and itself to actions through the data context.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.PlanMessageComponent
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.PlanViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanView(private val planViewModel: PlanViewModel) : MessageBlockView<PlanViewModel>(), UiDataProvider, PlanMessageComponent {
  /**
   * Must stay above card, because card's initializer reads it and Kotlin runs property
   * initializers in declaration order.
   */
  private val actions = createHeaderActions()
  private val card = PlanBlockCard(actions = actions)
  override val suggestedFileName: String = "plan.md"

  init {
    add(card.component, BorderLayout.CENTER)
    subscribeToViewModel()
  }

  override val viewModel: PlanViewModel
    get() = planViewModel

  override val messageText: String?
    get() = planViewModel.markdown

  override val canOpenInEditor: Boolean
    get() = messageText != null

  override fun openInEditor() {
    planViewModel.openInEditor(suggestedFileName)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // Actions in the header group target this view, and they find it through this key.
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
  }

  private fun subscribeToViewModel() {
    // launchOnShow ties the collection to the component being shown, so a hidden view stops
    // rendering.
    launchOnShow(javaClass.simpleName) {
      launch {
        planViewModel.state.collect { state ->
          withContext(Dispatchers.EDT) {
            render(state)
          }
        }
      }
    }
  }

  private fun render(state: ToolModelState) {
    card.update(state)
    card.component.accessibleContext.accessibleName = card.accessibleName(state)
    // The card's content and size can change with each state, so layout is redone before
    // repainting.
    revalidate()
    repaint()
  }

  private fun createHeaderActions(): MessageActionsBlock {
    // A missing or non-group action fails construction of the view instead of leaving the header
    // empty.
    val actionGroup = ActionManager.getInstance().getAction("Air.ThreadGui.Plan.Actions") as? ActionGroup
                      ?: throw IllegalArgumentException("Action group Air.ThreadGui.Plan.Actions is not registered")
    return MessageActionsBlock(
      targetComponent = this,
      actionGroup = actionGroup,
    ).also {
      it.accessibleContext.accessibleName = ThreadGuiBundle.message("thread.gui.plan.actions.accessible.name")
    }
  }
}
