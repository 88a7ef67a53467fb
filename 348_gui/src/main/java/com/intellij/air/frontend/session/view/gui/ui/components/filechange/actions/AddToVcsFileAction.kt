/*
 * Shows an add-to-VCS command for a changed file only while its view model has file manipulation
 * actions, is not committed and is under VCS. On click it resolves the file object and passes it
 * to addToVcs inside a launched background block.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.filechange.actions

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.FILE_CHANGE_VIEW_MODEL_DATA_KEY
import com.intellij.air.frontend.session.view.gui.ui.util.launchBackground
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class AddToVcsFileAction : DumbAwareAction(AirThreadGUIFrontendIcons.AddToGit) {
  /**
   * BGT makes the platform call update on a background thread, so reading the view model's state
   * values happens off the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val viewModel = e.getData(FILE_CHANGE_VIEW_MODEL_DATA_KEY)
    // All four conditions must hold; a null view model short-circuits before any of its fields are
    // read.
    val isActionVisible = viewModel != null
                          && viewModel.fileManipulationActions != null
                          && !viewModel.isCommitted.value
                          && viewModel.isUnderVcs.value
    e.presentation.isEnabledAndVisible = isActionVisible

    // A null view model returns here and leaves the label text unset, which is harmless since the
    // action is already hidden.
    val fileName = viewModel?.name ?: return
    e.presentation.text = ThreadGuiInterfaceBundle.message("aia.agents.add.file.to.vcs", fileName)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val viewModel = e.getData(FILE_CHANGE_VIEW_MODEL_DATA_KEY) ?: return
    launchBackground {
      // Both properties are nullable, so they are checked again inside the block; the committed
      // and VCS states are checked only in update.
      val fileManipulationActions = viewModel.fileManipulationActions ?: return@launchBackground
      val vfsMappingResult = viewModel.fileObject ?: return@launchBackground
      // A failed mapping throws here, so addToVcs is not reached.
      val vf = vfsMappingResult.getOrThrow()
      fileManipulationActions.addToVcs(vf)
    }
  }
}
