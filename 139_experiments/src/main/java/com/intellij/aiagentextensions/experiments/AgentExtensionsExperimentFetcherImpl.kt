/*
 * Works out once which arm of the agent extensions experiment applies and returns that same result
 * on every later call. Nightly builds and a disabled A/B switch return early, before any
 * experiment lookup. Otherwise the status manager picks an experiment from the definitions that
 * match this build, and the group id it reports is mapped to a known group.
 */
package com.intellij.aiagentextensions.experiments

import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentAssignment
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentFetcher
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentGroup
import com.intellij.ml.inline.completion.NightlySupport
import com.intellij.ml.inline.completion.experiment.extendable.ABDisabler
import com.intellij.ml.inline.completion.experiment.extendable.ExperimentStatusManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.thisLogger

class AgentExtensionsExperimentFetcherImpl : AgentExtensionsExperimentFetcher {
  /**
   * Computed and logged on the first read only; Kotlin's default synchronized lazy lets concurrent
   * first callers share one computation.
   */
  private val cachedAssignment: AgentExtensionsExperimentAssignment by lazy {
    val assignment = computeAssignment()
    thisLogger().info("Agent extensions experiment: $assignment")
    assignment
  }

  override fun getAssignment(): AgentExtensionsExperimentAssignment = cachedAssignment

  private fun computeAssignment(): AgentExtensionsExperimentAssignment {
    // The order of checks matters: a nightly build gets Nightly even when A/B is also disabled.
    if (NightlySupport.isNightly) return AgentExtensionsExperimentAssignment.Nightly
    if (ABDisabler.isABDisabled()) return AgentExtensionsExperimentAssignment.AbDisabled

    val statusManager = ExperimentStatusManager.getInstance()
    val isEap = ApplicationManager.getApplication().isEAP
    val experiment = statusManager.findPreferableExperiment(AgentExtensionsExperiments.forBuild(isEap))
                       ?: return AgentExtensionsExperimentAssignment.NoExperiment

    val experimentInfo = statusManager.getExperimentInfo(experiment)
    if (!experimentInfo.inExperiment) return AgentExtensionsExperimentAssignment.NoExperiment
    val groupName = experimentInfo.group

    // Ids are compared exactly, so a group id that no enum entry carries gives NoExperiment with a
    // warning instead of an error.
    val group = AgentExtensionsExperimentGroup.entries.firstOrNull { it.id == groupName }
    if (group == null) {
      thisLogger().warn("Unknown agent extensions experiment group: $groupName")
      return AgentExtensionsExperimentAssignment.NoExperiment
    }
    return AgentExtensionsExperimentAssignment.InGroup(group)
  }
}
