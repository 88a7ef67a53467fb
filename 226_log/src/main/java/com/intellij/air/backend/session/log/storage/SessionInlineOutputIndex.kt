/*
 * Builds and reads an index of tool output stored inline in journal events, keyed by output id.
 * prepare stamps an outgoing event with an output id, byte offset, length and revision, and chains
 * it to the previous chunk unless it replaces it. project then records where that event sits in
 * the journal and strips the content from the returned copy. read and readAll later follow the
 * base-revision chain from a requested revision, reopen the journal and rebuild the requested byte
 * range from the matching events' contentDelta. mergeHistory folds another index's chunk metadata
 * into this one.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionOutputPage
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import java.nio.channels.FileChannel
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Recovers inline tool output from the session journal.
 *
 * The index keeps only chunk boundaries and base revisions; output bytes are read back from the journal.
 */
@ApiStatus.Internal
class SessionInlineOutputIndex {
    /** Metadata records for every inline output. */
    private val outputs = HashMap<String, InlineOutputChunks>()

    fun clear(): Unit = outputs.clear()

    /** Adds the chunks of [other] that this index does not hold yet. */
    fun mergeHistory(other: SessionInlineOutputIndex): Unit {
        // Ids new to this index receive a copy of the other index's chunks. Ids already present
        // keep their own record and take only the chunks addAbsent finds missing.
        for ((id, chunks) in other.outputs) {
            val current = outputs[id]
            if (current == null) outputs[id] = chunks.copy() else current.addAbsent(chunks)
        }
    }

    fun prepare(envelope: SessionEventEnvelope, previous: SessionOutputRef?, length: Int, replace: Boolean): SessionEventEnvelope {
        // With replace, the event starts a fresh output under a new id at offset 0, yet its
        // revision still follows the previous ref's revision.
        val base = previous?.takeUnless { replace }
        val previousRevision = previous?.let { prior ->
            maxOf(outputs[prior.id]?.maxRevision ?: -1L, prior.revision)
        } ?: -1L
        // The revision is at least the event sequence and above any revision seen for the previous
        // output. For example, prior revision 5, indexed maximum 7 and seq 3 give 8, while seq 10
        // gives 10. addExact throws instead of wrapping at Long.MAX_VALUE.
        val revision = maxOf(envelope.seq, Math.addExact(previousRevision, 1L))
        val payload = buildJsonObject {
            // A base revision already in the incoming payload is dropped, so only the one set
            // below can appear.
            for ((name, value) in envelope.payload) if (name != BASE_REVISION_FIELD) put(name, value)
            put(STORAGE_FIELD, JsonPrimitive(INLINE))
            // An appended chunk reuses the base id. A new id is the prefix plus the 32 hex digits
            // of a UUID, which is the form ID_PATTERN accepts.
            put("outputRef", JsonPrimitive(base?.id ?: ID_PREFIX + UUID.randomUUID().toString().replace("-", "")))
            // Appended bytes start where the base output ended.
            put("outputOffset", JsonPrimitive(base?.byteLength ?: 0L))
            put("outputLength", JsonPrimitive(length))
            put("outputRevision", JsonPrimitive(revision))
            if (base != null) put(BASE_REVISION_FIELD, JsonPrimitive(base.revision))
        }
        return envelope.copy(payload = payload)
    }

    fun project(envelope: SessionEventEnvelope, journalOffset: Long): SessionEventEnvelope {
        if (!isInline(envelope)) return envelope
        // Indexing happens before the content is stripped, because the chunk is later re-read from
        // the journal at journalOffset, not from the returned envelope.
        index(envelope, journalOffset)
        val payload = buildJsonObject {
            for ((name, value) in envelope.payload) {
                if (name != "contentDelta" && name != STORAGE_FIELD && name != "outputBaseRevision") {
                    put(name, value)
                }
            }
        }
        return envelope.copy(payload = payload)
    }

    fun read(file: Path, ref: SessionOutputRef, request: SessionOutputReadRequest): SessionOutputPage? {
        val chunks = outputs[ref.id] ?: return null
        // A negative result means no chunk matches this revision and length.
        val revision = chunks.find(ref.revision, ref.byteLength)
        if (revision < 0) return null
        FileChannel.open(file, StandardOpenOption.READ).use { channel ->
            val reader = Utf8LineReader(channel)
            // The page reader chooses the byte ranges, and each range is rebuilt from the journal
            // through readRange while the channel is still open.
            return SessionOutputPageReader.read(ref, request) { start, end ->
                readRange(reader, ref.id, chunks, revision, start, end)
            }
        }
    }

    fun readAll(file: Path, ref: SessionOutputRef): ByteArray {
        val chunks = outputs[ref.id] ?: error("Missing inline output reference")
        val revision = chunks.find(ref.revision, ref.byteLength)
        if (revision < 0) error("Missing inline output reference")
        FileChannel.open(file, StandardOpenOption.READ).use { channel ->
            return readRange(Utf8LineReader(channel), ref.id, chunks, revision, 0, ref.byteLength)
                ?: error("Missing inline output base")
        }
    }

