/*
 * Runs once a project opens: it keeps an SDK listener registered while a coroutine scope is alive
 * and puts the debugger backend switcher action into the "Debug" tool window's title bar. If that
 * tool window is not registered yet, it listens for tool window registrations and does the setup
 * once "Debug" appears. All tool window work is done on the EDT.
 */
package com.intellij.python.dap

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ex.ProjectRootManagerEx
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PyDebuggerBackendToolWindowSetup : ProjectActivity {
  override suspend fun execute(project: Project) {
    val projectSdkListener = PyDebuggerBackendSdkListener(project)
    val rootManager = ProjectRootManagerEx.getInstanceEx(project)
    // The listener stays attached until this scope is cancelled; the finally block then removes
    // it, even though awaitCancellation never returns normally.
    PythonDapCoroutineScopeHolder.scope(project).launch {
      rootManager.addProjectJdkListener(projectSdkListener)
      try {
        awaitCancellation()
      }
      finally {
        rootManager.removeProjectJdkListener(projectSdkListener)
      }
    }

    // Tool window lookup and title changes need the EDT, which setupTitleAction declares with
    // @RequiresEdt.
    withContext(Dispatchers.EDT) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      val debugToolWindow = toolWindowManager.getToolWindow("Debug")

      if (debugToolWindow != null) {
        setupTitleAction(debugToolWindow)
      } else {
        // This connection stays open until a registration batch that includes "Debug" arrives, and
        // then it disconnects so setup runs only once.
        val connection = project.messageBus.connect()
        connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
          override fun toolWindowsRegistered(ids: List<String>, toolWindowManager: ToolWindowManager) {
            if (ids.contains("Debug")) {
              connection.disconnect()
              // Relaunched on the EDT through the project scope so that setupTitleAction runs on
              // the thread it requires.
              PythonDapCoroutineScopeHolder.scope(project).launch(Dispatchers.EDT) {
                val toolWindow = toolWindowManager.getToolWindow("Debug")
                if (toolWindow != null) {
                  setupTitleAction(toolWindow)
                }
              }
            }
          }
        })
      }
    }
  }

  @RequiresEdt
  private fun setupTitleAction(toolWindow: ToolWindow) {
    // If the switcher action is not registered, the title bar is left unchanged.
    val action = ActionManager.getInstance().getAction("Python.DebuggerBackendSwitcher") ?: return

    // Existing header toolbar actions without separators
    val currentActions = (((toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl)
                           ?.headerToolbarActions as? DefaultActionGroup)
                           ?.childActionsOrStubs
                           ?.filter { it !is Separator }
                         ?: emptyList()

    // setTitleActions replaces the whole list, so the existing actions are passed back with the
    // switcher appended: [A, Separator, B] becomes [A, B, switcher]. The check stops a second copy
    // from being added.
    if (action !in currentActions) {
      toolWindow.setTitleActions(currentActions + action)
    }
  }
}
