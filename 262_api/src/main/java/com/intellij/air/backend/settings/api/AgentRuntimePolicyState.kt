/*
 * Read-only StateFlow of runtime policy flags, with one Boolean setter per field of
 * AgentRuntimePolicySnapshot and a suspending wait on migration.
 */
package com.intellij.air.backend.settings.api

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentRuntimePolicyState : AgentHostSettingsComponent {
  val settings: StateFlow<AgentRuntimePolicySnapshot>

  fun setAgentAutoUpdateEnabled(enabled: Boolean)

  fun setPreventSystemSleepWhileWorking(enabled: Boolean)

  fun setOpenAgentEditorInIde(enabled: Boolean)

  fun setTerminalIdeSkillsEnabled(enabled: Boolean)

  /**
   * Being a suspend function, it can only be awaited from a coroutine, without blocking a thread.
   */
  suspend fun awaitMigrated()
}
