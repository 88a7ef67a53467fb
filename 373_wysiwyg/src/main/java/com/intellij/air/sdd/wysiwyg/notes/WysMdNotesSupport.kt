/*
 * Keeps the notes attached to one markdown file in sync between the notes service and a web-based
 * WYSIWYG view. Inbound bridge messages that create, update or delete a note are decoded and
 * checked against the current file's notes. They are then applied under a shared modification
 * cookie, so the change events they cause are recognized as echoes. Other note changes for this
 * file become full snapshots sent to the web view; while a web-originated apply is running, a flag
 * defers one snapshot until the apply ends. As a sync participant it also applies remapped note
 * ranges from markdown with undo/redo, and adds the notes list to the authoritative document
 * state.
 */
package com.intellij.air.sdd.wysiwyg.notes

import com.intellij.air.backend.sdd.comments.TodoCodeNote
import com.intellij.air.backend.sdd.comments.TodoCodeNotesService
import com.intellij.air.backend.sdd.comments.TodoCodeNotesTrackerService
import com.intellij.air.sdd.wysiwyg.WebDataSyncParticipant
import com.intellij.air.sdd.wysiwyg.WysApplyMarkdownWriteContext
import com.intellij.air.sdd.wysiwyg.WysMdBridgeProtocolCodec
import com.intellij.air.sdd.wysiwyg.WysMdBridgeResponse
import com.intellij.air.sdd.wysiwyg.WysMdInboundMessage
import com.intellij.air.sdd.wysiwyg.WysMdOutboundType
import com.intellij.air.sdd.wysiwyg.platform.WysWebHostApi
import com.intellij.air.shared.sdd.comments.TodoCodeNoteRangeDto
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The host supplies the callbacks. currentRevision stamps every response and snapshot,
 * scheduleSend runs deferred sends, isPageLoaded and isWebReady gate snapshots, and
 * isApplyingMarkdownFromWeb is combined with this class's own mutation flag.
 */
