/*
 * Shows a modal error dialog for a failed plan save, naming the target file and the reason.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ui.Messages

import java.io.IOException
import java.nio.file.Path

internal fun showPlanSaveFailed(
  e: AnActionEvent,
  target: Path,
  exception: IOException,
) {
  // Falls back to the exception's class name when it has no message, so details is never null.
  val details = exception.localizedMessage ?: exception.javaClass.simpleName
  Messages.showErrorDialog(
    e.project,
    ThreadGuiBundle.message("thread.gui.plan.save.failed.message", target.fileName.toString(), details),
    ThreadGuiBundle.message("thread.gui.plan.save.failed.title"),
  )
}
