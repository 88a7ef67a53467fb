/*
 * Imports a session log into a PersistentSessionEventStore as a new read-only thread. importLog
 * picks a path from the file extension. A .acplog recording is parsed into replay steps, and those
 * steps are mapped to appended events. A .jsonl log is validated, then re-persisted under the new
 * thread id. A .zip or .airsession bundle is unpacked and sent through the same JSONL path
 * together with its attachments and outputs. Both the recording and JSONL paths pick a thread id
 * unused in the store and end by appending a RuntimeSessionBound audit event.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.replay.ACP_REPLAY_AGENT_ID
import com.intellij.air.acp.replay.ACP_REPLAY_LAUNCH_TARGET_ID
import com.intellij.air.acp.replay.AcpReplayDriver
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDirection
import com.intellij.air.acp.runtime.diagnostic.AcpTransportEntry
import com.intellij.air.backend.session.log.PersistentSessionEventStore
import com.intellij.air.backend.session.log.SessionBundleZip
import com.intellij.air.backend.session.log.models.EventId
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.util.Locale
import java.util.UUID
import com.intellij.air.acp.replay.AcpTransportEntry as ReplayAcpTransportEntry
import com.intellij.air.acp.shared.AcpTransportDirection as ReplayAcpDirection

internal object AcpSessionLogImporter {
    /**
     * Applied to the raw file before any dispatch, and also the default cap on event bytes for
     * importEvents.
     */
    private const val MAX_SESSION_LOG_BYTES = 64 * 1024 * 1024
    /**
     * Caps both the unpacked bundle size and its events.jsonl. It is only reached for files that
     * already passed the 64 MiB check on raw size.
     */
    private const val MAX_SESSION_BUNDLE_BYTES = 128 * 1024 * 1024
    /**
     * A manifest newer than this only logs a warning, and the import goes ahead.
     */
    private const val CURRENT_AIR_SESSION_FORMAT_VERSION = 1

    /**
     * Unknown keys are ignored, so envelopes with fields that SessionEventEnvelope lacks still
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val LOG = Logger.getInstance(AcpSessionLogImporter::class.java)

    fun importLog(
        fileName: String,
        content: ByteArray,
        sourcePath: String,
        store: PersistentSessionEventStore,
        newThreadId: () -> SessionId = ::newImportedThreadId,
    ): ImportedAcpSession = when {
        // The size check comes first, so a 100 MiB .zip is rejected even though the bundle limit
        // is 128 MiB.
        content.size > MAX_SESSION_LOG_BYTES -> throw IllegalArgumentException("Session log is too large")
        // The extension is compared case-insensitively. A name without a dot yields an empty
        // extension and falls to the error branch.
        fileName.substringAfterLast('.', "").lowercase(Locale.ROOT) == "acplog" ->
            importRecording(fileName, content, sourcePath, store, newThreadId)
        fileName.substringAfterLast('.', "").lowercase(Locale.ROOT) == "jsonl" ->
            importEvents(content, sourcePath, store, newThreadId)
        fileName.substringAfterLast('.', "").lowercase(Locale.ROOT).let { it == "zip" || it == "airsession" } -> {
            val bundle = SessionBundleZip.read(content, MAX_SESSION_BUNDLE_BYTES.toLong())
            // Only .airsession files must carry a manifest; a plain .zip imports with no
            // navigation context.
            val context = if (fileName.endsWith(".airsession", true)) {
                val manifest = bundle.manifest ?: throw IllegalArgumentException("Air session archive does not contain a manifest")
                if (manifest.formatVersion > CURRENT_AIR_SESSION_FORMAT_VERSION) {
                    LOG.warn(
                        "Air session archive format ${manifest.formatVersion} is newer than supported format " +
                            "$CURRENT_AIR_SESSION_FORMAT_VERSION; attempting a compatible import",
                    )
                }
                // A missing or blank project path prefix leaves the context null.
                manifest.projectPathPrefix
                    ?.takeIf { it.isNotBlank() }
                    ?.let(::ImportedAcpSessionNavigationContext)
            } else {
                null
            }
            importEvents(
                content = bundle.events,
                sourcePath = sourcePath,
                store = store,
                newThreadId = newThreadId,
                attachments = bundle.attachments,
                outputs = bundle.outputs,
                maxEventBytes = MAX_SESSION_BUNDLE_BYTES,
                navigationContext = context,
            )
        }
        else -> throw IllegalArgumentException(
            "Session log must be an .airsession, session ZIP, events.jsonl, or .acplog file",
        )
    }
    fun importEvents(
        content: ByteArray,
        sourcePath: String,
        store: PersistentSessionEventStore,
        newThreadId: () -> SessionId = ::newImportedThreadId,
        attachments: Map<String, ByteArray> = emptyMap(),
        outputs: Map<String, ByteArray> = emptyMap(),
        maxEventBytes: Int = MAX_SESSION_LOG_BYTES,
        navigationContext: ImportedAcpSessionNavigationContext? = null,
    ): ImportedAcpSession {
        if (content.size > maxEventBytes) throw IllegalArgumentException("Session events JSONL is too large")
        // Every line is parsed and checked before anything is written, so a malformed line throws
        // while the store is still untouched.
        val order = validatedEventOrder(content)
        val threadId = uniqueThreadId(store, newThreadId)
        val attachmentPaths = if (attachments.isEmpty()) {
            emptyMap()
        } else {
            // Maps each attachment name to its stored path as a string; relocateAttachments uses
            // this map to rewrite url and hint fields.
            store.persistImportedAttachments(threadId, attachments).mapValues { it.value.toString() }
        }
        if (outputs.isNotEmpty()) store.persistImportedOutputs(threadId, outputs)
        // Each line is decoded again from its saved offsets. The new seq is the position after
        // sorting, so source seqs 5, 2, 9 become 0, 1, 2 in the order 2, 5, 9, with ids
        // "<thread>#0" onward.
        order.forEachIndexed { index, line ->
            val event = json.decodeFromString<SessionEventEnvelope>(eventLine(content, line.startOffset, line.endOffset))
            val seq = index.toLong()
            store.persist(
                event.copy(
                    id = EventId("${threadId.value}#$seq"),
                    threadId = threadId,
                    seq = seq,
                    payload = relocateAttachments(event.payload, attachmentPaths),
                ),
            )
        }
        // The binding is appended after all events, pointing the runtime's cwd at the source path.
        bindReadOnlyRuntime(store, threadId, sourcePath)
        val projection = store.projection(threadId)
        // A blank projected title falls back to the thread id.
        return ImportedAcpSession(threadId, projection.thread.title.ifBlank { threadId.value }, navigationContext)
    }

    private fun importRecording(
        fileName: String,
        content: ByteArray,
        sourcePath: String,
        store: PersistentSessionEventStore,
        newThreadId: () -> SessionId,
    ): ImportedAcpSession {
        if (content.isEmpty()) throw IllegalArgumentException("ACP recording is empty")
        val recording = AcpRecordingStore.read(content)
        if (recording.metadata == null && recording.entries.isEmpty()) {
            throw IllegalArgumentException("File does not contain a valid ACP recording")
        }
        // When the metadata names a thread, only that thread's entries are replayed; otherwise
        // every entry is replayed.
        val selectedEntries = recording.metadata?.threadId?.let { selectedThreadId ->
            recording.entries.filter { it.threadId == selectedThreadId }
        } ?: recording.entries
        val steps = AcpReplayDriver.parseSteps(selectedEntries.map { it.toReplayEntry() }, null)
        if (steps.isEmpty()) throw IllegalArgumentException("ACP recording contains no replayable session events")

        val threadId = uniqueThreadId(store, newThreadId)
        // "session.acplog" gives "session"; a bare ".acplog" gives a blank string and so "ACP
        // Replay".
        val title = fileName.substringBeforeLast('.').ifBlank { "ACP Replay" }
        AcpReplayDriver.mapAll(steps, "replay-import-${threadId.value}", title).forEach { event ->
            store.append(threadId, event.source, event.type, event.payload)
        }
        bindReadOnlyRuntime(store, threadId, sourcePath)
        return ImportedAcpSession(threadId, title)
    }

    private fun bindReadOnlyRuntime(store: PersistentSessionEventStore, threadId: SessionId, sourcePath: String) {
        store.append(
            threadId,
            EventSource.Runtime,
            SessionEventType.RuntimeSessionBound,
            buildJsonObject {
                put("runtimeKind", "Acp")
                put("agentId", ACP_REPLAY_AGENT_ID)
                put("launchTargetId", ACP_REPLAY_LAUNCH_TARGET_ID)
                put("cwd", sourcePath)
            },
            EventVisibility.AuditOnly,
        )
    }

    private fun uniqueThreadId(store: PersistentSessionEventStore, newThreadId: () -> SessionId): SessionId {
        val existing = store.threadIds().toHashSet()
        // Calls the generator repeatedly until it returns an id not already stored.
        return generateSequence(newThreadId).first { it !in existing }
    }

    /**
     * Returns line offsets sorted by the events' own seq, not decoded events. importEvents decodes
     * each line again from these offsets.
     */
    private fun validatedEventOrder(content: ByteArray): List<ImportedSessionEventLine> {
        val threadIds = LinkedHashSet<SessionId>()
        val lines = mutableListOf<ImportedSessionEventLine>()
        var offset = 0
        var lineNumber = 0
        while (offset < content.size) {
            // Lines may end with LF, CR or CRLF.
            val start = offset
            // Scans to the next CR or LF; end excludes the terminator.
            while (offset < content.size && content[offset] != '\n'.code.toByte() && content[offset] != '\r'.code.toByte()) offset++
            val end = offset
            // The increment consumes one terminator character, and a CR directly followed by LF
            // consumes the LF too. For "a\r\nb", end is 1 and offset moves to 3.
            if (offset < content.size && content[offset++] == '\r'.code.toByte() && offset < content.size && content[offset] == '\n'.code.toByte()) offset++
            val line = eventLine(content, start, end)
            // Blank lines are skipped and not counted, so lineNumber in errors counts only
            // non-blank lines.
            if (line.isBlank()) continue
            lineNumber++
            val event = runCatching { json.decodeFromString<SessionEventEnvelope>(line) }.getOrElse { cause ->
                throw IllegalArgumentException("Invalid session event at line $lineNumber", cause)
            }
            threadIds.add(event.threadId)
            lines.add(ImportedSessionEventLine(event.seq, start, end))
        }
        if (lines.isEmpty()) throw IllegalArgumentException("Session events JSONL is empty")
        // All events must share one threadId, whatever its value.
        if (threadIds.size != 1) throw IllegalArgumentException("Session events JSONL must contain exactly one thread")
        // sortBy is stable, so events with equal seq keep their file order.
        lines.sortBy { it.sequence }
        return lines
    }

    private fun eventLine(content: ByteArray, start: Int, end: Int): String {
        val line = content.decodeToString(start, end)
        // A byte-order mark is stripped only from the line that starts at offset 0.
        return if (start == 0) line.removePrefix("\uFEFF") else line
    }

    private fun relocateAttachments(
        payload: kotlinx.serialization.json.JsonObject,
        pathsByFileName: Map<String, String>,
    ): kotlinx.serialization.json.JsonObject {
        // Without stored attachments, or without an attachments array, the payload object is
        // returned unchanged.
        if (pathsByFileName.isEmpty()) return payload
        val attachments = payload["attachments"] as? JsonArray ?: return payload
        return buildJsonObject {
            payload.forEach { (key, value) ->
                put(key, if (key == "attachments") relocateAttachments(attachments, pathsByFileName) else value)
            }
        }
    }

    /**
     * Entries that are not objects are copied as they are. In objects, a url or hint whose base
     * file name matches a stored attachment is replaced by the stored path; for example
     * "C:\tmp\a.png" is looked up as "a.png".
     */
    private fun relocateAttachments(attachments: JsonArray, pathsByFileName: Map<String, String>): JsonArray = buildJsonArray {
        attachments.forEach { value ->
            val attachment = value as? JsonObject
            if (attachment == null) {
                add(value)
                return@forEach
            }
            add(buildJsonObject {
                attachment.forEach { (key, original) ->
                    val replacement = (
                        if (key == "url" || key == "hint") {
                            (original as? JsonPrimitive)?.contentOrNull
                                ?.let(::portableFileName)
                                ?.let(pathsByFileName::get)
                        } else {
                            null
                        }
                    )
                    if (replacement == null) {
                        // Keys other than url and hint, and unmatched values, keep their original
                        // JSON.
                        put(key, original)
                    } else {
                        put(key, replacement)
                    }
                }
            })
        }
    }

    /**
     * Strips both '/' and '\' directories, so paths from either platform reduce to the same name.
     */
    private fun portableFileName(path: String): String =
        path.substringAfterLast('/').substringAfterLast('\\')

    /**
     * Produces "replay:" followed by the first 8 characters of a random UUID.
     */
    private fun newImportedThreadId(): SessionId =
        SessionId("replay:${UUID.randomUUID().toString().take(8)}")

    private fun AcpTransportEntry.toReplayEntry(): ReplayAcpTransportEntry =
        ReplayAcpTransportEntry(
            timestamp = timestamp,
            direction = if (direction == AcpTransportDirection.OUT) ReplayAcpDirection.OUT else ReplayAcpDirection.IN,
            procId = procId,
            threadId = threadId,
            line = line,
            sequence = sequence,
        )
}
