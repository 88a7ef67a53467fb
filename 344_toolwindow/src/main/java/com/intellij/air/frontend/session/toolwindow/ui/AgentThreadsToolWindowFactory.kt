/*
 * Builds the Agent Threads tool window and keeps its availability in step with a hidden-surfaces
 * flag. manage runs only in projects where isAgentSessionsWindow is true, and for them it follows
 * the flag for as long as its coroutine lives. createToolWindowContent builds the panel with a
 * focus rule, a content-bound code-review scope, and the title and gear actions, then starts
 * related services. Each stage runs inside airStartupActivity, and any failure is logged and
 * rethrown.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AgentWelcomeScreenSurfacesState
import com.intellij.air.frontend.core.settings.areAgentSurfacesHiddenIn
import com.intellij.air.shared.core.diagnostic.airStartupActivity
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.AgentSessionsToolWindowChatContainer
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.content.ContentFactory
import kotlinx.coroutines.cancel

internal class AgentThreadsToolWindowFactory : ToolWindowFactory, DumbAware {
  /**
   * Sets initial availability only; in agent sessions windows, manage keeps it current afterwards.
   */
  override fun shouldBeAvailable(project: Project): Boolean = !areAgentSurfacesHiddenIn(project)

  override suspend fun manage(toolWindow: ToolWindow, toolWindowManager: ToolWindowManager) {
    // In other projects manage returns at once, so availability stays as shouldBeAvailable
    // decided.
    if (!toolWindow.project.isAgentSessionsWindow()) return

    // collect reacts to every emitted value and returns only when the coroutine running manage is
    // cancelled.
    serviceAsync<AgentWelcomeScreenSurfacesState>().hidden.collect { hidden ->
      val shouldBeAvailable = !hidden
      toolWindow.setAvailable(shouldBeAvailable)
      // Going hidden also closes an open window, but hidden=false only makes it available again
      // and never reopens it.
      if (hidden && toolWindow.isVisible) {
        toolWindow.hide()
      }
      LOG.info("Agent Threads tool window visibility updated: title=${toolWindow.title}, available=$shouldBeAvailable")
    }
  }

  @Suppress("DEPRECATION", "removal")
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    LOG.info("Agent Threads tool window content creation started: project=${project.name}, id=${toolWindow.id}")
    // runCatching catches every throwable so it can be logged with the project name before being
    // rethrown below.
    runCatching {
      airStartupActivity("air.toolWindow.createContent") {
        toolWindow.title = AgentThreadsBundle.message("toolwindow.title")
        toolWindow.keepHeaderToolbarVisible()
        val panel = airStartupActivity("air.toolWindow.panel") {
          AgentThreadsToolWindowPanel(project, toolWindow)
        }

        val content = ContentFactory.getInstance().createContent(panel, null, false).apply {
          // Ties the panel's disposal to the content's disposal.
          setDisposer(panel)
          // Runs each time focus is requested. It tries the sessions tree first, then the chat
          // container's preferred component, then the content component's default focus.
          setPreferredFocusedComponent {
            panel.shownSessionsTree
              ?: project.service<AgentSessionsToolWindowChatContainer>().shownChatPreferredFocusedComponent
              ?: this.component.defaultFocus()
          }
        }
        toolWindow.contentManager.addContent(content)
        // A child of the project service scope, so it ends when that scope ends or, through the
        // disposer below, when the content is disposed.
        val codeReviewScope = project.service<AgentThreadsToolWindowScopeService>().coroutineScope
          .childScope("Agent Sessions code review tab")
        Disposer.register(content) {
          codeReviewScope.cancel("Agent Sessions content disposed")
        }
        // Has to follow scope creation so that code-review following is stopped together with this
        // content.
        project.followCodeReviewInToolWindow(toolWindow, codeReviewScope)

        val titleActions = airStartupActivity("air.toolWindow.titleActions") {
          createAgentThreadsTitleActions(project).also(toolWindow::setTitleActions)
        }
        val gearActions = ActionUtil.getActionGroup("AgentThreads.ToolWindow.GearActions")
        toolWindow.setAdditionalGearActions(gearActions)

        // The result is discarded; the call only makes sure the service is instantiated.
        project.service<AgentThreadsActivityService>()
        project.service<AgentThreadsChromeUpdater>().scheduleUpdate()

        // Application-level service, started from each project's content creation.
        service<AgentThreadsActivityConsumersStarter>().start()

        LOG.info(
          "Agent Threads tool window content created: project=${project.name}, " +
            "titleActions=${titleActions.size}, gearActions=${gearActions != null}"
        )
      }
    }.onFailure { error ->
      LOG.warn("Agent Threads tool window content creation failed: project=${project.name}, error=${error.javaClass.simpleName}: ${error.message}", error)
      // Rethrowing keeps the failure visible to the caller instead of leaving a window without
      // content.
      throw error
    }
  }

}
