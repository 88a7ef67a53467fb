package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/** Stays enabled while a modal dialog is active. */
private class ImagePreviewKeyAction(private val perform: () -> Unit) : DumbAwareAction() {
  init {
    setEnabledInModalContext(true)
  }

  /**
   * The event is ignored; the callback runs regardless of context.
   */
  override fun actionPerformed(e: AnActionEvent) = perform()
}
