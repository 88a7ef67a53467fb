package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionOutputRef
import org.jetbrains.annotations.ApiStatus

/**
 * Remembers only where output resides in the journal. Full output bytes are never retained.
 */
@ApiStatus.Internal
class SessionOutputCursor {
    val inlineOutputs: SessionInlineOutputIndex = SessionInlineOutputIndex()
    val refs: HashMap<OutputSubject, SessionOutputRef> = HashMap<OutputSubject, SessionOutputRef>()
    val legacyRefs: HashMap<String, SessionOutputRef> = HashMap<String, SessionOutputRef>()
    var legacyGeneration: Long = 0L
        private set

    /** Empties all output metadata and resets the legacy generation. */
    fun clear(): Unit {
        inlineOutputs.clear()
        refs.clear()
        legacyRefs.clear()
        legacyGeneration = 0L
    }

    /** Merges the inline outputs and legacy references of [live] into this cursor. */
    fun mergeHistory(live: SessionOutputCursor): Unit {
        inlineOutputs.mergeHistory(live.inlineOutputs)
        // Legacy references go through retainLegacy so the longer version wins.
        for (ref in live.legacyRefs.values) retainLegacy(ref)
    }

    /** Forgets subject references and moves the legacy generation below non-negative values. */
    fun replaceTranscript(sequence: Long): Unit {
        refs.clear()
        // Adding Long.MIN_VALUE makes any non-negative sequence negative while keeping sequences
        // in the same order, e.g. 5 becomes Long.MIN_VALUE + 5.
        legacyGeneration = sequence + Long.MIN_VALUE
    }

    /** Keeps the longest version of each legacy reference. */
    fun retainLegacy(ref: SessionOutputRef): Unit {
        val previous = legacyRefs[ref.id]
        // On equal length the reference already held is kept.
        if (previous == null || previous.byteLength < ref.byteLength) legacyRefs[ref.id] = ref
    }
}
