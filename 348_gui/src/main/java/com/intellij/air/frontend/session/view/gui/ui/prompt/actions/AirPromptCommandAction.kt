/*
 * Base for prompt command actions identified by key and run through
 * AirPromptCommandActionViewModel. update runs on a background thread and reads the key's state to
 * set visibility and enablement. It also picks a secondary text by whether the command is active.
 * actionPerformed calls perform in the event's coroutine scope, and when it returns false, it
 * posts the subclass's failure text to the status bar on the UI dispatcher.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.session.preferences.AirPromptCommandActionKey
import com.intellij.air.frontend.session.preferences.AirPromptCommandActionViewModel
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.wm.StatusBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class AirPromptCommandAction : DumbAwareAction() {
  init {
    templatePresentation.setRWLockRequired(false)
  }

  protected abstract val key: AirPromptCommandActionKey

  protected abstract fun secondaryText(active: Boolean): String

  @NlsContexts.StatusBarText
  protected abstract fun failureText(): String

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val state = e.getData(AirPromptCommandActionViewModel.DATA_KEY)?.state(key)
    e.presentation.isVisible = state != null
    e.presentation.isEnabled = state?.enabled == true
    // A missing state counts as inactive, so the inactive variant of the secondary text is shown.
    e.presentation.putClientProperty(ActionUtil.SECONDARY_TEXT, secondaryText(state?.active == true))
  }

  override fun actionPerformed(e: AnActionEvent) {
    val viewModel = e.getData(AirPromptCommandActionViewModel.DATA_KEY) ?: return
    // The project is captured before the coroutine starts, so the failure message goes to the
    // project the action was invoked in.
    val project = e.project
    e.coroutineScope.launch {
      if (!viewModel.perform(key)) {
        withContext(Dispatchers.UI) {
          StatusBar.Info.set(failureText(), project)
        }
      }
    }
  }
}
