/*
 * Replays a fixed list of steps, or a lazily opened stream of them, into the session event log of
 * one thread. The replay can run one step at a time, all at once, or as a cancellable coroutine
 * that waits between steps according to their timestamps. ensureStarted opens the stream and
 * records a started event, unless the log already holds the completion marker, in which case the
 * cursor jumps to stepCount. Each step is mapped to event drafts and recorded, then cursor
 * advances and onProgress fires. When the steps run out, a Debug ThreadUpdated event with the
 * marker is written, so a later session over the same log skips the replay.
 */
package com.intellij.air.acp.replay

import com.intellij.air.acp.events.AcpSessionEventMapper
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.openapi.Disposable
import com.intellij.platform.util.coroutines.childScope
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Instant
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
import org.jetbrains.annotations.ApiStatus

/**
 * ACP replay-сессия: воспроизводит [steps] (или поток шагов из [stepStreamFactory]) в [SessionEventLog] треда [threadId].
 *
 * Умеет:
 * - пошагово добавлять события (сохраняя курсор),
 * - играть до конца с задержками и паузой,
 * - пропускать воспроизведение, если материализация уже была завершена.
 */
@ApiStatus.Internal
class AcpReplaySession(
  parentScope: CoroutineScope,
  private val pathKey: String,
  val threadId: String,
  private val syntheticIdPrefix: String,
  val steps: List<ReplayStep>,
  private val stepStreamFactory: (() -> ReplayStream)? = null,
  private val streamedStepCount: Int = steps.size,
) : Disposable {
  companion object {
    const val TITLE = "ACP Replay"

    private const val REPLAY_MATERIALIZATION_FIELD = "replayMaterialization"
    private const val REPLAY_MATERIALIZATION_COMPLETE = "complete"

    private val MAX_STEP_DELAY = 5_000.milliseconds

    /**
     * True only if some ThreadUpdated event's payload has replayMaterialization equal to
     * "complete"; events without the field never count.
     */
    internal fun isReplayCompleted(events: List<SessionEventEnvelope>): Boolean {
      return events.any { event ->
        event.type == SessionEventType.ThreadUpdated &&
          event.payload[REPLAY_MATERIALIZATION_FIELD]?.jsonPrimitive?.content == REPLAY_MATERIALIZATION_COMPLETE
      }
    }
  }

  /**
   * The iterator yields steps lazily; closeable, if present, is closed in dispose.
   */
  data class ReplayStream(
    val iterator: Iterator<ReplayStep>,
    val closeable: AutoCloseable?,
  )

  private val scope = parentScope.childScope("ACP replay session")
  /**
   * The log is looked up by pathKey on every access rather than cached.
   */
  private val eventStore get() = SessionEventLog.forKey(pathKey).eventStore

  /**
   * Recomputed on each read by scanning all events of the thread.
   */
  private val alreadyMaterialized: Boolean
    get() = isReplayCompleted(eventStore.read(threadId))

  private val mapper = AcpSessionEventMapper(syntheticIdPrefix)

  // Счётчик обработанных шагов; один шаг может добавить несколько событий.
  @Volatile
  var cursor: Int = 0
    private set

  @Synchronized
  fun hasNext(): Boolean {
    // stepCount caps the replay even if the stream holds more: with streamedStepCount 3 and a
    // five-step stream, this is false after three steps.
    if (cursor >= stepCount) return false
    // In stream mode the peeked step is buffered in nextStreamedStep, so the next takeStreamedStep
    // returns that same step; before ensureStarted, stepStream is null and this returns false.
    return if (stepStreamFactory == null) cursor < steps.size else peekStreamedStep() != null
  }

  val stepCount: Int
    get() {
      // Defaults to steps.size; for streamed sessions the caller supplies the expected count.
      return streamedStepCount
    }

  // [onProgress] вызывается с новым курсором после каждого шага
  @Volatile
  var onProgress: ((cursor: Int) -> Unit)? = null

  private var playJob: Job? = null
  private var started = false
  private var stepStreamCloseable: AutoCloseable? = null
  private var stepStream: Iterator<ReplayStep>? = null
  private var nextStreamedStep: ReplayStep? = null

  @Synchronized
  fun ensureStarted() {
    // Guards one-time setup, so the stream factory is invoked at most once.
    if (started) return
    started = true
    if (stepStreamFactory != null && stepStream == null) {
      val stream = stepStreamFactory.invoke()
      stepStream = stream.iterator
      stepStreamCloseable = stream.closeable
    }
    // Nothing is recorded here; every later step call returns false at once.
    if (alreadyMaterialized) {
      cursor = stepCount
      onProgress?.invoke(cursor)
      return
    }
    record(mapper.started(TITLE))
  }

  // Если шагов для воспроизведения больше нет, возвращаем false
  @Synchronized
  fun step(): Boolean {
    ensureStarted()
    // markReplayCompleted checks the log first, so calling it repeatedly writes the marker only
    // once.
    if (cursor >= stepCount) {
      markReplayCompleted()
      return false
    }
    val step = if (stepStreamFactory == null) steps.getOrNull(cursor) else takeStreamedStep()
    if (step == null) {
      markReplayCompleted()
      return false
    }

    record(AcpReplayDriver.mapStep(mapper, step))
    cursor += 1
    lastStepTimestamp = step.timestamp
    onProgress?.invoke(cursor)
    // Marks completion right after the last step, so the marker is written even if the caller
    // never calls step again.
    if (!hasNext()) markReplayCompleted()
    return true
  }

  private var lastStepTimestamp: Instant? = null

  @Synchronized
  fun playToEnd() {
    // Holds the lock for the whole drain, so steps from a running play coroutine wait until it
    // ends.
    while (step()) { /* drain */ }
    markReplayCompleted()
  }

  /**
   * Играет от текущей позиции до конца с указанной скоростью
   *
   * Каждый кадр: 1) шаг, 2) ждем расчётное время до следующего шага
   */
  suspend fun play(speed: ReplaySpeed) {
    pauseAndJoin()
    // Started lazily so the job is stored in playJob under the lock before it runs.
    val newJob = scope.launch(start = CoroutineStart.LAZY) {
      while (isActive && hasNext()) {
        if (!step()) break
        // Only the peek is locked; the delay runs outside the lock, so step and pause callers are
        // not blocked while waiting.
        val next = synchronized(this@AcpReplaySession) {
          if (stepStreamFactory == null) steps.getOrNull(cursor) else peekStreamedStep()
        }
        if (next != null) {
          delayBetween(lastStepTimestamp, next, speed)
        }
      }
      if (isActive && !hasNext()) {
        markReplayCompleted()
      }
    }
    // отменяем предыдущую задачу и запускаем новую
    val previous = synchronized(this) {
      val old = playJob
      old?.cancel()
      playJob = newJob
      newJob.start()
      old
    }
    previous?.join()
    newJob.join()
    synchronized(this) {
      // Cleared only if no newer play call replaced the job meanwhile.
      if (playJob === newJob) playJob = null
    }
  }

  // Пауза: отменяет текущее воспроизведение и ждёт его завершения
  suspend fun pauseAndJoin() {
    val p = synchronized(this) {
      val old = playJob
      playJob = null
      old
    }
    p?.cancelAndJoin()
  }


  override fun dispose() {
    // Cancelling the child scope stops any play job; errors from closing the stream are ignored.
    scope.cancel()
    try {
      stepStreamCloseable?.close()
    }
    catch (_: Throwable) {
    }
    stepStreamCloseable = null
    stepStream = null
  }

  private suspend fun delayBetween(prev: Instant?, next: ReplayStep, speed: ReplaySpeed) {
    if (speed == ReplaySpeed.INSTANT || prev == null) return

    // Example: steps 2000 ms apart at factor 2.0 wait 1000 ms, and at 0.5 they wait 4000 ms; 20000
    // ms at 1.0 is capped to 5000 ms. A negative delta from out-of-order timestamps becomes zero.
    val deltaMs = (next.timestamp - prev).inWholeMilliseconds
    val factor = speed.factor
    val target = if (factor <= 0.0) {
      Duration.ZERO
    }
    else {
      (deltaMs / factor).milliseconds
    }
    delay(target.coerceIn(Duration.ZERO, MAX_STEP_DELAY))
  }

  private fun record(events: List<SessionEventDraft>) {
    // Each draft is recorded as a separate event, in list order.
    events.forEach { event ->
      SessionEventLog.forKey(pathKey)
        .recordEvent(
          threadId = threadId,
          source = event.source,
          type = event.type,
          payload = event.payload,
          visibility = event.visibility,
        )
    }
  }

  private fun markReplayCompleted() {
    if (isReplayCompleted(eventStore.read(threadId))) return

    val eventLog = SessionEventLog.forKey(pathKey)
    eventLog.recordEvent(
      threadId = threadId,
      source = EventSource.Runtime,
      type = SessionEventType.ThreadUpdated,
      payload = buildJsonObject {
        put(REPLAY_MATERIALIZATION_FIELD, REPLAY_MATERIALIZATION_COMPLETE)
      },
      visibility = EventVisibility.Debug,
    )
  }

  private fun peekStreamedStep(): ReplayStep? {
    if (nextStreamedStep == null) {
      // Returns null if the stream was never opened; an exhausted iterator also yields null.
      val iterator = stepStream ?: return null
      nextStreamedStep = if (iterator.hasNext()) iterator.next() else null
    }
    return nextStreamedStep
  }

  private fun takeStreamedStep(): ReplayStep? {
    val step = peekStreamedStep()
    // Clearing the buffer makes the next peek advance the iterator.
    nextStreamedStep = null
    return step
  }
}
