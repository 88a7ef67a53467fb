/*
 * A right-aligned toolbar action that opens the current session's cloud page in the browser. It is
 * visible only when the data context says a cloud session was started. The URL comes from
 * ThreadGuiApi for the thread reference, and nothing opens when either the reference or the URL is
 * missing.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.RightAlignedToolbarAction
import com.intellij.openapi.project.DumbAwareAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AirPromptOpenCloudSessionAction : DumbAwareAction(), RightAlignedToolbarAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.getData(STARTED_CLOUD_SESSION) == true
  }

  override fun actionPerformed(e: AnActionEvent) {
    val ref = e.getData(FileReferenceDataKeys.threadGuiRef) ?: return
    // The URL lookup and the browser launch run on Dispatchers.Default, not on the event thread.
    e.coroutineScope.launch(Dispatchers.Default) {
      ThreadGuiApi.getInstance().cloudSessionUrl(ref)?.let { url ->
        BrowserUtil.browse(url)
      }
    }
  }
}
