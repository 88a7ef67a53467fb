/*
 * Builds agent-thread terminal tabs for the tool window in one step: prepareTab resolves the
 * runtime launch, creates a transferable terminal session that starts at once, then sets its title
 * and wraps it in a tab on the Swing dispatcher. The tab and the launch's runtime owner are
 * returned together, so the caller owns both. createTab always throws, so callers must go through
 * prepareTab. closeTab treats tool-window tabs and other tabs differently.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.project.Project
import com.intellij.terminal.frontend.session.TransferableTerminalSessionFactory
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object ToolWindowAgentThreadViewTerminalTabs : AgentThreadViewTerminalTabs {
  override suspend fun prepareTab(
    project: Project,
    file: AgentThreadViewVirtualFile,
    startupLaunchSpec: AgentThreadLaunchSpec,
  ): AgentThreadViewPreparedTerminalTab {
    val preparedLaunch = prepareAgentThreadTuiRuntimeLaunch(file, startupLaunchSpec)
    // Becomes true only once the tab is built, so any earlier failure releases the prepared
    // runtime owner below.
    var success = false
    try {
      val session = TransferableTerminalSessionFactory.getInstance().create(
        project,
        createAgentThreadViewTerminalStartupOptions(project, file, preparedLaunch.launchSpec),
        agentThreadViewTerminalSourceNavigationResolver(file),
        startImmediately = true,
      )
      try {
        val createdTab = withContext(terminalSwingDispatcherContext()) {
          session.view.title.change { setDefaultTitle(file.threadTitle) }
          ToolWindowAgentThreadViewTerminalTab(
            transferableSession = session,
            project = project,
            file = file,
          )
        }
        success = true
        return AgentThreadViewPreparedTerminalTab(
          tab = createdTab,
          runtimeOwner = preparedLaunch.owner,
        )
      }
      catch (t: Throwable) {
        // The session is not handed over to a tab, so it has to be closed here
        withContext(NonCancellable) {
          session.close()
        }
        throw t
      }
    }
    catch (e: Throwable) {
      if (!success) {
        // Release runs under NonCancellable so that a cancelled caller cannot skip the cleanup; a
        // null owner needs nothing released.
        preparedLaunch.owner?.let { owner ->
          withContext(NonCancellable) {
            owner.release()
          }
        }
      }
      throw e
    }
  }

  override suspend fun createTab(
    project: Project,
    file: AgentThreadViewVirtualFile,
    startupLaunchSpec: AgentThreadLaunchSpec,
  ): AgentThreadViewTerminalTab {
    error("ToolWindowAgentThreadViewTerminalTabs must be installed through prepareTab")
  }

  override fun closeTab(project: Project, tab: AgentThreadViewTerminalTab) {
    // Tool-window tabs close their own runtime.
    val toolWindowTab = tab as? ToolWindowAgentThreadViewTerminalTab
    if (toolWindowTab != null) {
      toolWindowTab.closeRuntime()
    }
    else {
      // Other tabs only have their view's coroutine scope cancelled, if the view and scope exist.
      tab.terminalView?.coroutineScope?.cancel()
    }
  }
}
