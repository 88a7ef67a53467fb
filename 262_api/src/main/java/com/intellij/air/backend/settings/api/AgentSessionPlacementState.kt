/*
 * Session placement settings exposed as a StateFlow of AgentSessionPlacementSnapshot, with one
 * setter per snapshot field and a suspending wait on migration.
 */
package com.intellij.air.backend.settings.api

import com.intellij.air.settings.AgentSessionListChoice
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionPlacementState : AgentHostSettingsComponent {
  val settings: StateFlow<AgentSessionPlacementSnapshot>

  fun setOpenSessionsInAgentSessionsWindow(enabled: Boolean)

  fun setCurrentProjectOnly(enabled: Boolean)

  /**
   * Takes a list of choices, while the snapshot holds a single AgentSessionListOptions value.
   */
  fun setSessionList(choices: List<AgentSessionListChoice>)

  suspend fun awaitMigrated()
}
