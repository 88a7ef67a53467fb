/*
 * Links each agent host setting to its group and applies choices to an immutable settings DTO. A
 * choice becomes a fact by dropping its value: a switch keeps only its setting, and a session-list
 * choice keeps only its class, so facts name what changed and can be grouped. Applying a choice
 * copies the DTO and the one nested group it touches. Switches go to the per-setting overload, and
 * session-list choices go through sessionList.with.
 */
@file:JvmName("AgentHostSettingKt")

package com.intellij.air.frontend.core.settings

import com.intellij.air.frontend.core.settings.AgentHostSetting.*
import com.intellij.air.settings.AgentHostSettingsDto
import com.intellij.air.settings.AgentRuntimePolicyDto
import com.intellij.air.settings.AgentSessionAnalysesDto
import com.intellij.air.settings.AgentSessionPlacementDto
import org.jetbrains.annotations.ApiStatus

/**
 * The when covers the enum with no else branch, so a new setting will not compile until it is
 * given a group.
 */
val AgentHostSetting.group: AgentHostSettingsGroup
  get() = when (this) {
    AGENT_AUTO_UPDATE_ENABLED,
    PREVENT_SYSTEM_SLEEP_WHILE_WORKING,
    OPEN_AGENT_EDITOR_IN_IDE,
    TERMINAL_IDE_SKILLS_ENABLED,
      -> AgentHostSettingsGroup.RUNTIME_POLICY

    CHANGED_FILES_ENABLED,
    CHANGES_ATTRIBUTION_ENABLED,
    COST_ENABLED,
      -> AgentHostSettingsGroup.SESSION_ANALYSES

    OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW,
    CURRENT_PROJECT_ONLY,
      -> AgentHostSettingsGroup.SESSION_PLACEMENT
  }

/**
 * Example: Switch(COST_ENABLED, true) and Switch(COST_ENABLED, false) give equal facts, and so do
 * two session-list choices of the same class.
 */
val AgentHostChoice.fact: AgentHostFact
  get() = when (this) {
    is AgentHostChoice.Switch -> AgentHostFact.Switch(setting)
    is AgentHostChoice.SessionList -> AgentHostFact.SessionList(choice::class)
  }

/**
 * Session-list facts go to SESSION_PLACEMENT because withChoice writes them into
 * sessionPlacement.sessionList.
 */
val AgentHostFact.group: AgentHostSettingsGroup
  get() = when (this) {
    is AgentHostFact.Switch -> setting.group
    is AgentHostFact.SessionList -> AgentHostSettingsGroup.SESSION_PLACEMENT
  }

// A session list choice is shown when applying it leaves the current session list unchanged.
fun AgentHostChoice.isShownBy(settings: AgentHostSettings): Boolean = when (this) {
  is AgentHostChoice.Switch -> settings[setting] == enabled
  is AgentHostChoice.SessionList -> settings.sessionPlacement.sessionList.with(choice) == settings.sessionPlacement.sessionList
}

/**
 * Returns a new DTO built with copy, so the receiver is left as it was.
 */
@ApiStatus.Internal
fun AgentHostSettingsDto.withChoice(choice: AgentHostChoice): AgentHostSettingsDto = when (choice) {
  is AgentHostChoice.Switch -> withChoice(choice.setting, choice.enabled)
  is AgentHostChoice.SessionList -> copy(
    sessionPlacement = sessionPlacement.copy(
      sessionList = sessionPlacement.sessionList.with(choice.choice)
    )
  )
}

/**
 * Each branch replaces one field of one nested group, and that group must match
 * AgentHostSetting.group; for example, COST_ENABLED writes sessionAnalyses and maps to
 * SESSION_ANALYSES.
 */
@ApiStatus.Internal
fun AgentHostSettingsDto.withChoice(setting: AgentHostSetting, value: Boolean): AgentHostSettingsDto = when (setting) {
  AGENT_AUTO_UPDATE_ENABLED -> copy(
    runtimePolicy = runtimePolicy.copy(agentAutoUpdateEnabled = value)
  )
  PREVENT_SYSTEM_SLEEP_WHILE_WORKING -> copy(
    runtimePolicy = runtimePolicy.copy(preventSystemSleepWhileWorking = value)
  )
  OPEN_AGENT_EDITOR_IN_IDE -> copy(
    runtimePolicy = runtimePolicy.copy(openAgentEditorInIde = value)
  )
  TERMINAL_IDE_SKILLS_ENABLED -> copy(
    runtimePolicy = runtimePolicy.copy(terminalIdeSkillsEnabled = value)
  )
  CHANGED_FILES_ENABLED -> copy(
    sessionAnalyses = sessionAnalyses.copy(changedFilesEnabled = value)
  )
  CHANGES_ATTRIBUTION_ENABLED -> copy(
    sessionAnalyses = sessionAnalyses.copy(changesAttributionEnabled = value)
  )
  COST_ENABLED -> copy(
    sessionAnalyses = sessionAnalyses.copy(costEnabled = value)
  )
  OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW -> copy(
    sessionPlacement = sessionPlacement.copy(openSessionsInAgentSessionsWindow = value)
  )
  CURRENT_PROJECT_ONLY -> copy(
    sessionPlacement = sessionPlacement.copy(currentProjectOnly = value)
  )
}
