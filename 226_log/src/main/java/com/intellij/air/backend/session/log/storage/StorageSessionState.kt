/*
 * Binds a SessionEventJournal to one session id and forwards reads, appends, replays and paths
 * with that id. It also keeps a cached next sequence number, which close resets.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
class StorageSessionState(val id: String, private val journal: SessionEventJournal) {
    /**
     * Stays null until first use; it is then loaded lazily as the journal's max sequence plus one.
     */
    private var nextSeq: Long? = null

    fun allocateSequence(): Long {
        val sequence = nextSeq ?: (journal.maxSequence(id) + 1)
        nextSeq = sequence + 1
        return sequence
    }

    fun observeSequence(sequence: Long) {
        // Keeps the counter ahead of any sequence seen elsewhere and never moves it backward; for
        // example, a next value of 5 and an observed 9 make it 10.
        nextSeq = maxOf(nextSeq ?: (journal.maxSequence(id) + 1), sequence + 1)
    }

    fun append(event: SessionEventEnvelope): Long = journal.append(event)

    fun append(events: List<SessionEventEnvelope>) {
        journal.append(events)
    }

    fun size(): Long = journal.size(id)

    fun maxSequence(): Long = journal.maxSequence(id)

    fun read(): List<SessionEventEnvelope> = journal.read(id)

    fun close() {
        journal.close(id)
        // Cleared so that a later allocation reloads the sequence from the journal.
        nextSeq = null
    }

    val eventsFile: Path
        get() = journal.eventsFile(id)

    val normalizedRoot: Path
        get() = journal.normalizedRoot

    fun <T> replay(
      purpose: String,
      boundary: Long = Long.MAX_VALUE,
      initial: () -> T,
      reduce: (T, SessionEventEnvelope, Long) -> T,
    ): T = journal.replay(id, purpose, boundary, initial, reduce)

    fun replayTail(boundary: Long, previousSequence: Long, consume: (SessionEventEnvelope, Long) -> Unit): Boolean =
      journal.replayTail(id, boundary, previousSequence, consume)
}
