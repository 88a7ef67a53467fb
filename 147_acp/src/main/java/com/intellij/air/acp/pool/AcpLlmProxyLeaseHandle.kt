/*
 * Holds a lease's job and its access-state flow, with a retry action that callers run through
 * retry.
 */
package com.intellij.air.acp.pool

import com.intellij.air.shared.llm.AirLlmProxyAccessState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

class AcpLlmProxyLeaseHandle internal constructor(
  val job: Job,
  private val retryAction: suspend () -> Unit,
  val accessState: StateFlow<AirLlmProxyAccessState>,
) {
  suspend fun retry() {
    retryAction()
  }
}
