/*
 * Keeps the threads tool window's stripe icon and the toolbars holding tracked title counters in
 * step with agent activity and settings. Every refresh goes through one EDT alarm, so requests
 * within 50 ms of each other collapse into one pass. The init coroutine watches the combined
 * chrome scope and schedules a refresh on each change.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.util.SingleAlarm
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.containers.ContainerUtil
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class AgentThreadsChromeUpdater(private val project: Project, scope: CoroutineScope) {
  /**
   * A weak set, so a counter dropped from the UI without unTrackTitleCounter is not kept alive
   * here.
   */
  private val titleCounters = ContainerUtil.createWeakSet<JComponent>()
  /**
   * cancelAndRequest restarts this 50 ms delay, so a burst of requests runs the body once.
   */
  private val alarm = SingleAlarm.singleEdtAlarm(50, scope) {
    updateStripeIcon()
    updateTitleToolbars()
  }

  init {
    scope.launch {
      val settings = serviceAsync<AgentSettings>().stateFlow
      val attachedProjects = serviceAsync<AgentThreadsToolWindowModelRpcFrontendService>().attachedProjects(project)
      agentThreadsChromeScopes(settings, attachedProjects)
        // skip the initial scope, react only to changes
        .drop(1)
        .collect {
          scheduleUpdate()
        }
    }
  }

  fun scheduleUpdate() {
    alarm.cancelAndRequest()
  }

  @RequiresEdt(generateAssertion = false)
  fun trackTitleCounter(counter: JComponent) {
    titleCounters.add(counter)
  }

  @RequiresEdt(generateAssertion = false)
  fun unTrackTitleCounter(counter: JComponent) {
    titleCounters.remove(counter)
  }

  @RequiresEdt(generateAssertion = false)
  private fun updateStripeIcon() {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("air.threads") ?: return
    val summary = project.service<AgentThreadsActivityService>().latestProjectScopedChromeSummary()
    toolWindow.setIcon(agentThreadsActivityIcon(summary))
  }

  @RequiresEdt(generateAssertion = false)
  private fun updateTitleToolbars() {
    // Collecting into a LinkedHashSet updates a toolbar shared by several counters only once, and
    // counters not inside any toolbar are skipped.
    titleCounters.mapNotNullTo(LinkedHashSet()) { counter -> ActionToolbar.findToolbarBy(counter) }.forEach(ActionToolbar::updateActionsAsync)
  }
}
