/*
 * Fills the Figma tool window with one panel tied to the window's lifetime, and offers the window
 * only while the Figma plugin setting is enabled.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.impl.content.ToolWindowContentUi
import com.intellij.ui.content.ContentFactory

class FigmaToolWindowFactory : ToolWindowFactory, DumbAware {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    if (FigmaNewBadgeUtil.shouldShowNewBadge()) {
      // The badge is marked seen before it is applied to the activate action, during content
      // creation.
      FigmaNewBadgeUtil.markBadgeSeen()
      FigmaNewBadgeUtil.applyNewBadgeToActivateAction()
    }

    // The same ID constant also serves as the help topic id.
    toolWindow.helpId = ID
    // Keep the toolbar shown in the tool window header
    toolWindow.component.putClientProperty(ToolWindowContentUi.DONT_HIDE_TOOLBAR_IN_HEADER, true)

    val ui = FigmaToolWindowPanel(project, toolWindow)
    // The empty display name gives an untitled tab, and false makes the content not lockable.
    val content = ContentFactory.getInstance().createContent(ui, "", false)
    toolWindow.contentManager.addContent(content)
    // The panel is disposed together with the tool window.
    Disposer.register(toolWindow.disposable, ui)
  }

  override fun shouldBeAvailable(project: Project): Boolean {
    return FigmaRegistry.isPluginEnabled()
  }

  companion object {
    const val ID: String = "Figma"
  }
}
