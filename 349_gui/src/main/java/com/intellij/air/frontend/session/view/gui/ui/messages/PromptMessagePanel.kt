/*
 * Shows one user prompt in a chat transcript by mirroring a PromptViewModel into a
 * PromptMessageViewState that a PromptMessageView renders. The panel seeds the state from the
 * model's current values and builds the view from it. It then registers a handler per model field
 * on lifeScope; each handler copies the new value into the state, and the view re-renders only
 * when the result differs. Edit text is kept outside the state, so changing it never re-renders.
 * uiDataSnapshot exposes the component, facts about the message and a copy source to the action
 * system, and dispose cancels the scope that holds every subscription.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.actions.CopyToClipboardSource
import com.intellij.air.frontend.session.view.gui.ui.actions.EditableUserMessage
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageFacts
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiMessagePresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiUserPromptKind
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.util.concurrency.ThreadingAssertions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.awt.BorderLayout
import javax.swing.JComponent

internal class PromptMessagePanel(
  vm: PromptViewModel,
  sessionScope: CoroutineScope,
  readiness: TranscriptReadiness,
  initialPresentation: ThreadGuiMessagePresentation = ThreadGuiPresentation.chatLike(4).user,
) : OpaquePanel(BorderLayout()), UiDataProvider, TextMessageComponent, Disposable {
  /**
   * Scope for the view and every subscription below; dispose cancels it.
   */
  private val lifeScope = viewLifeScope(sessionScope, javaClass.simpleName)
  /**
   * Filled from the model's current values so the view starts correct before any update arrives.
   * It must be declared before view, because Kotlin initialises properties in order and view reads
   * it as initialState.
   */
  private var state = PromptMessageViewState(
    prompt = vm.prompt.value,
    attachments = vm.attachments.value,
    skills = vm.skills.value,
    skillPresentations = vm.skillPresentations.value,
    updatedAt = vm.updatedAt.value,
    kind = vm.kind.value,
    followUpDeliveryState = vm.followUpDeliveryState.value,
    followUpUnconfirmedAttemptId = vm.followUpUnconfirmedAttemptId.value,
    contextItems = vm.contextItems.value,
  )
  /**
   * Both host and parentDisposable are this panel, so the view's lifetime is tied to the panel's
   * disposal.
   */
  private val view = PromptMessageView(
    host = this,
    initialState = state,
    parentDisposable = this,
    scope = lifeScope,
    readiness = readiness,
    transcript = vm.transcript,
    initialPresentation = initialPresentation,
    attachmentOpener = vm,
    onEditAttachments = vm::promptAttachmentPaths,
    findAttachmentOpener = vm::findAttachmentOpener,
    issueLinkProject = vm.issueLinkProject,
  )
  /**
   * Set from outside this class; it is only reported as isLatestMessage in uiDataSnapshot.
   */
  var isLatestUserMessage: Boolean = false
  override val messageText: String
    get() = state.prompt
  val messageUpdatedAt: Long
    get() = state.updatedAt
  val isGoalMessage: Boolean
    get() = state.kind == ThreadGuiUserPromptKind.Goal
  /**
   * Declared before init so it holds the model's value before the editText subscription is
   * registered.
   */
  private var editText: String? = vm.editText.value

  /**
   * With editText "fix it" and prompt "Fix the bug", this returns "fix it" and editableDisplayText
   * returns "Fix the bug"; with editText null, this returns the prompt and the display text is
   * null.
   */
  val editableMessageText: String
    get() = editText ?: state.prompt

  // The prompt is shown as display text only when a separate edit text is present
  val editableDisplayText: String?
    get() = if (editText != null) state.prompt else null

  val editableContextItems: List<ThreadGuiPromptContextItem>
    get() = state.contextItems

  /**
   * Runs after all property initialisers, so state, view and editText exist before any handler can
   * fire.
   */
  init {
    add(view, BorderLayout.CENTER)
    subscribeToViewModel(vm)
  }

  fun applyPresentation(presentation: ThreadGuiMessagePresentation) {
    view.applyPresentation(presentation)
  }

  /**
   * Must run on the event dispatch thread; cancelling lifeScope ends every renderEach
   * subscription.
   */
  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    lifeScope.cancel()
  }

  fun relocateFooterTo(host: JComponent?) {
    view.relocateFooterTo(host)
  }

  private fun subscribeToViewModel(vm: PromptViewModel) {
    lifeScope.renderEach(vm.prompt) { text ->
      updateState { it.copy(prompt = text) }
    }
    lifeScope.renderEach(vm.updatedAt) { updatedAt ->
      updateState { it.copy(updatedAt = updatedAt) }
    }
    lifeScope.renderEach(vm.kind) { kind ->
      updateState { it.copy(kind = kind) }
    }
    lifeScope.renderEach(vm.attachments) { attachments ->
      updateState { it.copy(attachments = attachments) }
    }
    lifeScope.renderEach(vm.skills) { skills ->
      updateState { it.copy(skills = skills) }
    }
    lifeScope.renderEach(vm.skillPresentations) { skillPresentations ->
      updateState { it.copy(skillPresentations = skillPresentations) }
    }
    lifeScope.renderEach(vm.followUpDeliveryState) { deliveryState ->
      updateState { it.copy(followUpDeliveryState = deliveryState) }
    }
    lifeScope.renderEach(vm.followUpUnconfirmedAttemptId) { attemptId ->
      updateState { it.copy(followUpUnconfirmedAttemptId = attemptId) }
    }
    lifeScope.renderEach(vm.contextItems) { contextItems ->
      updateState { it.copy(contextItems = contextItems) }
    }
    // Only the field is updated here, with no render, because the edit text is read on demand by
    // the editable* getters.
    lifeScope.renderEach(vm.editText) { text ->
      editText = text
    }
  }

  /**
   * The equality check skips a render when the transform leaves the state unchanged, for example
   * when the same prompt text arrives again.
   */
  private fun updateState(transform: (PromptMessageViewState) -> PromptMessageViewState) {
    val nextState = transform(state)
    if (nextState == state) return
    state = nextState
    view.render(nextState)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    sink[GuiMessageDataKeys.MESSAGE_FACTS] = GuiMessageFacts(
      messageComponent = this,
      messageUpdatedAt = messageUpdatedAt,
      goalMessage = isGoalMessage,
      editableUserMessage = EditableUserMessage(
        isLatestMessage = isLatestUserMessage,
        text = editableMessageText,
        contextItems = editableContextItems,
        displayText = editableDisplayText,
      ),
    )
    // A blank prompt such as "   " yields null here, so no copy content is offered.
    sink[GuiMessageDataKeys.COPY_TO_CLIPBOARD] = CopyToClipboardSource({
      messageText.takeIf { it.isNotBlank() }?.let(::CopyContent)
    }).snapshot()
  }
}
