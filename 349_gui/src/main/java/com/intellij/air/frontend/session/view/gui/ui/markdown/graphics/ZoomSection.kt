package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAware

/**
 * Groups the zoom [actions] and shows/hides them with [target] — the group is visible only when
 * [MarkdownDiagramZoomTarget.showsZoom] is on.
 */
private class ZoomSection(
  private val target: MarkdownDiagramZoomTarget,
  vararg actions: AnAction,
) : DefaultActionGroup(*actions), DumbAware {
  /**
   * Updated on the EDT, like the actions it groups.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // Only visibility is set here. Each ZoomAction still sets its own enabled state from the zoom
    // panel.
    e.presentation.isVisible = target.showsZoom
  }
}
