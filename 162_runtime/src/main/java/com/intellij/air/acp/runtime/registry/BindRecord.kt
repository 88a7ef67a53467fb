package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeBindingState
import com.intellij.air.shared.airIde.AirIdeEcho
import com.intellij.diagnostic.rethrowControlFlowException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** The runtime state of a binding. */
private class BindRecord(
  val bound: AirIdeBindingState.Bound,
  @Volatile var reports: List<Report>,
  val sent: ConcurrentHashMap<String, JsonElement>,
) {
  /** Completed with whether the channel accepted the start of the runtime. */
  val runtime: CompletableDeferred<Boolean> = CompletableDeferred()
  val startSent: AtomicBoolean = AtomicBoolean()
  val reportLock: Mutex = Mutex()

  @Volatile
  var reportJob: Job? = null

  /**
   * Sends the start of the runtime at most once and completes [runtime] with whether the channel
   * accepted it.
   */
  inline fun sendStart(dispatch: (channel: String, payload: JsonObject) -> AirIdeEcho) {
    // The flag is set before dispatching, so repeated or concurrent calls never resend; if
    // dispatch throws, runtime stays incomplete and the start is not retried.
    if (!startSent.compareAndSet(false, true)) return
    val echo = dispatch(bound.channel, START_RUNTIME)
    if (!echo.accepted) {
      LOG.warn("The channel ${bound.channel} refused the start of the runtime: ${echo.rejectionReason}")
    }
    runtime.complete(echo.accepted)
  }

  /**
   * Like [sendStart], but a failed send is logged instead of thrown (control-flow exceptions aside)
   * and completes [runtime] with `false`.
   */
  inline fun sendStartLogged(dispatch: (channel: String, payload: JsonObject) -> AirIdeEcho) {
    try {
      if (!startSent.compareAndSet(false, true)) return
      val echo = dispatch(bound.channel, START_RUNTIME)
      if (!echo.accepted) {
        LOG.warn("The channel ${bound.channel} refused the start of the runtime: ${echo.rejectionReason}")
      }
      runtime.complete(echo.accepted)
    }
    catch (e: Exception) {
      // Control-flow exceptions such as cancellation propagate and leave runtime incomplete.
      rethrowControlFlowException(e)
      LOG.warn("The start of the runtime of the channel ${bound.channel} failed", e)
      // Completing with false lets callers waiting on runtime resume instead of hanging.
      runtime.complete(false)
    }
  }
}
