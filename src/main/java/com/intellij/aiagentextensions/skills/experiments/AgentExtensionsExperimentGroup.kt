/*
 * Pairs each experiment group's arm id with whether the command monitor is enabled for that group.
 */
package com.intellij.aiagentextensions.skills.experiments

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentExtensionsExperimentGroup(
  val id: Int,
  val commandMonitorEnabled: Boolean,
) {
  Control(4001, false),
  CommandMonitor(4002, true),
}
