/*
 * Turns one chat message view model into a mounted row. The message kind picks both the display
 * role and the content panel. The two are wrapped in a ChatMessageRowView, and the row's component
 * is then tagged with semantic client properties keyed by the view model's render row id.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ThreadGuiMountedRowRole
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.presentation.ChatMessageRowView
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiMessageRole
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.ApiStatus

/**
 * Thread role: adapts chat message view models into role-specific message toolkit panels and row views.
 * Main collaborators: ChatMessageViewModel subtypes, PromptViewModel, AgentMessageViewModel, FailureMessageViewModel, PromptMessagePanel, MessageBlocksPanel, FailureMessagePanel, ChatMessageRowView.
 * Ownership: stateless factory producing panels from view models and presentation inputs without retaining references.
 */
@ApiStatus.Internal
internal object ChatMessagePanelFactory {
  fun create(
    vm: ChatMessageViewModel,
    presentation: ThreadGuiPresentation,
    parentScope: CoroutineScope,
    readiness: TranscriptReadiness,
  ): ChatMessageRowView {
    // These when expressions have no else branch, so the compiler requires the three listed kinds
    // to cover every ChatMessageViewModel. Adding a new kind forces each expression to be updated.
    val role = when (vm) {
      is PromptViewModel -> ThreadGuiMessageRole.USER
      is AgentMessageViewModel,
      is FailureMessageViewModel -> ThreadGuiMessageRole.ASSISTANT
    }
    // Only prompt panels receive the user presentation, and only agent panels are built without
    // readiness.
    val content = when (vm) {
      is PromptViewModel ->
        PromptMessagePanel(vm, parentScope, readiness, presentation.user)
      is AgentMessageViewModel ->
        MessageBlocksPanel(vm, parentScope)
      is FailureMessageViewModel ->
        FailureMessagePanel(vm, parentScope, readiness)
    }
    // The row also gets the view model when it is an agent message, and null for prompts and
    // failures.
    val rowView = ChatMessageRowView(role, content, presentation, vm as? AgentMessageViewModel)
    vm.registerOrDispose(rowView)
    rowView.component.putClientProperty("air.thread.gui.semantic.id", vm.renderRowId)
    rowView.component.putClientProperty("air.thread.gui.semantic.kind", "MESSAGE_ROW")
    if (vm is PromptViewModel) {
      // Only prompt rows carry text, read once from the prompt's value when the row is created.
      rowView.component.putClientProperty("air.thread.gui.semantic.text", vm.prompt.value)
    }
    // Failures display with the assistant role but are tagged FAILURE here, so the semantic role
    // still tells them apart from agent messages.
    rowView.component.putClientProperty("air.thread.gui.semantic.role", when (vm) {
      is PromptViewModel -> ThreadGuiMountedRowRole.USER.name
      is AgentMessageViewModel -> ThreadGuiMountedRowRole.ASSISTANT.name
      is FailureMessageViewModel -> ThreadGuiMountedRowRole.FAILURE.name
    })
    return rowView
  }
}
