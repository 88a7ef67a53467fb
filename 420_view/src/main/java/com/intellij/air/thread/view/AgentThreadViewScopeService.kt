/*
 * Project-level service that watches the setting for coloring tabs by source project and hands
 * each later change to a collector built from this service, running in the service's own coroutine
 * scope.
 */
package com.intellij.air.thread.view

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.colorTabsBySourceProjectValue
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class AgentThreadViewScopeService(
  private val project: Project,
  val coroutineScope: CoroutineScope,
) {
  init {
    // Because distinctUntilChanged runs before drop(1), repeats of the starting value are also
    // never collected.
    coroutineScope.launch {
      val settings = serviceAsync<AgentSettings>()
      // Skip the current value and react only to later changes of the setting.
      settings.stateFlow
        .map(AgentSettings.SettingsState::colorTabsBySourceProjectValue)
        .distinctUntilChanged()
        .drop(1)
        .collect(
          scopeCollector(this@AgentThreadViewScopeService),
        )
    }
  }
}
