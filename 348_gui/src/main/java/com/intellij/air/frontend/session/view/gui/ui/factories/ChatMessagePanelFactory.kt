/*
 * Builds the row view for one chat message view model by choosing a layout role and a content
 * panel for its type and wrapping both in a ChatMessageRowView. It then tags the row's component
 * with client properties for its id, kind and role, and for prompts also its text. Each `when`
 * here has no `else`, so the compiler requires every ChatMessageViewModel subtype to be covered.
 */
package com.intellij.air.frontend.session.view.gui.ui.factories

import com.intellij.air.frontend.session.view.gui.ThreadGuiMountedRowRole
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.messages.FailureMessagePanel
import com.intellij.air.frontend.session.view.gui.ui.messages.MessageBlocksPanel
import com.intellij.air.frontend.session.view.gui.ui.messages.PromptMessagePanel
import com.intellij.air.frontend.session.view.gui.ui.presentation.ChatMessageRowView
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiMessageRole
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import javax.swing.JComponent

internal object ChatMessagePanelFactory {
  fun create(vm: ChatMessageViewModel, presentation: ThreadGuiPresentation): ChatMessageRowView {
    // Failure messages use the ASSISTANT layout role here but get FAILURE as their semantic role
    // below.
    val role = when (vm) {
      is PromptViewModel -> ThreadGuiMessageRole.USER
      is AgentMessageViewModel, is FailureMessageViewModel -> ThreadGuiMessageRole.ASSISTANT
    }
    val content = when (vm) {
      is PromptViewModel -> PromptMessagePanel(vm, presentation.user)
      is AgentMessageViewModel -> MessageBlocksPanel(vm)
      is FailureMessageViewModel -> FailureMessagePanel(vm)
    }

    // Every content panel must be an OpaquePanel, or this cast throws at runtime; prompts and
    // failures pass null for the agent view model.
    return ChatMessageRowView(
      role,
      content as OpaquePanel as JComponent,
      presentation,
      vm as? AgentMessageViewModel,
    ).also {
      it.component.putClientProperty("air.thread.gui.semantic.id", vm.renderRowId)
      it.component.putClientProperty("air.thread.gui.semantic.kind", "MESSAGE_ROW")
      if (vm is PromptViewModel) {
        // Only prompt rows carry text, and it is read once, when the row is built.
        it.component.putClientProperty("air.thread.gui.semantic.text", vm.prompt.value)
      }
      it.component.putClientProperty(
        "air.thread.gui.semantic.role",
        when (vm) {
          is PromptViewModel -> ThreadGuiMountedRowRole.USER
          is AgentMessageViewModel -> ThreadGuiMountedRowRole.ASSISTANT
          is FailureMessageViewModel -> ThreadGuiMountedRowRole.FAILURE
        }.name,
      )
    }
  }
}
