/*
 * Keeps one session's event log in memory, numbering new events and lazily rebuilding the session
 * projection from the whole log. append builds an envelope from the next sequence number and the
 * clock time and passes it to persist, which also accepts envelopes numbered elsewhere. Every
 * write clears the cached projection, so the next getProjection replays all events through
 * SessionProjectionReducer. Each public method synchronizes on the instance.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.EventId
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.toSessionEvent
import com.intellij.air.backend.session.projection.reducer.SessionProjectionReducer
import kotlinx.serialization.json.JsonObject
import java.time.Clock

class InMemorySession(private val id: String, private val clock: Clock) {
    private val events: MutableList<SessionEventEnvelope> = mutableListOf()
    private var cachedProjection: SessionProjection? = null
    /**
     * Sequence numbers start at 1.
     */
    private var nextSeq: Long = 1L

    @Synchronized
    fun append(
        source: EventSource,
        type: SessionEventType,
        payload: JsonObject,
        visibility: EventVisibility,
        correlationId: String?,
        causationId: String?,
        rawRef: String?,
        turnId: String?,
    ): SessionEventEnvelope {
        val seq = nextSeq
        val envelope = SessionEventEnvelope(
            eventId = EventId("$id#$seq"),
            sessionId = id,
            seq = seq,
            timestamp = clock.millis(),
            source = source,
            type = type,
            payload = payload,
            correlationId = correlationId,
            causationId = causationId,
            rawRef = rawRef,
            visibility = visibility,
            turnId = turnId,
        )
        persist(envelope)
        return envelope
    }

    @Synchronized
    fun persist(envelope: SessionEventEnvelope) {
        events += envelope
        // Keeps nextSeq past the highest sequence seen: persisting seq 10 while nextSeq is 4 makes
        // the next append use 11, whereas a lower seq leaves it unchanged.
        nextSeq = maxOf(nextSeq, envelope.seq + 1L)
        cachedProjection = null
    }

    @Synchronized
    fun read(): List<SessionEventEnvelope> = events.toList()

    @Synchronized
    fun getProjection(): SessionProjection {
        // The cached result is reused until the next persist clears it.
        cachedProjection?.let { return it }
        val result = SessionProjectionReducer.replay(
            seed = SessionProjection.empty(id),
            events = events.map { it.toSessionEvent() },
        )
        cachedProjection = result
        return result
    }

}
