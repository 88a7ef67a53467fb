/*
 * Toolbar action that passes its owner component to the supplied callback, leaving it to the
 * caller to decide how opening in an editor works.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

import javax.swing.JComponent

internal class HtmlOpenInEditorAction(
  private val owner: JComponent,
  private val open: (JComponent) -> Unit,
) : DumbAwareAction(
  ThreadGuiHtmlBundle.message("html.render.open.editor"),
  null,
  AllIcons.Actions.OpenNewTab,
) {
  override fun actionPerformed(e: AnActionEvent) {
    open(owner)
  }
}
