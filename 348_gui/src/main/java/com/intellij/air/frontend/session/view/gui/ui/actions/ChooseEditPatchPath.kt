/*
 * Opens a save-file dialog limited to the patch extension and prefilled with the context's
 * suggested file name, and returns the chosen path, or null when the user cancels.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor

import java.nio.file.Path

internal fun chooseEditPatchPath(
  e: AnActionEvent,
  context: EditFileActionContext,
): Path? {
  val descriptor = FileSaverDescriptor(
    ThreadGuiBundle.message("thread.gui.edit.patch.save.dialog.title"),
    ThreadGuiBundle.message("thread.gui.edit.patch.save.dialog.description"),
    "patch",
  )
  return FileChooserFactory.getInstance()
           .createSaveFileDialog(descriptor, e.project)
           .save(null, context.suggestedPatchFileName)
           ?.file
           ?.toPath()
}
