/*
 * Defines the agent extensions experiment once per release target, each sharing one key, seed,
 * user fraction and group list, and lets callers pick the entries for EAP or non-EAP builds.
 */
package com.intellij.aiagentextensions.experiments

import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentGroup
import com.intellij.ml.inline.completion.experiment.extendable.ProcessedExperimentData
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentExtensionsExperiments {
  const val EXPERIMENT_KEY = "AGENT_EXTENSIONS"
  const val EAP_TARGET = "EAP"
  val TARGETS = listOf(EAP_TARGET, "2026.2", "2026.3")
  const val SEED = 2116L
  private const val USER_FRACTION = 1.0

  private val groups = listOf(
    AgentExtensionsExperimentGroup.Control,
    AgentExtensionsExperimentGroup.CommandMonitor,
  )

  /**
   * One entry per target, so three entries that differ only in targetVersion.
   */
  val all: List<ProcessedExperimentData> by lazy {
    TARGETS.map { target ->
      ProcessedExperimentData(
        fallbackVersion = "",
        targetVersion = target,
        userFraction = USER_FRACTION,
        groups = groups.map { it.id },
        seed = SEED,
        experimentKey = EXPERIMENT_KEY,
      )
    }
  }

  /**
   * Keeps the entries whose isEAP equals the flag; the fetcher passes the application's EAP state.
   */
  fun forBuild(isEap: Boolean): List<ProcessedExperimentData> =
    all.filter { it.isEAP == isEap }
}