    @TestOnly
    internal fun chunkCountForTest(): Int = outputs.values.sumOf { it.size }

    @TestOnly
    internal fun outputCountForTest(): Int = outputs.size

    private fun index(envelope: SessionEventEnvelope, journalOffset: Long) {
        val output = SessionOutputDescriptor.from(envelope) ?: return
        val payload = envelope.payload
        val outputOffset = payload.getValue("outputOffset").jsonPrimitive.long
        val byteLength = payload.getValue("outputLength").jsonPrimitive.long
        val hasBase = payload.containsKey(BASE_REVISION_FIELD)
        val baseRevision = (payload[BASE_REVISION_FIELD] as? JsonPrimitive)?.longOrNull
        // A base field that is not a number makes the event unusable, so it is skipped rather than
        // treated as the first chunk of a chain.
        if (hasBase && baseRevision == null) return
        val ref = output.ref
        if (!isInline(ref) || byteLength > Int.MAX_VALUE) return
        // A chain's first chunk must start at offset 0. A base must be a non-negative revision
        // older than the chunk's own, so links only point backwards.
        if (baseRevision == null && outputOffset != 0L) return
        if (baseRevision != null && (baseRevision < 0L || baseRevision >= ref.revision)) return
        outputs.getOrPut(ref.id) { InlineOutputChunks() }
            .put(ref.revision, journalOffset, outputOffset, byteLength, baseRevision ?: -1L, appendOnly = true)
    }

    /**
     * Returns the bytes of [start, end) for one revision, or null when a base link cannot be
     * resolved. The range size must fit an Int or toIntExact throws.
     */
    private fun readRange(input: Utf8LineReader, id: String, chunks: InlineOutputChunks, revision: Int, start: Long, end: Long): ByteArray? {
        val output = ByteArray(Math.toIntExact(end - start))
        val selected = ArrayList<Int>()
        var cursor = revision
        while (true) {
            val outputOffset = chunks.outputOffset(cursor)
            val byteLength = chunks.byteLength(cursor)
            // Keeps a chunk only if it holds bytes and overlaps the half-open range. For start 10
            // and end 30, a chunk at offset 20 of length 15 is kept, but one at offset 30 is not.
            if (outputOffset < end && outputOffset + byteLength > start && byteLength > 0) selected.add(cursor)
            val base = chunks.baseRevision(cursor)
            // -1 marks the first chunk of a chain
            if (base == -1L) break
            // findBase locates the base chunk for this revision and offset. A negative result
            // breaks the chain, which is reported and yields null.
            cursor = chunks.findBase(cursor, base, outputOffset)
            if (cursor < 0) {
                chunks.reportBrokenChain(id, base, outputOffset)
                return null
            }
        }

        // Copying in journal order means that where chunks overlap, the one written later to the
        // journal overwrites the earlier bytes.
        selected.sortBy { chunks.journalOffset(it) }
        for (chunk in selected) {
            val chunkStart = chunks.outputOffset(chunk)
            val chunkEnd = chunkStart + chunks.byteLength(chunk)
            val sourceStart = maxOf(start, chunkStart)
            val sourceEnd = minOf(end, chunkEnd)
            input.seek(chunks.journalOffset(chunk))
            val line = input.readLine() ?: error("Missing inline output event")
            val envelope = json.decodeFromString(SessionEventEnvelope.serializer(), line.text)
            val bytes = envelope.payload.getValue("contentDelta").jsonPrimitive.content.toByteArray(Charsets.UTF_8)
            // The indexed length counts UTF-8 bytes, so a re-encoded delta of another size means
            // the journal line no longer matches the index.
            if (bytes.size != chunks.byteLength(chunk)) error("Inline output length changed")
            // Copies only the overlap. For start 10, end 30 and a chunk spanning 20..35, chunk
            // bytes 0..10 go to output positions 10..20.
            bytes.copyInto(output, (sourceStart - start).toInt(), (sourceStart - chunkStart).toInt(), (sourceEnd - chunkStart).toInt())
        }
        return output
    }

    companion object {
        const val STORAGE_FIELD: String = "outputStorage"
        const val INLINE: String = "inline"
        private const val BASE_REVISION_FIELD = "outputBaseRevision"
        private const val ID_PREFIX = "inline-"
        private val ID_PATTERN = Regex("inline-[0-9a-f]{32}")
        const val MAX_INLINE_BYTES: Int = 1 shl 20
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * An envelope counts as inline only if its storage field is the string inline and an
         * output subject can be read from it.
         */
        fun isInline(envelope: SessionEventEnvelope): Boolean =
            (envelope.payload[STORAGE_FIELD] as? JsonPrimitive)?.contentOrNull == INLINE && OutputSubject.from(envelope) != null

        /**
         * Refs are classified by the form of their id alone.
         */
        fun isInline(ref: SessionOutputRef): Boolean = ID_PATTERN.matches(ref.id)

        /** Whether [id] has the form of an inline output id. */
        fun isInlineId(id: String): Boolean = ID_PATTERN.matches(id)
    }
}
