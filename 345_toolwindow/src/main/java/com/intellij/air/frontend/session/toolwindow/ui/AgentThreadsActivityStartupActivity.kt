/*
 * Makes sure the agent-thread services exist once a project opens, logging how long that took. It
 * waits on two application-level services and then one project service, in that order. If any of
 * them fails, it logs the failure with the elapsed time and rethrows the error.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.PinnedSessionsTabSynchronizationService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlin.time.TimeSource

private val LOG: Logger = logger<AgentThreadsActivityStartupActivity>()

internal class AgentThreadsActivityStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // A monotonic mark keeps the logged durations correct even if the wall clock changes while the
    // services start.
    val startedAt = TimeSource.Monotonic.markNow()
    LOG.info("Agent Threads startup activity started: project=${project.name}")
    try {
      // The returned instance is discarded; awaiting it only forces the service to be created
      // before the next one.
      ApplicationManager.getApplication().serviceAsync<PinnedSessionsTabSynchronizationService>()
      ApplicationManager.getApplication().serviceAsync<AgentThreadsActivityNotificationService>()
      project.serviceAsync<AgentThreadsActivityService>()
      LOG.info("Agent Threads startup activity finished in ${startedAt.elapsedNow().inWholeMilliseconds}ms: " +
               "project=${project.name}")
    }
    catch (t: Throwable) {
      LOG.warn("Agent Threads startup activity failed after ${startedAt.elapsedNow().inWholeMilliseconds}ms: project=${project.name}, " +
               "error=${t.javaClass.simpleName}: ${t.message}", t)
      // Rethrowing passes the failure, including coroutine cancellation caught by the Throwable
      // handler, back to the platform instead of hiding it.
      throw t
    }
  }
}
