/*
 * Shows a plan tool result as a card holding a header action toolbar and a markdown body, and
 * exposes the plan to copy and open-in-editor actions. Each view model state is collected on the
 * EDT and passed to render, which sets the card's accessible name and updates the card.
 * uiDataSnapshot publishes this component, its message facts and, for non-blank text, a clipboard
 * source for actions to look up.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.plan

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageFacts
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.messages.OpenInEditorMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.messages.TextMessageComponent
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.PlanViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Block that renders a plan as a card with a [MarkdownPanel] body.
 *
 * The header actions come from the `Air.ThreadGui.Plan.Actions` action group.
 */
class PlanView(
  override val viewModel: PlanViewModel,
  parentScope: CoroutineScope,
) : MessageBlockView<PlanViewModel>(parentScope), UiDataProvider, TextMessageComponent, OpenInEditorMessageComponent {

  /**
   * This is declared before card because the card takes it. Construction fails if the action group
   * is not registered.
   */
  private val actions = createHeaderActions()
  /**
   * The panel is bound to lifeScope so its work ends with this view, and input commands are
   * enabled in the rendered text.
   */
  private val markdown = MarkdownPanel(
    owner = this,
    parentScope = lifeScope,
    chatSessionContext = viewModel.chatSessionContext,
    enableInputCommands = true,
  ).apply {
    border = JBUI.Borders.empty()
  }

  private val card = PlanBlockCard(actions, markdown)

  /**
   * Suggested filename used when opening the plan in an editor.
   */
  val suggestedFileName: String = "plan.md"

  init {
    // The card is attached before subscribing, so the first render updates a component that is
    // already in this view.
    add(card.component, BorderLayout.CENTER)
    subscribeToViewModel()
  }

  override fun getMessageText(): String? = viewModel.markdown

  /**
   * True when there is markdown text or a plan file path, so a plan that only exists as a file can
   * still be opened.
   */
  override val canOpenInEditor: Boolean
    get() = messageText != null || viewModel.planFilePath != null

  override fun openInEditor(gesture: AirOpenGesture) {
    viewModel.openInEditor(suggestedFileName, gesture)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    sink[GuiMessageDataKeys.MESSAGE_FACTS] = GuiMessageFacts(this, 0L, messageText = messageText, canOpenInEditor = canOpenInEditor)
    // Copy is offered only for non-blank text. The lambda captures the text as it was when the
    // snapshot was taken.
    messageText?.takeIf { it.isNotBlank() }?.let { text ->
      sink[GuiMessageDataKeys.COPY_TO_CLIPBOARD] = CopyToClipboardSource({ CopyContent(text) }).snapshot()
    }
  }

  private fun subscribeToViewModel() {
    // UNDISPATCHED begins collecting right away in the caller until the first suspension.
    // collectLatest cancels a render that is still suspended when a newer state arrives.
    lifeScope.launch(Dispatchers.EDT, CoroutineStart.UNDISPATCHED) {
      viewModel.state.collectLatest { state ->
        render(state)
      }
    }
  }

  private suspend fun render(state: ToolModelState) {
    card.component.accessibleContext.accessibleName = card.accessibleName(state)
    card.update(state)
    // Relayout and repaint are needed because the card's size or content may have changed.
    revalidate()
    repaint()
  }

  private fun createHeaderActions(): MessageActionsBlock {
    // The safe cast yields null for a missing action or a non-group action, and requireNotNull
    // turns that into an IllegalArgumentException with the message below.
    val group = requireNotNull(ActionManager.getInstance()
                                 .getAction("Air.ThreadGui.Plan.Actions") as? ActionGroup) {
      "Action group Air.ThreadGui.Plan.Actions is not registered"
    }
    return MessageActionsBlock(
      hostComponent = this,
      actionGroup = group,
    ).also {
      it.accessibleContext.accessibleName = ThreadGuiBundle.message("thread.gui.plan.actions.accessible.name")
    }
  }
}
