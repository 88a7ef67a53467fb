/*
 * Lists the A/B experiments that gate bundled skills, each with a string id and a seedChange
 * value.
 */
package com.intellij.aiagentextensions.skills.experiments

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentExtensionsExperiment(
  val id: String,
  val seedChange: Long,
) {
  COMMAND_MONITOR("command-monitor", 6),
  CMAKE_PROJECT_CONFIGURATION("cmake-project-configuration", 1),
  DOTTRACE("dottrace", 3),
  PYTHON_TOOLS("python-tools", 4),
  ;

  fun groups(): List<AgentExtensionsExperimentGroup> {
    // Control always comes first, followed by the groups whose experiment is this entry, in the
    // order AgentExtensionsExperimentGroup.entries declares them.
    return listOf(AgentExtensionsExperimentGroup.Control) + AgentExtensionsExperimentGroup.entries.filter { it.experiment == this }
  }
}
