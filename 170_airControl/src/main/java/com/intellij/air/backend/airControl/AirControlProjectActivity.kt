package com.intellij.air.backend.airControl

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.registry.Registry

/**
 * Starts the IDE-side channel when a project opens, unless the registry key is off or the
 * application runs in unit test mode.
 */
class AirControlProjectActivity(
  private val isEnabled: (() -> Boolean)? = null,
  private val startChannel: (suspend () -> Unit)? = null,
) : ProjectActivity {
  override suspend fun execute(project: Project) {
    // An injected isEnabled replaces both the registry check and the unit test guard. The key
    // counts as off when absent.
    if (!(isEnabled?.invoke() ?: (Registry.`is`("air.control.ide.commands", false)
                                  && !ApplicationManager.getApplication().isUnitTestMode))) {
      return
    }
    // The service lookup runs only when no starter was injected.
    startChannel?.invoke() ?: startTheChannel()
  }

  /** Resolves the app-level channel service and makes sure it is started. */
  private suspend fun startTheChannel() {
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AirControlIdeChannel::class.java)
      .ensureStarted()
  }
}
