/*
 * Holds the command-monitor skill's identifiers and its A/B policy, and answers three questions:
 * whether the skill is available, whether its tools are enabled, and whether it applies to an
 * agent target. Both availability checks read the user's bundled-skill choices from the global
 * settings and the current experiment assignment, then defer to the same POLICY.
 */
package com.intellij.aiagentextensions.skills.codex

import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperiment
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentFetcher
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.extension.BundledSkillPolicy
import com.intellij.aiagentextensions.skills.extension.BundledSkillState
import com.intellij.aiagentextensions.skills.settings.GlobalSkillsSettings
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object CodexMonitorSkill {
  const val SKILL_ID = "command-monitor"
  const val SERVER_NAME = "cmd_monitor"
  const val FULL_ACCESS_MODE_ID = "agent-full-access"

  /**
   * BundledSkillStates.states registers this same object under SKILL_ID, so editing it also
   * changes the generic lookups there.
   */
  val POLICY = BundledSkillPolicy(
    state = BundledSkillState.AB,
    experiment = AgentExtensionsExperiment.COMMAND_MONITOR,
  )

  /**
   * Only the turned-on set is read here, so an explicit turn-off is not consulted and the result
   * comes from POLICY.isOn alone.
   */
  fun isSkillAvailable(): Boolean {
    val settings = GlobalSkillsSettings.getInstance()
    val turnedOnSkillIds = settings.bundledSkillChoices().turnedOnSkillIds

    return POLICY.isOn(
      assignment = AgentExtensionsExperimentFetcher.currentAssignment(),
      isUserEnabled = SKILL_ID in turnedOnSkillIds,
    )
  }

  fun areToolsEnabled(): Boolean {
    val settings = GlobalSkillsSettings.getInstance()
    val bundledSkillChoices = settings.bundledSkillChoices()
    val turnedOnSkillIds = bundledSkillChoices.turnedOnSkillIds
    val turnedOffSkillIds = bundledSkillChoices.turnedOffSkillIds

    // The && short-circuits, so a turned-off id returns false before the assignment is fetched.
    return SKILL_ID !in turnedOffSkillIds && POLICY.isOn(
      assignment = AgentExtensionsExperimentFetcher.currentAssignment(),
      isUserEnabled = SKILL_ID in turnedOnSkillIds,
    )
  }

  fun appliesTo(target: AgentSkillTarget): Boolean {
    // The result is false for any target other than CODEX, and also false when getInstanceOrNull
    // yields null.
    return target == AgentSkillTarget.CODEX && CodexMonitorSupport.getInstanceOrNull()?.isEnabled == true
  }
}
