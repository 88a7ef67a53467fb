/*
 * A toolbar action that empties the markup. Its update step enables it only while the view model's
 * current snapshot holds marks, and a click hands the work to the view model's clear.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class ImageMarkupClearAction(private val viewModel: ImageMarkupViewModel) :
  DumbAwareAction(AirPromptComposerBundle.message("image.markup.clear"),
                  null,
                  imageMarkupToolbarIcon(AllIcons.Actions.GC)) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(event: AnActionEvent) {
    // The snapshot is read afresh on each update, so the action turns on once a mark exists and
    // off again after clearing.
    event.presentation.isEnabled = viewModel.snapshot.value.marks.isNotEmpty()
  }

  override fun actionPerformed(event: AnActionEvent) {
    viewModel.clear()
  }
}
