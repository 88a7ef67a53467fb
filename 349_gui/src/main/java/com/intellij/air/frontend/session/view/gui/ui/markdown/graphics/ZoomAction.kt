package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.SvgPanel
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.Icon

/**
 * A zoom button acting on [target]'s [MarkdownDiagramZoomTarget.zoomPanel], run by [zoom]. Visible only
 * while [MarkdownDiagramZoomTarget.showsZoom] is on, and enabled only while there is a zoom panel.
 */
private class ZoomAction(
  private val target: MarkdownDiagramZoomTarget,
  text: String,
  description: String,
  icon: Icon,
  private val zoom: (SvgPanel) -> Unit,
) : DumbAwareAction(text, description, icon) {
  /**
   * update reads the target's zoom state, so it is run on the EDT.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.isVisible = target.showsZoom
    e.presentation.isEnabled = target.zoomPanel != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The flag is checked again here, so a click arriving after zoom was switched off does
    // nothing; a missing panel is skipped.
    if (target.showsZoom) target.zoomPanel?.let(zoom)
  }
}
