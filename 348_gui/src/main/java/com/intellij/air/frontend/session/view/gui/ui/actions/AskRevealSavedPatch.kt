/*
 * Shows an informational OK/Cancel dialog after a patch is saved, naming the file and the
 * platform's file manager, and returns whether the user chose to reveal it.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages

import java.nio.file.Path

internal fun askRevealSavedPatch(
  target: Path,
  e: AnActionEvent,
): Boolean {
  val savedPatchTitle = ThreadGuiBundle.message("thread.gui.edit.patch.saved.title")
  val fileManagerName = RevealFileAction.getFileManagerName()
  // ask returns true only for the first button, labelled with the reveal action's name; closing or
  // choosing the close button gives false.
  return MessageDialogBuilder
    .okCancel(
      savedPatchTitle,
      ThreadGuiBundle.message(
        "thread.gui.edit.patch.saved.message",
        target.fileName,
        fileManagerName,
      ),
    )
    .yesText(RevealFileAction.getActionName(null))
    .noText(ThreadGuiBundle.message("thread.gui.edit.patch.saved.close"))
    .icon(Messages.getInformationIcon())
    .ask(e.project)
}
