/*
 * Picks task runs that are waiting on the agent and keeps only those this project has not recorded
 * before, so each run is returned once.
 */
package com.intellij.air.frontend.airControl.tasks

fun AirControlTask.waitingRun(): AirControlRun? {
  // A missing or blank runId means there is no run to start.
  val id = runId?.takeIf { it.isNotBlank() } ?: return null
  return if (nextActor == "agent" && stepStatus == "assigned") AirControlRun(issue = issue, runId = id) else null
}

fun decideAirControlRuns(seen: AirControlSeenRuns, projectId: String, tasks: List<AirControlTask>): List<AirControlRun> =
  tasks.mapNotNull { it.waitingRun() }
    .distinct()
    .filter { seen.add(projectId, it) }
