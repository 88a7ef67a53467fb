/*
 * Redo toolbar action. Its update enables the button from canRedo of the view model's current
 * snapshot, and performing it hands the work to the view model's redo.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

// The redo button of the editor toolbar, greyed out when nothing can be redone.
internal class ImageMarkupRedoAction(private val viewModel: ImageMarkupViewModel) :
  DumbAwareAction(AirPromptComposerBundle.message("image.markup.redo"), null, imageMarkupToolbarIcon(AllIcons.Actions.Redo)) {

  /**
   * Update runs on the EDT, so the snapshot value is read on the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(event: AnActionEvent) {
    // The latest snapshot is read on every update, so no separate listener is needed.
    event.presentation.isEnabled = viewModel.snapshot.value.canRedo
  }

  override fun actionPerformed(event: AnActionEvent) {
    viewModel.redo()
  }
}
