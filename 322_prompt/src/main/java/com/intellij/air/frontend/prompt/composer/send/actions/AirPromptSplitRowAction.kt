/*
 * Row action whose meaning depends only on its index into SplitControl.items. update reads the
 * state through the data context without checking voice dictation. actionPerformed reads the state
 * from the view model that performableSubmitViewModel returns. So dictation blocks performing a
 * row but not showing it.
 */
package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction

/**
 * Row [index] of the split popup. Its text, description, icon and enablement come from the current
 * view state on update; performing it runs the matching split item through the view model.
 */
internal class AirPromptSplitRowAction(
  private val index: Int,
  shortcuts: ShortcutSet,
) : DumbAwareAction() {
  init {
    // The row's shortcuts are fixed when it is constructed; they do not follow later state
    // changes.
    shortcutSet = shortcuts
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val state = e.dataContext.submitViewState()
    when (state) {
      is AirPromptSubmitViewState.SplitControl -> {
        // This assumes index is within the current items list; an out-of-range index throws
        // IndexOutOfBoundsException.
        val item = state.items[index]
        e.presentation.isEnabledAndVisible = true
        e.presentation.text = item.text
        e.presentation.description = item.description
        e.presentation.putClientProperty(ActionUtil.TOOLTIP_TEXT, item.description)
        e.presentation.icon = item.kind.menuIcon
        // This is set after isEnabledAndVisible, so the item's own enabled flag overrides the true
        // set above while the row stays visible.
        e.presentation.isEnabled = item.enabled
      }
      // The when covers every variant, so adding a state variant means handling it here and in
      // actionPerformed.
      AirPromptSubmitViewState.Hidden,
      is AirPromptSubmitViewState.Send,
      is AirPromptSubmitViewState.Queue,
      AirPromptSubmitViewState.Stop -> e.presentation.isEnabledAndVisible = false
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val viewModel = e.performableSubmitViewModel() ?: return
    val state = viewModel.state.value
    when (state) {
      is AirPromptSubmitViewState.SplitControl -> state.items[index].perform(viewModel)
      AirPromptSubmitViewState.Hidden,
      is AirPromptSubmitViewState.Send,
      is AirPromptSubmitViewState.Queue,
      AirPromptSubmitViewState.Stop -> {} // nothing to perform
    }
  }
}
