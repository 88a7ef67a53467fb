package com.intellij.air.acp

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits only by the remaining release budget. Returns false when the jobs did not all finish in time.
 */
internal suspend fun drainJobs(jobs: List<Job>, operation: AcpRuntimeReleaseOperation): Boolean {
  // An empty list counts as drained without touching the budget.
  if (jobs.isEmpty()) return true
  // On timeout withTimeoutOrNull yields null, which the comparison maps to false.
  return withTimeoutOrNull(operation.budget.remaining) {
    jobs.joinAll()
    true
  } == true
}
