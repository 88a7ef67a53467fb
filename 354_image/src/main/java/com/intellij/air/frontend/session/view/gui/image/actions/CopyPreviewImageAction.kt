/*
 * Exposes the preview menu's COPY_IMAGE entry as an IDE action. The shared helpers show, label and
 * enable it from the matching menu item, and pass clicks on to the preview menu.
 */
package com.intellij.air.frontend.session.view.gui.image.actions

import com.intellij.air.frontend.session.view.gui.image.PreviewAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class CopyPreviewImageAction : DumbAwareAction() {
  /**
   * With BGT, update may run off the UI thread; it reads only the event's data and presentation.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    updatePreviewAction(this, e, PreviewAction.COPY_IMAGE)
  }

  override fun actionPerformed(e: AnActionEvent) {
    performPreviewAction(e, PreviewAction.COPY_IMAGE)
  }
}
