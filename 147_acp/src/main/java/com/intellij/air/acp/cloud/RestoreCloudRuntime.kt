/*
 * Waits for a restoring cloud runtime to settle, then tells the adapter the outcome. Attached
 * promotes the runtime, and Failed promotes null in its place. If the wait is cancelled, the
 * restoration's attached handle is completed with null and the cancellation is rethrown.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.api.SessionRef

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class RestoreCloudRuntime(
  private val runtime: AirCloudSessionRuntime,
  private val adapter: AirCloudSessionRuntimeAdapter,
  private val ref: SessionRef,
  private val restoring: AirCloudRuntimeSlot.Restoring,
  private val restoration: AirCloudRuntimeSlot.Restoring,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    try {
      // first suspends until the state flow emits a value that RestoreSettledCheck accepts,
      // meaning Attached or Failed.
      val initial = runtime.state.first(RestoreSettledCheck)
      when (initial) {
        AirCloudConnectionState.Attached -> adapter.promoteRestoredRuntime(ref, restoring, runtime)
        is AirCloudConnectionState.Failed -> adapter.promoteRestoredRuntime(ref, restoring, null)
        else -> error("Cloud runtime restore reached an unexpected state")
      }
    }
    catch (throwable: CancellationException) {
      // Release anyone waiting on the restoration before propagating the cancellation
      restoration.attached.complete(null)
      throw throwable
    }
  }
}
