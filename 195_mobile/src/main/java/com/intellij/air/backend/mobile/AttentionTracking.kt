package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import kotlin.time.ComparableTimeMark

/**
 * Per-session attention bookkeeping. It is immutable: every update returns a new copy,
 * or this instance when nothing changed.
 */
internal data class AttentionTracking(
  /** Conditions last reported per session. */
  val raised: Map<SessionRef, Set<AirMobileAttentionKind>>,
  /** The first read of each session and the conditions it held. */
  val baselines: Map<SessionRef, Baseline>,
  /** Conditions seen starting before the session got its baseline. */
  val started: Map<SessionRef, Set<AirMobileAttentionKind>>,
  /** Sessions that received appends since the last [withNothingChanged]. */
  val changed: Set<SessionRef>,
  /** Finished turns that have not been cleared by a read yet. */
  val turnEnds: Map<SessionRef, TurnEnd>,
  /** Sessions whose current turn has recorded a failure. */
  val failedInTurn: Set<SessionRef>,
  /** When each condition started, per session. */
  val starts: Map<SessionRef, Map<AirMobileAttentionKind, Start>>,
  /** The last sequence number read per session. */
  val lastReadSeqs: Map<SessionRef, Long>,
) {
  /**
   * Takes a first read of [ref] as its baseline, leaving out the conditions already seen starting.
   * Does nothing if the session has been read before.
   */
  fun baselined(
    ref: SessionRef,
    conditions: Set<AirMobileAttentionKind>,
    backgroundTurnEnd: TurnEnd?,
    seq: Long,
  ): AttentionTracking =
    if (ref in raised) this
    else {
      // Conditions seen starting before this first read are left out of the held set, so they are
      // tracked as starts rather than as held at baseline.
      val theseStarts = started[ref].orEmpty()
      val declaredHeld = conditions - theseStarts
      // An already pending turn end is not replaced.
      val ends = if (backgroundTurnEnd != null && ref !in turnEnds) turnEnds + (ref to backgroundTurnEnd) else turnEnds
      // Pre-baseline starts are used up here; later starts for this session go through
      // withLateStarter.
      copy(
        raised = raised + (ref to declaredHeld),
        baselines = baselines + (ref to Baseline(seq, declaredHeld)),
        started = started - ref,
        turnEnds = ends,
      )
    }

  /** Forgets every session that is not in [served]. */
  fun forgetLeft(served: Set<SessionRef>): AttentionTracking =
    copy(
      raised = raised.filterKeys { it in served },
      baselines = baselines.filterKeys { it in served },
      started = started.filterKeys { it in served },
      turnEnds = turnEnds.filterKeys { it in served },
      failedInTurn = failedInTurn.filterTo(HashSet()) { it in served },
      starts = starts.filterKeys { it in served },
      lastReadSeqs = lastReadSeqs.filterKeys { it in served },
    )

  fun withNothingChanged(): AttentionTracking = if (changed.isEmpty()) this else copy(changed = emptySet())

  /**
   * Applies a later read of [ref]: reports [conditions], drops the starts of conditions the read has
   * seen end, and clears a pending turn end unless [holdsTurnEnd].
   */
  fun polled(ref: SessionRef, conditions: Set<AirMobileAttentionKind>, holdsTurnEnd: Boolean,
             read: SessionProjectionPosition): AttentionTracking {
    // A pending turn end is cleared only by a read that no longer holds it.
    val freed = !holdsTurnEnd && ref in turnEnds
    val beginnings = starts[ref].orEmpty()
    // A start is dropped only when the read lacks its kind and was updated at or after it. With a
    // start at 100, a read at 120 drops it and a read at 90 keeps it.
    val stillStarted = beginnings.filterNot { (kind, it) -> kind !in conditions && it.at <= read.updatedAt }
    // When every field the copy would write already matches, the same instance is returned.
    val untouched = raised[ref] == conditions && !freed && stillStarted.size == beginnings.size && lastReadSeqs[ref] == read.lastSeq
    return if (untouched) this
    else copy(
      raised = raised + (ref to conditions),
      turnEnds = if (freed) turnEnds - ref else turnEnds,
      starts = if (stillStarted.isEmpty()) starts - ref else starts + (ref to stillStarted),
      lastReadSeqs = lastReadSeqs + (ref to read.lastSeq),
    )
  }

  fun withChanged(ref: SessionRef): AttentionTracking =
    if (ref in changed) this else copy(changed = changed + ref)

  /**
   * Records an append to [ref] at [seq].
   *
   * @param at when the appended entry was made, compared against a read's update time.
   * @param heard when the append was received here.
   * @param change what the append means for the session's turn, if anything.
   * @param started the condition the append starts, if any.
   */
  fun appended(
    ref: SessionRef,
    seq: Long,
    at: Long,
    heard: ComparableTimeMark,
    change: TurnChange?,
    started: AirMobileAttentionKind?,
  ): AttentionTracking {
    // Every append marks the session changed, even one that starts nothing and changes no turn.
    val now = withChanged(ref)
    // Before the first read, the start is parked for the baseline to exclude. After it, a start
    // the baseline already counted is taken out of the held set.
    var cur = if (started == null) now
    else if (ref !in raised) now.withStarted(ref, started)
    else now.withLateStarter(ref, seq, started)
    // A start that an earlier read already saw end is not recorded.
    if (started != null && !readSawItEnd(ref, seq, started)) cur = cur.withStart(ref, started, Start(at, heard))
    if (change == null) return cur
    return cur.withTurnChange(ref, change, heard)
  }

  /** Whether a read at or past [seq] already showed [kind] as no longer raised. */
  private fun readSawItEnd(ref: SessionRef, seq: Long, kind: AirMobileAttentionKind): Boolean {
    // With no read yet, no read can have seen the condition end.
    val lastSeen = lastReadSeqs[ref] ?: return false
    return seq <= lastSeen && kind !in raised[ref].orEmpty()
  }

  /** Remembers [kind] as started before [ref] has been read. */
  private fun withStarted(ref: SessionRef, kind: AirMobileAttentionKind): AttentionTracking =
    if (kind in started[ref].orEmpty()) this
    else copy(started = started + (ref to (started[ref].orEmpty() + kind)))

  /** A condition starting at or before the baseline read is no longer counted as held by it. */
  private fun withLateStarter(ref: SessionRef, seq: Long, kind: AirMobileAttentionKind): AttentionTracking {
    val mark = baselines[ref] ?: return this
    // Only a start at or before the baseline's seq, of a kind it counted as held, is removed. With
    // a baseline at seq 10 holding a kind, a start at seq 8 removes it and one at seq 12 does not.
    if (seq > mark.seq || kind !in mark.held) return this
    val weWereFlushed = raised[ref].orEmpty()
    return copy(
      raised = raised + (ref to (weWereFlushed - kind)),
      baselines = baselines + (ref to Baseline(mark.seq, mark.held - kind)),
    )
  }

  private fun withStart(ref: SessionRef, kind: AirMobileAttentionKind, start: Start): AttentionTracking {
    val kinds = starts[ref].orEmpty()
    // A later start of the same kind replaces the earlier one.
    return copy(starts = starts + (ref to (kinds + (kind to start))))
  }

  /**
   * Unlike baselined, a finished turn replaces any pending turn end, and a failure recorded
   * earlier in the turn makes it FAILED.
   */
  private fun withTurnChange(ref: SessionRef, change: TurnChange, heard: ComparableTimeMark): AttentionTracking {
    return when (change) {
      TurnChange.Started -> withTurnStarted(ref)
      TurnChange.FailureRecorded -> copy(failedInTurn = failedInTurn + ref)
      is TurnChange.Finished -> copy(
        turnEnds = turnEnds + (ref to TurnEnd(
          change.seq,
          if (ref in failedInTurn) AirMobileAttentionKind.FAILED else AirMobileAttentionKind.FINISHED,
          heard,
        )),
        failedInTurn = failedInTurn - ref,
      )
      // No end is recorded, and both the pending end and the turn's failure are dropped.
      TurnChange.EndedOtherwise -> copy(turnEnds = turnEnds - ref, failedInTurn = failedInTurn - ref)
    }
  }

  /** A new turn clears the previous turn's end, its failure and the starts of its end conditions. */
  private fun withTurnStarted(ref: SessionRef): AttentionTracking {
    val ends = setOf(AirMobileAttentionKind.FINISHED, AirMobileAttentionKind.FAILED)
    // Only the starts of the end conditions are dropped; starts of other kinds stay.
    val remaining = starts[ref].orEmpty() - ends
    return copy(
      turnEnds = turnEnds - ref,
      failedInTurn = failedInTurn - ref,
      starts = if (remaining.isEmpty()) starts - ref else starts + (ref to remaining),
    )
  }

  companion object {
    val NONE =
      AttentionTracking(
        emptyMap(),
        emptyMap(),
        emptyMap(),
        emptySet(),
        emptyMap(),
        emptySet(),
        emptyMap(),
        emptyMap()
      )
  }
}
