package com.intellij.air.backend.session.api

import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Job
import org.jetbrains.annotations.ApiStatus

/**
 * Single-worker session slot. It manages the admission/drain/cancel lifecycle of
 * one active worker and supports either deferring or rejecting concurrent admission.
 *
 * The slot itself performs no synchronisation.
 *
 * @param debugName prefix used in debug logging.
 * @param onWorkFinished invoked from the completion handler of the worker job
 * with the token and dedup key of the work that finished.
 */
@ApiStatus.Internal
class SessionWorkSlot(
  private val debugName: String,
  private val onWorkFinished: (SessionWorkToken, Any?) -> Unit,
) {
  /** What to do when [admit] is called while the slot is busy. */
  enum class BusyPolicy {
    /**
     * Hold the admission until the active worker finishes, then run it.
     */
    DEFER,

    /**
     * Drop the admission and notify with the busy callback.
     */
    REJECT,
  }

  /**
   * Increments only on a successful admission, so tokens are never reused.
   */
  private var nextTokenValue: Long = 0
  private var admittedWork: Job? = null
  private var admittedToken: SessionWorkToken? = null
  private var admittedKey: Any? = null
  private val deferredAdmissions: ArrayDeque<DeferredAdmission> = ArrayDeque()

  val isIdle: Boolean
    get() = admittedToken == null && deferredAdmissions.isEmpty()

  fun hasActiveWork(key: Any): Boolean = admittedToken != null && admittedKey == key

  fun isAdmitted(token: SessionWorkToken, key: Any): Boolean = admittedToken == token && admittedKey == key

  fun debugSnapshot(): SessionWorkSlotDebugSnapshot = SessionWorkSlotDebugSnapshot(
    dedupKey = admittedKey,
    activeToken = admittedToken?.value,
    deferredCount = deferredAdmissions.size,
  )

  fun admit(
    busyPolicy: BusyPolicy,
    dedupKey: Any? = null,
    admit: () -> Job?,
    onBusy: () -> Unit = {},
  ) {
    admitWithToken(busyPolicy = busyPolicy, dedupKey = dedupKey, admit = { admit() }, onBusy = onBusy)
  }

  fun admitWithToken(
    busyPolicy: BusyPolicy,
    dedupKey: Any? = null,
    admit: (SessionWorkToken) -> Job?,
    onBusy: () -> Unit = {},
  ) {
    if (admittedToken != null) {
      when (busyPolicy) {
        BusyPolicy.DEFER -> {
          // a newer admission for the same key supersedes any older deferred one.
          // The dropped admission won't run, so it is notified through its busy callback.
          // A null key never matches, so unrelated admissions both stay queued.
          val supersededAt = if (dedupKey != null) deferredAdmissions.indexOfFirst { it.dedupKey == dedupKey } else -1
          val admission = DeferredAdmission(dedupKey, admit, onBusy)
          if (supersededAt < 0) {
            deferredAdmissions.add(admission)
          }
          else {
            val superseded = deferredAdmissions.set(supersededAt, admission)
            LOG.info("$debugName deferred admission superseded by a newer one (key=$dedupKey)")
            superseded.onBusy()
          }
        }

        BusyPolicy.REJECT -> onBusy()
      }
      return
    }
    // Token values start at 1 and are committed only once admit returns a job. A null return
    // admits nothing and leaves the slot free, and the same value is offered to the next attempt.
    // For example, if the first admit returns null, the next one is still given token 1.
    val token = SessionWorkToken(nextTokenValue + 1)
    val job = admit(token) ?: return
    nextTokenValue = token.value
    admittedWork = job
    admittedToken = token
    admittedKey = dedupKey
    job.invokeOnCompletion { onWorkFinished(token, dedupKey) }
    job.start() // start only after the completion handler is installed.
  }

  /**
   * A stale token, such as one whose work was cleared by cancelAndTake, returns false and triggers
   * no drain, so its completion cannot release newer work.
   */
  fun finished(token: SessionWorkToken): Boolean {
    if (admittedToken != token) {
      return false
    }
    admittedWork = null
    admittedToken = null
    admittedKey = null
    drainDeferredAdmissions()
    return true
  }

  private fun drainDeferredAdmissions() {
    // This loops because a deferred admit may return null and leave the slot free. It stops at the
    // first one that admits a job or when the queue is empty.
    while (admittedToken == null) {
      val deferred = deferredAdmissions.removeFirstOrNull() ?: return
      admitWithToken(
        busyPolicy = BusyPolicy.DEFER,
        dedupKey = deferred.dedupKey,
        admit = deferred.admit,
        onBusy = deferred.onBusy,
      )
    }
  }

  /**
   * Cancels the active work and/or drops queued admissions, returning the active worker job
   * (if any) so the caller can await its settlement. Safe to call when idle.
   */
  fun cancelAndTake(): Job? {
    // Queued admissions are notified first. They would never drain later because the cleared token
    // makes finished return false for this work.
    abandonDeferred()
    val work = admittedWork ?: return null
    admittedWork = null
    admittedToken = null
    admittedKey = null
    work.cancel()
    return work
  }

  /**
   * Cancels the active work only when its [admittedKey] matches [expectedKey], returning the work's
   * token, so a stale cancel never interrupts unrelated work.
   */
  fun cancelActive(expectedKey: Any): SessionWorkToken? {
    // The slot stays occupied after this. It is released only when the job completes and finished
    // is called with its token.
    if (admittedKey != expectedKey) {
      return null
    }
    val token = admittedToken ?: return null
    val work = admittedWork ?: return null
    work.cancel()
    return token
  }

  /**
   * Drops queued admissions without cancelling the active work, notifying each with its busy
   * callback.
   */
  fun abandonDeferred() {
    while (true) {
      val admission = deferredAdmissions.removeFirstOrNull() ?: return
      admission.onBusy()
    }
  }

  private class DeferredAdmission(
    @JvmField val dedupKey: Any?,
    @JvmField val admit: (SessionWorkToken) -> Job?,
    @JvmField val onBusy: () -> Unit,
  )

  private companion object {
    private val LOG = logger<SessionWorkSlot>()
  }
}
