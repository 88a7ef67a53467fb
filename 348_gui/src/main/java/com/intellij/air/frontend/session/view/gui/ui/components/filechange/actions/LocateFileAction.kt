/*
 * Shows a locate command whenever a file change view model is in the data context and labels it
 * with that file's name. On click it runs the onLocate callback passed at construction inside a
 * launched background block.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.filechange.actions

import com.intellij.air.frontend.session.view.gui.ui.components.filechange.FILE_CHANGE_VIEW_MODEL_DATA_KEY
import com.intellij.air.frontend.session.view.gui.ui.util.launchBackground
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class LocateFileAction(private val onLocate: suspend () -> Unit) : DumbAwareAction(AllIcons.General.Locate) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val viewModel = e.getData(FILE_CHANGE_VIEW_MODEL_DATA_KEY)
    // Visibility depends only on whether the view model is present, not on any of its state.
    val isActionVisible = viewModel != null
    e.presentation.isEnabledAndVisible = isActionVisible

    val fileName = viewModel?.name ?: return
    e.presentation.text = ThreadGuiInterfaceBundle.message("file.open.in.editor.tooltip", fileName)
  }

  /**
   * Neither the event nor its view model is read here, so the file that gets located depends only
   * on the onLocate callback.
   */
  override fun actionPerformed(e: AnActionEvent) {
    launchBackground {
      onLocate()
    }
  }
}
