/*
 * Registers a debug tool window offered only when the application runs in internal mode. The
 * window starts out unavailable, and on first open it is filled with one AcpDebugPanel plus
 * title-bar actions looked up by id.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.content.ContentFactory

class AcpDebugToolWindowFactory : ToolWindowFactory, DumbAware {
  companion object {
    private val LOG: Logger = Logger.getInstance(AcpDebugToolWindowFactory::class.java)
  }

  override suspend fun isApplicableAsync(project: Project): Boolean {
    // Only offered in internal mode.
    return ApplicationManager.getApplication().isInternal
  }

  /**
   * Returning false means the window is not made available when the project opens, even where
   * isApplicableAsync passed.
   */
  override fun shouldBeAvailable(project: Project): Boolean {
    return false
  }

  override fun init(toolWindow: ToolWindow) {
    toolWindow.setStripeTitle(AirAcpDebugBundle.message("toolwindow.acp.debug.title"))
  }

  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    LOG.info("ACP Debug tool window content creation: project=${project.name}")
    val panel = AcpDebugPanel(project)
    val content = ContentFactory.getInstance().createContent(panel, null, false)
    // Ties the panel's disposal to the content, so removing the content disposes the panel.
    content.setDisposer(panel)
    content.preferredFocusableComponent = panel.preferredFocusableComponent
    toolWindow.contentManager.addContent(content)
    // Action ids that are not registered resolve to null and are dropped, and if none resolve, the
    // title actions are left unset.
    listOfNotNull(
      ActionUtil.getAction("Air.Acp.Debug.OpenConfiguration"),
      ActionUtil.getAction("Air.Acp.Debug.ResetClientState"),
      ActionUtil.getAction("Air.Acp.Debug.DumpBundle"),
    ).takeIf { it.isNotEmpty() }?.let { toolWindow.setTitleActions(it) }
  }
}
