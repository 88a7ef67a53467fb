/*
 * Rebuilds a session projection by replaying event envelopes one at a time, starting from an empty
 * projection for the session. Each accept prepares the envelope against the current projection and
 * output cursor, then projects inline outputs at the given offset. It reduces the resulting event
 * into the projection and records the envelope's seq.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.toSessionEvent
import com.intellij.air.backend.session.projection.reducer.SessionProjectionReducer

internal class RichProjectionReplay(
  private val session: SessionProjectionState,
  private val version: Long,
) {
  val outputCursor = SessionOutputCursor()
  var projection: SessionProjection = SessionProjection.empty(session.id)
    private set

  /**
   * Stays -1 until the first accept; afterwards it holds the seq of the last accepted envelope.
   */
  var previousSequence: Long = -1
    private set

  fun enrich(statistics: SessionDiffStatisticsStore) {
    projection = statistics.enrichReplay(projection)
  }

  fun accept(
    event: SessionEventEnvelope,
    offset: Long,
  ): RichProjectionReplay {
    val prepared = session.prepareReplayEnvelope(event, projection, outputCursor, version)
    projection = SessionProjectionReducer.reduce(
      projection,
      outputCursor.inlineOutputs.project(prepared, offset).toSessionEvent(),
    )
    previousSequence = event.seq
    // Returns itself so that calls to accept can be chained.
    return this
  }
}
