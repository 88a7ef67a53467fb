/*
 * Opens the file behind an edit-file context, offered only when that context reports it can open
 * the file, and forwards the captured input gesture with the request.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.openapi.actionSystem.AnActionEvent

internal class OpenEditedFileAction : EditFileAction() {
  override fun isAvailable(context: EditFileActionContext): Boolean = context.canOpenFile

  override fun actionPerformed(context: EditFileActionContext, e: AnActionEvent) {
    context.openFile(AirOpenGesture.capture(e.inputEvent, e.dataContext))
  }
}
