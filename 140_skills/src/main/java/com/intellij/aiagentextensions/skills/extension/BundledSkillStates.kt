/*
 * Maps each bundled skill id to its release policy and answers per-skill questions: the policy,
 * its state, whether it is on by default, and whether it is on given user choices. Lookups for ids
 * absent from the map fall back to an UNBUNDLED policy. Callers can pass a surface-specific map
 * from statesOf in place of the full one, so the same id may resolve differently per surface.
 */
package com.intellij.aiagentextensions.skills.extension

import com.intellij.aiagentextensions.skills.codex.CodexMonitorSkill
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperiment
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentAssignment
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentFetcher
import org.jetbrains.annotations.ApiStatus

/**
 * Compiled-in source of truth for every shipped bundled skill's release lifecycle.
 *
 * Add a [BundledSkillState.ENABLED], [BundledSkillState.AB], or [BundledSkillState.DISABLED] entry when creating a
 * bundled skill. Missing entries default to [BundledSkillState.UNBUNDLED].
 */
@ApiStatus.Internal
object BundledSkillStates {
  /**
   * This single instance is returned for every unknown id.
   */
  private val UNBUNDLED_POLICY = BundledSkillPolicy(BundledSkillState.UNBUNDLED)

  /**
   * The dottrace-analyze and dottrace-capture entries share the DOTTRACE experiment, so one
   * assignment decides both. The command-monitor entry reuses CodexMonitorSkill.POLICY instead of
   * declaring its own.
   */
  val states: Map<String, BundledSkillPolicy> = mapOf(
    "air-html" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "chrome-devtools-cli" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "clion-debugger" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "clion-embedded-freertos" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "clion-embedded-hardfault" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "clion-machine-state" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "cmake-project-configuration" to BundledSkillPolicy(
      state = BundledSkillState.AB,
      experiment = AgentExtensionsExperiment.CMAKE_PROJECT_CONFIGURATION,
    ),
    CodexMonitorSkill.SKILL_ID to CodexMonitorSkill.POLICY,
    "database-connection-management" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "database-data-export" to BundledSkillPolicy(BundledSkillState.DISABLED),
    "database-data-import" to BundledSkillPolicy(BundledSkillState.DISABLED),
    "dottrace-analyze" to BundledSkillPolicy(
      state = BundledSkillState.AB,
      experiment = AgentExtensionsExperiment.DOTTRACE,
    ),
    "dottrace-capture" to BundledSkillPolicy(
      state = BundledSkillState.AB,
      experiment = AgentExtensionsExperiment.DOTTRACE,
    ),
    "goland-debugger" to BundledSkillPolicy(BundledSkillState.DISABLED),
    "goland-profiler" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "ij-debugger" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "implement-design-figma" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "jupyter" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "python-tools" to BundledSkillPolicy(
      state = BundledSkillState.AB,
      experiment = AgentExtensionsExperiment.PYTHON_TOOLS,
    ),
    "refactoring-code" to BundledSkillPolicy(BundledSkillState.ENABLED),
    "rustrover-debugger" to BundledSkillPolicy(BundledSkillState.DISABLED),
  )

  /**
   * These ids are removed from the map handed to the TERMINAL surface.
   */
  val acpOnlySkillIds: Set<String> = setOf("air-html")

  fun statesOf(surface: AirSkillSurface): Map<String, BundledSkillPolicy> {
    return when (surface) {
      AirSkillSurface.ACP -> states
      // Map minus a set drops those keys and returns a new map. For example, TERMINAL loses
      // "air-html" and keeps every other entry.
      AirSkillSurface.TERMINAL -> states - acpOnlySkillIds
    }
  }

  /**
   * An id missing from the given map yields UNBUNDLED_POLICY. For example, policyOf("air-html",
   * statesOf(AirSkillSurface.TERMINAL)) returns the unbundled policy.
   */
  fun policyOf(skillId: String, policy: Map<String, BundledSkillPolicy> = states): BundledSkillPolicy {
    return policy[skillId] ?: UNBUNDLED_POLICY
  }

  fun stateOf(skillId: String, policy: Map<String, BundledSkillPolicy> = states): BundledSkillState {
    return policyOf(skillId, policy).state
  }

  /**
   * Always uses the full states map and the current assignment, with no user choices involved.
   */
  fun isOnByDefault(skillId: String): Boolean {
    return policyOf(skillId).isOnByDefault(AgentExtensionsExperimentFetcher.currentAssignment())
  }

  fun isOn(
    skillId: String,
    assignment: AgentExtensionsExperimentAssignment,
    enabledSkillIds: Set<String>,
    disabledSkillIds: Set<String>,
    policy: Map<String, BundledSkillPolicy> = states,
  ): Boolean {
    // An explicit turn-off wins before the policy is asked, so an id listed in both sets is off.
    if (skillId in disabledSkillIds) {
      return false
    }

    // Otherwise the policy decides, told only whether the user explicitly turned this id on.
    return policyOf(skillId, policy).isOn(assignment, isUserEnabled = skillId in enabledSkillIds)
  }
}
