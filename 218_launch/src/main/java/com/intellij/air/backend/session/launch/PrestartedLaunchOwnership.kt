/*
 * Releases an abandoned prestarted new-thread launch through the prompt launch support, at most
 * once per instance. The release runs outside the caller's cancellation and is bounded by a
 * timeout. Failures and timeouts are logged as warnings and not propagated, so callers can invoke
 * it freely during cleanup.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentPrestartNewThreadLaunchRequest
import com.intellij.air.backend.prompt.api.AgentPrestartedNewThreadLaunch
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private class PrestartedLaunchOwnership(
  private val promptLaunchSupport: AgentPromptLaunchSupport,
  private val request: AgentPrestartNewThreadLaunchRequest,
  private val prestartedLaunch: AgentPrestartedNewThreadLaunch,
) {
  private val settled = AtomicBoolean()

  suspend fun release() {
    // The first caller flips the flag and does the release; any later or concurrent call returns
    // at once.
    if (!settled.compareAndSet(false, true)) return
    // The release must still finish when the calling coroutine is already being cancelled.
    withContext(NonCancellable) {
      // The block yields Unit both on success and after a caught failure, so null here means only
      // that the timeout expired.
      if (withTimeoutOrNull(PRESTART_RELEASE_TIMEOUT) {
          try {
            promptLaunchSupport.releaseAbandonedPrestartedNewThreadLaunch(request, prestartedLaunch)
          }
          catch (error: Throwable) {
            // Control-flow exceptions, including the timeout's own cancellation, are rethrown so
            // withTimeoutOrNull can turn a timeout into null.
            rethrowControlFlowException(error)
            LOG.warn("Failed to release an abandoned prompt-prestarted launch", error)
          }
        } == null) {
        LOG.warn("Timed out releasing an abandoned prompt-prestarted launch")
      }
    }
  }

  private companion object {
    val LOG = logger<PrestartedLaunchOwnership>()
  }
}