internal class WysMdNotesSupport(
    private val file: VirtualFile,
    private val notesService: TodoCodeNotesService,
    private val notesTrackerService: TodoCodeNotesTrackerService,
    private val webHost: WysWebHostApi,
    private val currentRevision: () -> Long,
    private val scheduleSend: (send: () -> Unit) -> Unit,
    private val isPageLoaded: () -> Boolean,
    private val isWebReady: () -> Boolean,
    private val isApplyingMarkdownFromWeb: () -> Boolean,
) : WebDataSyncParticipant, Disposable {
    /**
     * Both getters recompute on each access. Normalizing means that comparisons with
     * note.filePath.normalize() match even when a path has "." or ".." segments; parentId is the
     * note parent key used with entity kind "spec-file".
     */
    private val filePath get() = Path.of(file.path).normalize()
    private val parentId get() = filePath.toString()
    // Tags note changes made on behalf of the web view so their echoes can be ignored
    private val webNoteModificationCookie = TodoCodeNotesService.ModificationCookie()
    /**
     * Set when a relevant change arrives during a web apply, and cleared by compareAndSet in
     * flushDeferredNotesSnapshot, so several deferred changes collapse into a single scheduled
     * send.
     */
    private val hasDeferredNotesSnapshot = AtomicBoolean(false)
    /**
     * True only while a mutation action runs inside runWithDeferredSnapshotHandling. It is
     * volatile because the change collector coroutine reads it.
     */
    @Volatile private var isApplyingNoteMutationFromWeb = false

    /**
     * The collector lives as long as the given scope, and every change from the service goes
     * through handleRelevantNoteChange.
     */
    fun subscribeToNoteChanges(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            notesService.changes.collect { change -> handleRelevantNoteChange(change) }
        }
    }

    fun sendNotesSnapshot() {
        // When the page or web side is not ready, the snapshot is dropped without setting the
        // deferred flag, so nothing resends it later.
        if (!isPageLoaded() || !isWebReady()) return
        try {
            // Sends the full list of this file's notes rather than a diff, tagged with the current
            // revision.
            webHost.send(WysMdOutboundType.SET_NOTES, "notes", buildNotesPayload(currentFileNotes()), currentRevision())
        }
        catch (error: Exception) {
            LOG.warn("Failed to send notes snapshot", error)
        }
    }

    /**
     * Flow: decode the payload, parse the id, require an existing note for this file, then set the
     * text under the web cookie.
     */
    fun updateNoteFromWeb(message: WysMdInboundMessage): WysMdBridgeResponse {
        val revision = currentRevision()
        // On Error, the return inside when exits updateNoteFromWeb with the prepared bridge
        // response.
        val payload = decodeNoteMutationPayload(message, revision, "updateNote").let { decoded ->
            when (decoded) {
                is NoteMutationPayloadResult.Error -> return decoded.response
                is NoteMutationPayloadResult.Success -> decoded.payload
            }
        }
        // A malformed UUID becomes an INVALID_PAYLOAD response instead of an exception.
        val noteId = runCatching { UUID.fromString(payload.id) }.getOrNull()
            ?: return WysMdBridgeProtocolCodec.errorResponse(message.txId, revision, "INVALID_PAYLOAD", "updateNote payload contains an invalid note id")
        val currentNote = findCurrentFileNote(noteId)
            ?: return WysMdBridgeProtocolCodec.errorResponse(message.txId, revision, "NOTE_NOT_FOUND", "Note does not exist for the current file")
        // Identical text answers OK without touching the note, so no change event or snapshot
        // follows.
        if (currentNote.text == payload.text) return WysMdBridgeProtocolCodec.okResponse(message.txId, revision)

        return runWithDeferredSnapshotHandling(message.txId, revision, "update", "Failed to update note") {
            runWithWebNoteModificationCookie { currentNote.text = payload.text }
            WysMdBridgeProtocolCodec.okResponse(message.txId, revision)
        }
    }

    /**
     * Rejects an id that already exists with NOTE_ALREADY_EXISTS. The start and end offsets from
     * the payload are passed to the new note without checks here.
     */
    fun createNoteFromWeb(message: WysMdInboundMessage): WysMdBridgeResponse {
        val revision = currentRevision()
        val payload = decodeNoteMutationPayload(message, revision, "createNote").let { decoded ->
            when (decoded) {
                is NoteMutationPayloadResult.Error -> return decoded.response
                is NoteMutationPayloadResult.Success -> decoded.payload
            }
        }
        val noteId = runCatching { UUID.fromString(payload.id) }.getOrNull()
            ?: return WysMdBridgeProtocolCodec.errorResponse(message.txId, revision, "INVALID_PAYLOAD", "createNote payload contains an invalid note id")
        if (findCurrentFileNote(noteId) != null) {
            return WysMdBridgeProtocolCodec.errorResponse(message.txId, revision, "NOTE_ALREADY_EXISTS", "Note already exists for the current file")
        }

        return runWithDeferredSnapshotHandling(message.txId, revision, "create", "Failed to create note") {
            runWithWebNoteModificationCookie {
                // The note is stored under the same parentId and "spec-file" kind that
                // currentFileNotes queries, so later snapshots include it.
                notesService.addNote(
                    TodoCodeNote(
                        notesService = notesService,
                        id = noteId,
                        filePath = filePath,
                        startOffset = payload.start,
                        endOffset = payload.end,
                        text = payload.text,
                        parentId = parentId,
                        entityKind = "spec-file",
                    ),
                )
            }
            WysMdBridgeProtocolCodec.okResponse(message.txId, revision)
        }
    }

    /**
     * Existence is checked before removal, and a false result from removeNote still maps to
     * NOTE_NOT_FOUND.
     */
    fun deleteNoteFromWeb(message: WysMdInboundMessage): WysMdBridgeResponse {
        val revision = currentRevision()
        val payload = decodeNoteMutationPayload(message, revision, "deleteNote").let { decoded ->
            when (decoded) {
                is NoteMutationPayloadResult.Error -> return decoded.response
                is NoteMutationPayloadResult.Success -> decoded.payload
            }
        }
        val noteId = runCatching { UUID.fromString(payload.id) }.getOrNull()
            ?: return WysMdBridgeProtocolCodec.errorResponse(message.txId, revision, "INVALID_PAYLOAD", "deleteNote payload contains an invalid note id")
        if (findCurrentFileNote(noteId) == null) {
            return WysMdBridgeProtocolCodec.errorResponse(message.txId, revision, "NOTE_NOT_FOUND", "Note does not exist for the current file")
        }

        return runWithDeferredSnapshotHandling(message.txId, revision, "delete", "Failed to delete note") {
            val removed = runWithWebNoteModificationCookie { notesService.removeNote(noteId) }
            if (!removed) WysMdBridgeProtocolCodec.errorResponse(message.txId, revision, "NOTE_NOT_FOUND", "Note does not exist for the current file")
            else WysMdBridgeProtocolCodec.okResponse(message.txId, revision)
        }
    }

    /**
     * Returns null when "remappedNotes" is absent or fails to parse. A single entry with an
     * invalid UUID also makes the whole result null, because the return inside map exits the
     * function. Ids are re-serialized through UUID, so an uppercase id comes back in lowercase
     * canonical form.
     */
    override fun decodeApplyMarkdownData(payloadObject: JsonObject): List<TodoCodeNoteRangeDto>? {
        val noteRangesArray = payloadObject["remappedNotes"] as? JsonArray
            ?: return null
        return WysMdNotesPayload.parseSnapshotNotes(noteRangesArray)
            ?.map { note ->
                TodoCodeNoteRangeDto(
                    id = runCatching { UUID.fromString(note.id) }.getOrNull()?.toString() ?: return null,
                    start = note.start,
                    end = note.end,
                )
            }
    }

    /**
     * Only a non-empty range list counts as a change; null, an empty list or any other type gives
     * false.
     */
    override fun hasMeaningfulChanges(decodedData: Any?): Boolean {
        return (decodedData as? List<TodoCodeNoteRangeDto>)?.isNotEmpty() ?: false
    }

    /**
     * Runs the markdown write with note tracking suppressed for the context's document.
     */
    override fun <T> runApplyMarkdownWriteAction(context: WysApplyMarkdownWriteContext, action: () -> T): T {
        return notesTrackerService.runWithSuppressedTracking(context.document, action)
    }

    /**
     * Captures the current ranges of only the ids named by the web, applies the web ranges, and
     * captures them again. Undo and redo are registered only if the two captures differ. For
     * example, if note A moves from 10..20 to 12..22, undo reapplies 10..20 and redo reapplies
     * 12..22; ids not found in this file appear in neither capture.
     */
    override fun applyDecodedWebData(context: WysApplyMarkdownWriteContext, decodedData: Any?) {
        val noteRangesFromWeb = decodedData as? List<TodoCodeNoteRangeDto> ?: return
        val previousNotesState = currentNoteRangesFor(noteRangesFromWeb)
        applyNoteRangeUpdates(noteRangesFromWeb)
        val updatedNotesState = currentNoteRangesFor(noteRangesFromWeb)
        if (previousNotesState != updatedNotesState) {
            context.registerUndoableParticipantStateChange(
                undoState = { applyNoteRangeUpdates(previousNotesState) },
                redoState = { applyNoteRangeUpdates(updatedNotesState) },
            )
        }
    }

    /**
     * Flushes whether or not the apply succeeded, so a snapshot deferred during the markdown apply
     * is still sent.
     */
    override fun afterApplyMarkdown(success: Boolean, decodedData: Any?) {
        flushDeferredNotesSnapshot()
    }

    /**
     * Embeds the same item list that sendNotesSnapshot sends, under the "notes" key.
     */
    override fun contributeAuthoritativeDocumentState(builder: JsonObjectBuilder, markdown: String) {
        builder.put("notes", WysMdNotesPayload.encodeSnapshotNotesArrayElement(buildNotesSnapshotItems(currentFileNotes())))
    }

    override fun dispose() = Unit

    /**
     * The order matters. Irrelevant changes are dropped first, then echoes of this host's own
     * mutations are dropped outright (not deferred), and only then is a send deferred if a web
     * apply is in progress.
     */
    internal fun handleRelevantNoteChange(change: TodoCodeNotesService.TodoCodeNoteChange) {
        if (!isRelevantNoteChange(change)) return
        if (change.modificationCookie == webNoteModificationCookie) {
            LOG.debug("[wysiwyg] notes snapshot suppressed: originated from this host's own web mutation, ignoring echo")
            return
        }
        if (isApplyingFromWeb()) {
            LOG.debug("[wysiwyg] notes snapshot deferred: editor is currently applying content from web")
            hasDeferredNotesSnapshot.set(true)
            return
        }
        sendNotesSnapshot()
    }

    private fun isApplyingFromWeb(): Boolean = isApplyingMarkdownFromWeb() || isApplyingNoteMutationFromWeb

    private fun buildNotesPayload(notes: Collection<TodoCodeNote>): String {
        return WysMdNotesPayload.encodeSnapshot(buildNotesSnapshotItems(notes))
    }

    /**
     * Converts each note into a snapshot item, with its id as a string and its offsets copied
     * as-is.
     */
    private fun buildNotesSnapshotItems(notes: Collection<TodoCodeNote>): List<WysMdNoteSnapshotItem> {
        return notes.asSequence().map { note ->
            WysMdNoteSnapshotItem(
                id = note.id.toString(),
                start = note.startOffset,
                end = note.endOffset,
                text = note.text,
            )
        }.toList()
    }

    /**
     * Queries by parent key and kind, then keeps only notes whose normalized path equals this
     * file's path exactly.
     */
    private fun currentFileNotes(): Collection<TodoCodeNote> {
        return notesService.getNotes(parentId, "spec-file").filter { note ->
            note.filePath.normalize() == filePath
        }
    }

    /**
     * Returns the service's current ranges, in service order, restricted to the ids present in the
     * web list; these are used as before and after states for undo.
     */
    private fun currentNoteRangesFor(noteRangesFromWeb: List<TodoCodeNoteRangeDto>): List<TodoCodeNoteRangeDto> {
        val noteIds = noteRangesFromWeb.mapTo(HashSet(), TodoCodeNoteRangeDto::id)
        return currentFileNotes()
            .asSequence()
            .filter { note -> noteIds.contains(note.id.toString()) }
            .map { note -> TodoCodeNoteRangeDto(id = note.id.toString(), start = note.startOffset, end = note.endOffset) }
            .toList()
    }

    /**
     * An empty list makes no service call. The cookie marks the resulting change events as echoes,
     * and this also covers undo and redo replays.
     */
    private fun applyNoteRangeUpdates(noteRangeUpdates: List<TodoCodeNoteRangeDto>) {
        if (noteRangeUpdates.isEmpty()) return
        runWithWebNoteModificationCookie {
            notesService.applyAuthoritativeRanges(filePath, noteRangeUpdates)
        }
    }

    /**
     * There are three failure outcomes. A missing base64 payload gives MISSING_PAYLOAD. A decode
     * failure gives INVALID_PAYLOAD carrying the error's message. A payload that decodes but is
     * not a note mutation also gives INVALID_PAYLOAD; its return inside map exits this function
     * directly.
     */
    private fun decodeNoteMutationPayload(
        message: WysMdInboundMessage,
        currentRevision: Long,
        operationName: String,
    ): NoteMutationPayloadResult {
        val payloadBase64 = message.payloadBase64
            ?: return NoteMutationPayloadResult.Error(
                WysMdBridgeProtocolCodec.errorResponse(message.txId, currentRevision, "MISSING_PAYLOAD", "payloadBase64 is required for $operationName"),
            )

        return WysMdBridgeProtocolCodec.decodePayload(payloadBase64)
            .map { payload ->
                WysMdNotesPayload.decodeNoteMutationPayload(payload)
                    ?: return NoteMutationPayloadResult.Error(
                        WysMdBridgeProtocolCodec.errorResponse(message.txId, currentRevision, "INVALID_PAYLOAD", "Failed to decode $operationName payload"),
                    )
            }
            .fold(
                onSuccess = { payload -> NoteMutationPayloadResult.Success(payload) },
                onFailure = { error ->
                    NoteMutationPayloadResult.Error(
                        WysMdBridgeProtocolCodec.errorResponse(
                            message.txId,
                            currentRevision,
                            "INVALID_PAYLOAD",
                            error.message ?: "Failed to decode $operationName payload",
                        ),
                    )
                },
            )
    }

    /**
     * Every write made on behalf of the web goes through here, so handleRelevantNoteChange can
     * match the cookie and ignore the echo.
     */
    private fun <T> runWithWebNoteModificationCookie(action: () -> T): T {
        return notesService.runWithModificationCookie(webNoteModificationCookie, action)
    }

    /**
     * A Removed change carries only a file path, so it is compared by path, not through a note.
     */
    private fun isRelevantNoteChange(change: TodoCodeNotesService.TodoCodeNoteChange): Boolean {
        return when (change) {
            is TodoCodeNotesService.TodoCodeNoteChange.Added -> isCurrentFileNote(change.note)
            is TodoCodeNotesService.TodoCodeNoteChange.Updated -> isCurrentFileNote(change.note)
            is TodoCodeNotesService.TodoCodeNoteChange.Removed -> change.filePath.normalize() == filePath
        }
    }

    private fun isCurrentFileNote(note: TodoCodeNote): Boolean = note.filePath.normalize() == filePath

    private fun findCurrentFileNote(noteId: UUID): TodoCodeNote? {
        return currentFileNotes().firstOrNull { note -> note.id == noteId }
    }

    /**
     * The flag is raised before the action, and the finally block lowers it and flushes any
     * snapshot deferred meanwhile. Any Throwable becomes an error code built from the operation
     * name, for example "delete" becomes "DELETE_FAILED".
     */
    private fun runWithDeferredSnapshotHandling(
        txId: String,
        currentRevision: Long,
        operationName: String,
        failureMessage: String,
        action: () -> WysMdBridgeResponse,
    ): WysMdBridgeResponse {
        return try {
            isApplyingNoteMutationFromWeb = true
            action()
        } catch (throwable: Throwable) {
            LOG.warn("Failed to $operationName WYSIWYG note for ${file.path}", throwable)
            WysMdBridgeProtocolCodec.errorResponse(
                txId,
                currentRevision,
                "${operationName.uppercase()}_FAILED",
                failureMessage,
            )
        } finally {
            isApplyingNoteMutationFromWeb = false
            flushDeferredNotesSnapshot()
        }
    }

    /**
     * compareAndSet lets only one caller claim a pending snapshot. The send goes through
     * scheduleSend rather than being made directly.
     */
    private fun flushDeferredNotesSnapshot() {
        if (!hasDeferredNotesSnapshot.compareAndSet(true, false)) return
        LOG.debug("[wysiwyg] notes snapshot flushing deferred send after web apply completed")
        scheduleSend { sendNotesSnapshot() }
    }

    /**
     * Outcome of an apply-markdown request: either the markdown with optional range updates and a
     * remapped-notes flag, or a ready bridge error response.
     */
    sealed interface ApplyMarkdownRequestResult {
        data class Success(
            val markdown: String,
            val noteRangeUpdates: List<TodoCodeNoteRangeDto>?,
            val hasRemappedNotes: Boolean,
        ) : ApplyMarkdownRequestResult

        data class Error(val response: WysMdBridgeResponse) : ApplyMarkdownRequestResult
    }

    /**
     * Result of decodeNoteMutationPayload; the Error response is returned to the bridge unchanged.
     */
    private sealed interface NoteMutationPayloadResult {
        data class Success(val payload: WysMdNoteSnapshotItem) : NoteMutationPayloadResult
        data class Error(val response: WysMdBridgeResponse) : NoteMutationPayloadResult
    }

    companion object {
        private val LOG: Logger = thisLogger()
    }
}
