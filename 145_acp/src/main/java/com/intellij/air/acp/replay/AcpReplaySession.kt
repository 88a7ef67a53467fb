/*
 * Replays a fixed list of steps into the session log for one thread, in one of three ways: one
 * step at a time, synchronously to the end, or paced by the steps' timestamps on a coroutine.
 * `ensureStarted` runs once. It either records a start event or, when the log already holds a
 * completion marker, jumps the cursor to the end. `step` converts the step at the cursor, records
 * it and advances. Completion is a debug SessionUpdated event carrying a replayMaterialization
 * field, written only if a scan of the log finds none. State changes are synchronized on the
 * instance, and `play` keeps at most one running job in `playJob`.
 */
package com.intellij.air.acp.replay

import com.intellij.air.backend.session.log.SessionLog
import com.intellij.air.backend.session.log.SessionLogService
import com.intellij.air.backend.session.log.SessionLogStore
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.EventVisibility
import com.intellij.air.shared.session.events.SessionBindingEventCodec
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventEnvelope
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionUpdated
import com.intellij.openapi.Disposable
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Instant
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpReplaySession(
  parentScope: CoroutineScope,
  private val pathKey: String,
  val threadId: String,
  private val syntheticIdPrefix: String,
  val steps: List<ReplayStep>,
) : Disposable {
  private val scope = parentScope.childScope("ACP replay session")
  private val converter = AcpReplayConverter(syntheticIdPrefix)

  /**
   * This is resolved on every read, so each read of `alreadyMaterialized` rescans the thread's
   * log.
   */
  private val eventStore get() = SessionLogService.getInstance().forPathKey(pathKey)
  private val alreadyMaterialized get() = isReplayCompleted(eventStore, threadId)

  /**
   * Index of the next step to apply, which equals stepCount once the replay is exhausted. It is
   * volatile so that readers outside the lock see the latest value.
   */
  @Volatile
  var cursor: Int = 0
    private set

  val stepCount: Int get() = steps.size
  fun hasNext(): Boolean = cursor < stepCount

  /**
   * Fired after each step is recorded (and from [ensureStarted] when the replay was
   * already materialized), with the current [cursor]. Consumers should marshal onto their
   * own thread (e.g. EDT) before touching UI.
   */
  @Volatile
  var onProgress: ((Int) -> Unit)? = null

  private var started = false
  private var playJob: Job? = null
  private var lastStepTimestamp: Instant? = null

  @Synchronized
  fun ensureStarted() {
    if (started) return
    started = true
    // Nothing is recorded in this case, and every later `step` returns false at once.
    if (alreadyMaterialized) {
      cursor = stepCount
      onProgress?.invoke(cursor)
      return
    }
    record(converter.started(TITLE))
  }

  /** Applies one step to the session log. Returns false when the replay is exhausted. */
  @Synchronized
  fun step(): Boolean {
    ensureStarted()
    val s = steps.getOrNull(cursor)
    if (s == null) {
      markReplayCompleted()
      return false
    }
    record(converter.map(s))
    cursor++
    lastStepTimestamp = s.timestamp
    onProgress?.invoke(cursor)
    // The marker is written right after the last step is recorded, so it exists even if a paced
    // play is cancelled afterwards.
    if (!hasNext()) markReplayCompleted()
    return true
  }

  /** Replays every remaining step synchronously. */
  @Synchronized
  fun playToEnd() {
    while (step()) {
    }
    // Normally a no-op, because the final `step` already wrote the marker and the log check skips
    // duplicates.
    markReplayCompleted()
  }

  /** Plays remaining steps paced like the original session. Cancellable via [pauseAndJoin]. */
  suspend fun play(speed: ReplaySpeed) {
    pauseAndJoin()
    // The job is started lazily so it is stored in `playJob` under the lock before it runs, which
    // lets `pauseAndJoin` always find it.
    val job = scope.launch(start = CoroutineStart.LAZY) {
      while (isActive && hasNext()) {
        if (!step()) break
        // The delay spans the step just recorded and the next one, so nothing waits after the last
        // step.
        val next = steps.getOrNull(cursor) ?: break
        delayBetween(lastStepTimestamp, next, speed)
      }
      if (isActive && !hasNext()) markReplayCompleted()
    }
    // Another `play` may have installed a job since the earlier `pauseAndJoin`. That job is
    // cancelled here and joined outside the lock.
    val previous = synchronized(this) {
      val running = playJob
      running?.cancel()
      playJob = job
      job.start()
      running
    }
    previous?.join()
    job.join()
    synchronized(this) {
      // The field is cleared only if a later `play` has not replaced the job.
      if (playJob === job) {
        playJob = null
      }
    }
  }

  suspend fun pauseAndJoin() {
    val job = synchronized(this) {
      // The job is taken under the lock but joined outside it, because the job's own `step` calls
      // need the lock.
      playJob.also { playJob = null }
    }
    job?.cancelAndJoin()
  }

  override fun dispose() {
    scope.cancel()
  }

  private suspend fun delayBetween(prev: Instant?, next: ReplayStep, speed: ReplaySpeed) {
    if (speed == ReplaySpeed.INSTANT || prev == null) return
    // For example, steps 2 s apart give 1000 ms at factor 2.0 and 4000 ms at 0.5. The result is
    // clamped to 0–5 s, so out-of-order timestamps produce no delay.
    val raw = next.timestamp - prev
    val scaled = if (speed.factor <= 0.0) Duration.ZERO
    else (raw.inWholeMilliseconds / speed.factor).milliseconds
    delay(scaled.coerceIn(Duration.ZERO, MAX_STEP_DELAY))
  }

  private fun record(events: List<SessionEventDraft>) {
    for (event in events) {
      SessionLog.forKey(pathKey).recordEvent(
        threadId = threadId,
        source = event.source,
        type = event.type,
        payload = event.payload,
        visibility = event.visibility,
      )
    }
  }

  private fun markReplayCompleted() {
    // This check keeps the marker single across the `step`, `playToEnd` and `play` paths.
    if (isReplayCompleted(eventStore, threadId)) return
    val marker = SessionUpdated()
    SessionLog.forKey(pathKey).recordEvent(
      threadId = threadId,
      source = EventSource.Runtime,
      type = marker.type,
      payload = SessionBindingEventCodec.encode(marker, buildJsonObject {
        put(REPLAY_MATERIALIZATION_FIELD, REPLAY_MATERIALIZATION_COMPLETE)
      }),
      visibility = EventVisibility.Debug,
    )
  }

  companion object {
    const val TITLE: String = "ACP Replay"
    private const val REPLAY_MATERIALIZATION_FIELD = "replayMaterialization"
    private const val REPLAY_MATERIALIZATION_COMPLETE = "complete"

    private val MAX_STEP_DELAY = 5_000.milliseconds

    internal fun isReplayCompleted(eventStore: SessionLogStore, threadId: String): Boolean =
      eventStore.fold(threadId, { false }) { completed, event -> completed || isReplayCompletedMarker(event) }

    private fun isReplayCompletedMarker(event: SessionEventEnvelope): Boolean =
      event.type == SessionEventType.SessionUpdated &&
      event.payload[REPLAY_MATERIALIZATION_FIELD]?.jsonPrimitive?.content == REPLAY_MATERIALIZATION_COMPLETE
  }
}
