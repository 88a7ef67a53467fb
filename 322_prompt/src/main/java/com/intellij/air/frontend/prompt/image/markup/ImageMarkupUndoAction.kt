/*
 * An undo button for the markup editor. It is enabled only while the current snapshot reports
 * canUndo, and clicking it hands off to the view model's undo.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class ImageMarkupUndoAction(
  private val viewModel: ImageMarkupViewModel,
) : DumbAwareAction(
  AirPromptComposerBundle.message("image.markup.undo"),
  null,
  AllIcons.Actions.Undo.imageMarkupToolbarIcon(),
) {
  /**
   * Runs update on the EDT, the same thread the view uses to refresh the toolbar whenever a
   * snapshot changes.
   */
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun update(event: AnActionEvent) {
    event.presentation.isEnabled = viewModel.snapshot.value.canUndo
  }

  override fun actionPerformed(event: AnActionEvent) {
    viewModel.undo()
  }
}
