/*
 * On project start, this activity decides whether to reopen the Agent Sessions window and, if so,
 * opens it and then gives focus back to the starting project's own window. It reads the saved
 * open-at-exit flag and the user setting from application services, checks whether the host can
 * open the window, whether it is already open and whether this is a Remote Dev host, and passes
 * all five to shouldReopenAgentSessionsWindowOnStart.
 */
package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.getPostOpenEditorsDeferred
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgentSessionsWindowReopenOnStartActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // The Agent Sessions window's own project skips this activity, so it never reopens itself.
    if (isAgentSessionsWindow(project)) return

    val app = ApplicationManager.getApplication() as ComponentManagerEx
    // Only the project that claims the reopen decision goes on; the others skip the reopen.
    if (!app.getServiceAsync(AgentSessionsWindowReopenOnStart::class.java).claimDecision()) return

    val windowWasOpenAtExit = app.getServiceAsync(AgentSessionsWindowOpenAtExitStore::class.java).openAtExit
    val openSessionsInAgentSessionsWindow = app.getServiceAsync(AgentSettings::class.java).openSessionsInAgentSessionsWindow

    // All five conditions must hold. For example, if the window was open at exit but findOpen
    // already finds it, the result is false.
    val shouldReopenWindow = shouldReopenAgentSessionsWindowOnStart(
      choiceOn = openSessionsInAgentSessionsWindow,
      windowAvailable = AgentSessionsWindowHost.isAvailable(),
      windowWasOpenAtExit = windowWasOpenAtExit,
      windowIsOpen = AgentSessionsWindowHost.findOpen() != null,
      isRemoteDevHost = AppMode.isRemoteDevHost(),
    )
    if (!shouldReopenWindow) {
      LOG.info("The Agent Sessions window stays closed on start (open at exit: $windowWasOpenAtExit)")
      return
    }

    // A null result means the window did not open, so there is nothing to wait for or refocus.
    val oppositeWindow = AgentSessionsWindowHost.openOrFocus(true)
    if (oppositeWindow == null) {
      LOG.warn("The Agent Sessions window did not reopen on start")
      return
    }
    LOG.info("Reopened the Agent Sessions window on start beside '${project.name}'")

    // Wait until the reopened window has opened its editors, then bring this project's window back to front.
    getPostOpenEditorsDeferred(oppositeWindow)?.await()
    withContext(Dispatchers.EDT) {
      // The project may have closed while waiting for editors, so its window is focused only if it
      // still exists.
      if (!project.isDisposed) {
        ProjectUtilService.getInstance(project).focusProjectWindow()
      }
    }
  }
}
