package com.intellij.air.frontend.airControl.tasks

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.registry.Registry

/**
 * Starts the task watch for each project, gated behind the `air.control.ide.commands` Registry key.
 *
 * `isEnabled`, `isTestIde` and `start` are constructor-injected test seams: production uses the no-arg default (the
 * real Registry key, the real unit-test-mode check, and [AirControlTasksWatcher] via [serviceAsync]); tests substitute
 * the gate values and inject `start` to record which projects reached start.
 */
internal class AirControlTasksProjectActivity(
  private val isEnabled: (() -> Boolean)? = null,
  private val isTestIde: (() -> Boolean)? = null,
  private val start: (suspend (Project) -> Unit)? = null,
) : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Gated behind a Registry key.
    val enabled = isEnabled?.invoke() ?: Registry.`is`("air.control.ide.commands", false)
    // When the key is off or unset (it defaults to false), execution stops before the unit-test
    // check and before any service is requested.
    if (!enabled) return

    // Skip in unit-test mode.
    val inTestIde = isTestIde?.invoke() ?: ApplicationManager.getApplication().isUnitTestMode
    // In unit-test mode the watcher service is never requested.
    if (inTestIde) return

    val doStart = start
    // A null start is the production path: the project's AirControlTasksWatcher is started.
    if (doStart != null) doStart(project) else startWatcher(project)
  }

  private suspend fun startWatcher(project: Project) {
    project.serviceAsync<AirControlTasksWatcher>().start()
  }
}
