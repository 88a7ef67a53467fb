/*
 * Shows a modal error dialog for the event's project saying the patch could not be saved, naming
 * only the target file, not its directory.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ui.Messages

import java.nio.file.Path

internal fun showPatchSaveFailed(
  e: AnActionEvent,
  target: Path,
) {
  Messages.showErrorDialog(
    e.project,
    ThreadGuiBundle.message("thread.gui.edit.patch.save.failed.message", target.fileName),
    ThreadGuiBundle.message("thread.gui.edit.patch.save.failed.title"),
  )
}
