/*
 * Shows one user prompt in a chat thread by keeping a PromptMessageView in sync with a
 * PromptViewModel. The panel holds a single immutable PromptMessageViewState, seeded from the view
 * model's current values. While the panel is showing, collectors replace that state one field at a
 * time and re-render the view only when the state actually changes. The panel also exposes its
 * text, timestamp, goal kind and edit data to other components through the message interfaces and
 * the UI data snapshot.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.EditableUserMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.GoalMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.TextMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.TimestampedMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiMessagePresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiUserPromptKind
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout

import javax.swing.JComponent

import kotlinx.coroutines.launch

internal class PromptMessagePanel(
  vm: PromptViewModel,
  initialPresentation: ThreadGuiMessagePresentation = ThreadGuiPresentation.chatLike(4).user,
) : OpaquePanel(BorderLayout()),
  UiDataProvider,
  TextMessageComponent,
  TimestampedMessageComponent,
  GoalMessageComponent,
  EditableUserMessageComponent {

  /**
   * Seeded from each flow's current value, so the first render already shows real data before any
   * collector runs.
   */
  private var state: PromptMessageViewState = PromptMessageViewState(
    prompt = vm.prompt.value,
    attachments = vm.attachments.value,
    skills = vm.skills.value,
    updatedAt = vm.updatedAt.value,
    kind = vm.kind.value,
    deliveryState = vm.followUpDeliveryState.value,
    unconfirmedAttemptId = vm.followUpUnconfirmedAttemptId.value,
  )
  /**
   * Retry clicks in the view go straight to the view model's retry methods; the panel does not
   * handle them.
   */
  private val view = PromptMessageView(
    component = this,
    initialState = state,
    threadId = vm.threadId,
    initialPresentation = initialPresentation,
    attachmentOpener = vm,
    onRetryFollowUp = vm::retryFollowUp,
    onForceRetryFollowUp = vm::forceRetryFollowUp,
  )
  /**
   * Stays false until the owner calls setLatestUserMessage; nothing in this panel derives it.
   */
  private var latestUserMessage = false
  internal var contextItems: List<ThreadGuiPromptContextItem> = vm.contextItems.value
  /**
   * A null editText makes editableMessageText fall back to the current prompt.
   */
  internal var editText: String? = vm.editText.value

  override val messageText: String
    get() = state.prompt

  override val messageUpdatedAt: Long
    get() = state.updatedAt

  override val isGoalMessage: Boolean
    get() = state.kind == ThreadGuiUserPromptKind.Goal

  override val isLatestUserMessage: Boolean
    get() = latestUserMessage

  override val editableMessageText: String
    get() = editText ?: state.prompt

  override val editableContextItems: List<ThreadGuiPromptContextItem>
    get() = contextItems

  init {
    add(view, BorderLayout.CENTER)
    subscribeToViewModel(vm)
  }

  fun setLatestUserMessage(latestUserMessage: Boolean) {
    this.latestUserMessage = latestUserMessage
  }

  fun applyPresentation(presentation: ThreadGuiMessagePresentation) {
    view.applyPresentation(presentation)
  }

  fun relocateFooterTo(host: JComponent?) {
    view.relocateFooterTo(host)
  }

  private fun subscribeToViewModel(vm: PromptViewModel) {
    // Each flow gets its own child coroutine, so a slow or idle flow does not hold up updates from
    // the others.
    launchOnShow(javaClass.simpleName) {
      launch { vm.prompt.collect { value -> updateState { it.copy(prompt = value) } } }
      launch { vm.updatedAt.collect { value -> updateState { it.copy(updatedAt = value) } } }
      launch { vm.kind.collect { value -> updateState { it.copy(kind = value) } } }
      launch { vm.attachments.collect { value -> updateState { it.copy(attachments = value) } } }
      launch { vm.skills.collect { value -> updateState { it.copy(skills = value) } } }
      launch { vm.followUpDeliveryState.collect { value -> updateState { it.copy(deliveryState = value) } } }
      launch { vm.followUpUnconfirmedAttemptId.collect { value -> updateState { it.copy(unconfirmedAttemptId = value) } } }
      // Context items and edit text are not part of the view state, so these two collectors update
      // the fields without re-rendering.
      launch { vm.contextItems.collect { value -> contextItems = value } }
      launch { vm.editText.collect { value -> editText = value } }
    }
  }

  private fun updateState(transform: (PromptMessageViewState) -> PromptMessageViewState) {
    val newState = transform(state)
    // Skipping equal states avoids needless re-renders. For example, a collector that first
    // re-emits the value used to seed the state produces an equal copy, so view.render is not
    // called.
    if (newState == state) return
    state = newState
    view.render(newState)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    sink[GuiMessageDataKeys.COPY_TO_CLIPBOARD_SOURCE] = CopyToClipboardSource {
      // A blank prompt yields null, so the copy action has no content to put on the clipboard.
      messageText?.takeIf { it.isNotBlank() }?.let { McpCopyContent(it) }
    }
  }
}
