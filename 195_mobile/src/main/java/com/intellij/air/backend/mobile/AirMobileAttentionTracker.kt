package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServedSession
import com.intellij.air.backend.mobile.ahp.isWorkingInMobileCatalogue
import com.intellij.air.backend.mobile.ahp.rowOf
import com.intellij.air.backend.mobile.e2ee.AirMobilePushContent
import com.intellij.air.backend.mobile.e2ee.AirMobilePushSealer
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.worksInBackground
import com.intellij.air.shared.session.events.SessionEventEnvelope
import com.intellij.openapi.diagnostic.Logger
import java.time.Instant
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.ComparableTimeMark
import kotlin.time.TimeSource

/**
 * `AirMobileAttentionSource`: samples the served sessions' runtime state and the event log, turns qualifying
 * conditions and turn ends into attention events, and reports the conditions that cleared.
 *
 * It seals the push content for the paired devices but neither writes a push store nor talks to the phone: it hands
 * the raised and cleared events to the caller.
 */
internal class AirMobileAttentionTracker(
  private val sessions: AirMobileServedSessions,
  private val salt: ByteArray,
  private val pairedDevices: AirMobilePairedDevices,
  private val sealer: AirMobilePushSealer,
  private val wireSessionIdOf: (SessionRef) -> String,
  private val monotonic: TimeSource.WithComparableMarks,
) : AirMobileAttentionSource {

  /**
   * All tracking lives in one immutable value swapped atomically, so poll, projectionChanged and
   * eventsAppended can run on different threads without a lock; every update function must be
   * pure, since getAndUpdate may retry it.
   */
  private val tracking = AtomicReference(AttentionTracking.NONE)

  override fun poll(): AirMobileAttentionPoll {
    val served = sessions.servedSessions()
    // getAndUpdate returns the state from before this swap, so `before.changed` holds every change
    // flag set up to this point, and a flag set after it is kept for the next poll.
    val before = tracking.getAndUpdate { it.forgetLeft(served.toSet()).withNothingChanged() }
    // These are the sessions raised earlier but absent from this poll's served set, taken from the
    // pre-swap state.
    for (ref in before.raised.keys - served.toSet()) {
      LOG.info(
        "attention: ${AirMobileExposedSessionId.of(salt, ref)} left the served set (a discarded draft, archived, its project" +
        " closed, or no longer local ACP); it is not tracked until it returns")
    }
    val raised = ArrayList<AirMobileRaisedAttention>()
    val cleared = ArrayList<AirMobileClearedConditions>()
    for (ref in served) {
      val changedSinceLastPoll = ref in before.changed
      // A session with no loaded state that was not flagged is skipped, so it neither raises nor
      // clears anything this poll.
      val runtime = readState(ref, changedSinceLastPoll) ?: continue
      val polled = polledSession(ref, runtime, changedSinceLastPoll)
      if (polled.clearedKinds.isNotEmpty()) {
        cleared += AirMobileClearedConditions(wireSessionIdOf(ref), polled.clearedKinds)
      }
      raised += polled.raised
    }
    // The third list carries the wire ids of sessions that left the served set, so the caller can
    // drop what it holds for them.
    return AirMobileAttentionPoll(raised, cleared, (before.raised.keys - served.toSet()).map(wireSessionIdOf))
  }

  /** The loaded runtime state when there is one; otherwise the state is read only for a session flagged as changed
   *  since the last poll. */
  private fun readState(ref: SessionRef, changed: Boolean): SessionRuntimeState? {
    // An unloaded session is read only after a change flag, so one flag buys at most one extra
    // read per poll.
    sessions.loadedRuntimeState(ref)?.let { return it }
    if (!changed) return null
    return sessions.runtimeState(ref)
  }

  /** What one poll of a session raised, and which of its raised conditions cleared. */
  private class PolledSession(
    val raised: List<AirMobileRaisedAttention>,
    val clearedKinds: Set<AirMobileAttentionKind>,
  )

  private fun polledSession(
    ref: SessionRef,
    runtime: SessionRuntimeState,
    changed: Boolean,
  ): PolledSession {
    val conditions = conditionsOf(runtime)
    val readMark = monotonic.markNow()
    val position = sessions.position(ref)
    /**
     * On first sight a baseline is taken before the poll update, so conditions already present are
     * logged as held and not raised. takeBaseline rechecks against the swapped state in case
     * another caller baselined first.
     */
    if (ref !in tracking.get().raised) takeBaseline(ref, runtime, conditions, position, readMark)
    val holdsTurnEnd = holdsTurnEnd(ref, changed)
    /**
     * `before.raised[ref]` is what was raised before this poll. For example, raised
     * {PERMISSION_REQUEST} and conditions {FAILED} raise FAILED and clear PERMISSION_REQUEST.
     */
    val before = tracking.getAndUpdate { it.polled(ref, conditions, holdsTurnEnd, position) }
    val raised = before.raised[ref].orEmpty()
    val cleared = raised - conditions
    val conditionMarks = buildList {
      val heard = before.starts[ref].orEmpty()
      // The condition's start is when the event log announced it, otherwise this read.
      for (kind in conditions - raised) add(raise(ref, kind, runtime, position, position.lastSeq, heard[kind]?.heard ?: readMark))
      val turnEnd = before.turnEnds[ref]
      // A released turn end is not raised while the session waits on user input or reads Failed or
      // Completed, because those are raised as their own conditions.
      if (!holdsTurnEnd && turnEnd != null
          && !runtime.hasBlockingUserInput() && runtime.thread.status != SessionStatus.Failed
          && runtime.thread.status != SessionStatus.Completed) {
        // The turn end's own seq feeds the event id, so re-raising the same turn end yields the
        // same id.
        add(raise(ref, turnEnd.kind, runtime, position, turnEnd.seq, turnEnd.start))
      }
    }
    return PolledSession(conditionMarks, cleared)
  }

  /** A recorded turn end is held back unless the session changed since the last poll; then it is released once the
   *  session no longer reads as working in the mobile catalogue, or has no catalogue row. */
  private fun holdsTurnEnd(ref: SessionRef, changed: Boolean): Boolean {
    // With no recorded turn end there is nothing to release, so it counts as held.
    if (ref !in tracking.get().turnEnds) return true
    if (!changed) return true
    // A session with no catalogue row releases its turn end.
    val tile = rowOf(sessions, AirAhpServedSession.Active(ref)) ?: return false
    return isWorkingInMobileCatalogue(tile)
  }

  /** Takes the first read of a session as its baseline. Conditions held then whose start was not heard from the event
   *  log are logged as not raised; background work still running at that read arms a finish. */
  private fun takeBaseline(
    ref: SessionRef,
    runtime: SessionRuntimeState,
    conditions: Set<AirMobileAttentionKind>,
    position: SessionProjectionPosition,
    readMark: ComparableTimeMark,
  ) {
    val backgroundTurnEnd = backgroundTurnEndAtBaseline(ref, runtime, position, readMark)
    val before = tracking.getAndUpdate { it.baselined(ref, conditions, backgroundTurnEnd, position.lastSeq) }
    // Another caller baselined this session first, so the held conditions are not logged twice.
    if (ref in before.raised) return
    val held = conditions - before.started[ref].orEmpty()
    if (held.isNotEmpty()) {
      LOG.info("attention baseline for ${AirMobileExposedSessionId.of(salt, ref)}: ${held.joinToString { it.wireValue }} held when tracking started, not raised")
    }
  }

  /** The finish owed at baseline: a session without an active prompt turn that still works in the background, with
   *  the grace clock starting at the read. */
  private fun backgroundTurnEndAtBaseline(
    ref: SessionRef,
    runtime: SessionRuntimeState,
    position: SessionProjectionPosition,
    readMark: ComparableTimeMark,
  ): TurnEnd? {
    val status = runtime.thread.status
    // A session with an active prompt turn owes no finish at baseline.
    if (status.hasActivePromptTurn()) return null
    val background = worksInBackground(
      status,
      runtime.hasLiveBackgroundWork(),
      runtime.runtimeBinding,
      sessions.ownedByLiveRuntime(ref),
    )
    // The finish takes the log position at the read, and its grace clock starts at that read.
    return if (!background) null else TurnEnd(position.lastSeq, AirMobileAttentionKind.FINISHED, readMark)
  }

  /** Flags the session so that the next poll reads its runtime state even when none is loaded. */
  fun projectionChanged(ref: SessionRef) {
    // Only the stored flag matters; the returned state is unused.
    tracking.updateAndGet { it.withChanged(ref) }
  }

  /** Folds appended log events into the tracking: the turn change and the condition each event announces, with the
   *  moment it was heard. */
  fun eventsAppended(pathKey: String, appended: List<SessionEventEnvelope>) {
    for (event in appended) {
      val ref = SessionRef(pathKey, event.threadId)
      val turnChange = turnChangeOf(event)
      val startedKind = startedKindOf(event)
      // Marks come from the same monotonic source as the read marks, so the two can be compared;
      // the event's wall-clock timestamp is passed separately.
      val heardAt = monotonic.markNow()
      tracking.updateAndGet { it.appended(ref, event.seq, event.timestamp, heardAt, turnChange, startedKind) }
    }
  }

  /**
   * The conditions a session's runtime state presents right now: a pending approval, otherwise blocking user input,
   * plus a failed or completed status.
   */
  private fun conditionsOf(projection: SessionRuntimeState): Set<AirMobileAttentionKind> = buildSet {
    // A pending approval wins over blocking input, so NEEDS_INPUT is never added alongside
    // PERMISSION_REQUEST. A status kind can be added next to either one.
    if (projection.pendingApprovals > 0) {
      add(AirMobileAttentionKind.PERMISSION_REQUEST)
    }
    else if (projection.hasBlockingUserInput()) add(AirMobileAttentionKind.NEEDS_INPUT)
    when (projection.thread.status) {
      SessionStatus.Failed -> add(AirMobileAttentionKind.FAILED)
      SessionStatus.Completed -> add(AirMobileAttentionKind.FINISHED)
      else -> {}
    }
  }

  private fun raise(
    ref: SessionRef,
    kind: AirMobileAttentionKind,
    projection: SessionRuntimeState,
    position: SessionProjectionPosition,
    logSeq: Long,
    conditionStart: ComparableTimeMark,
  ): AirMobileRaisedAttention {
    val payload = event(ref, kind, projection, position, logSeq)
    LOG.info(
      "attention ${payload.eventId} raised: kind=${kind.wireValue} session=${payload.sessionId} participants=${payload.participantDeviceIds.size} " +
      "sealed=${payload.sealed?.size ?: 0} started ${conditionStart.elapsedNow()} ago")
    return AirMobileRaisedAttention(payload, conditionStart)
  }

  private fun event(
    ref: SessionRef,
    kind: AirMobileAttentionKind,
    projection: SessionRuntimeState,
    position: SessionProjectionPosition,
    logSeq: Long,
  ): AirMobileAttentionPayload {
    val sessionId = AirMobileExposedSessionId.of(salt, ref)
    // The id depends only on session, kind and log seq, so every poll that raises the same
    // occurrence produces the same id.
    val eventId = attentionEventId(sessionId, kind, logSeq)
    val wireSessionId = wireSessionIdOf(ref)
    // Participants are read at raise time, and the content is sealed for exactly these devices.
    val participantDeviceIds = pairedDevices.deviceIds()
    // updatedAt is epoch milliseconds, rendered as an ISO-8601 instant.
    val ts = Instant.ofEpochMilli(position.updatedAt).toString()
    val sealed = sealer.seal(
      AirMobilePushContent(
        eventId = eventId,
        kind = kind,
        sessionId = wireSessionId,
        title = projection.thread.title,
      ),
      participantDeviceIds,
    )
    // A freshly raised event has not been read by any device.
    return AirMobileAttentionPayload(
      eventId = eventId,
      sessionId = wireSessionId,
      kind = kind,
      ts = ts,
      participantDeviceIds = participantDeviceIds,
      readDeviceIds = emptyList(),
      sealed = sealed,
    )
  }

  private companion object {
    private val LOG = Logger.getInstance(AirMobileAttentionTracker::class.java)
  }
}
