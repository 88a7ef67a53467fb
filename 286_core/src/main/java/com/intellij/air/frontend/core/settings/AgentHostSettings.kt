/*
 * Holds the frontend's current view of the agent host settings: an epoch string, a revision
 * number, three grouped setting DTOs and an availability state. The defaults describe a host that
 * has not been heard from yet: empty epoch, revision 0, default DTOs and WAITING. The get operator
 * lets callers read any boolean setting through one key instead of knowing which group holds it.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentRuntimePolicyDto
import com.intellij.air.settings.AgentSessionAnalysesDto
import com.intellij.air.settings.AgentSessionPlacementDto
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentHostSettings(
  val hostEpoch: String = "",
  val revision: Long = 0L,
  val runtimePolicy: AgentRuntimePolicyDto = AgentRuntimePolicyDto(),
  val sessionAnalyses: AgentSessionAnalysesDto = AgentSessionAnalysesDto(),
  val sessionPlacement: AgentSessionPlacementDto = AgentSessionPlacementDto(),
  val availability: AgentHostSettingsAvailability = AgentHostSettingsAvailability.WAITING,
) {
  /**
   * True only for CONFIRMED, so both WAITING and NO_HOST_API count as not initialized.
   */
  val isInitialized: Boolean
    get() = availability == AgentHostSettingsAvailability.CONFIRMED

  /**
   * This when is an expression with no else branch, so every new AgentHostSetting key needs a
   * branch here naming its field.
   */
  operator fun get(setting: AgentHostSetting): Boolean = when (setting) {
    AgentHostSetting.AGENT_AUTO_UPDATE_ENABLED -> runtimePolicy.agentAutoUpdateEnabled
    AgentHostSetting.PREVENT_SYSTEM_SLEEP_WHILE_WORKING -> runtimePolicy.preventSystemSleepWhileWorking
    AgentHostSetting.OPEN_AGENT_EDITOR_IN_IDE -> runtimePolicy.openAgentEditorInIde
    AgentHostSetting.TERMINAL_IDE_SKILLS_ENABLED -> runtimePolicy.terminalIdeSkillsEnabled
    AgentHostSetting.CHANGED_FILES_ENABLED -> sessionAnalyses.changedFilesEnabled
    AgentHostSetting.CHANGES_ATTRIBUTION_ENABLED -> sessionAnalyses.changesAttributionEnabled
    AgentHostSetting.COST_ENABLED -> sessionAnalyses.costEnabled
    AgentHostSetting.OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW -> sessionPlacement.openSessionsInAgentSessionsWindow
    AgentHostSetting.CURRENT_PROJECT_ONLY -> sessionPlacement.currentProjectOnly
  }
}
