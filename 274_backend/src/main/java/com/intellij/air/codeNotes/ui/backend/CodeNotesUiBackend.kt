/*
 * Bridges frontend editor surfaces to the code-notes backend. The read paths turn facade snapshots
 * into file DTOs and turn parent-option observations into selection DTOs. Each of these flows is
 * rebuilt whenever its upstream changes: a new snapshot, a parent-state tick or a tracked editor
 * appearing or disappearing. The write paths wrap one user-authored action in a push request and
 * convert the facade result into a write DTO. Parent presentation, hiding and edit/delete
 * permissions all come from the parents service at the moment a snapshot is built.
 */
package com.intellij.air.codeNotes.ui.backend

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteActionKind
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotePushRequest
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.codeNoteParentStateTicks
import com.intellij.air.codeNotes.api.pointer
import com.intellij.air.codeNotes.api.toAnchor
import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentOptionContext
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentResolution
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.codeNotes.data.backend.api.findingsForFile
import com.intellij.air.codeNotes.ui.shared.CodeNoteCreateRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteDeleteRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteEditRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteFileSnapshotDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionContextDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.toFragment
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.impl.EditorId
import com.intellij.openapi.editor.impl.findEditorOrNull
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Shared by the observing flows for debug traces and for the warning about an unusable file id.
 */
private val LOG = logger<CodeNotesUiBackend>()

/**
 * Backend-side coordinator for code notes rendered by frontend editor surfaces.
 */
class CodeNotesUiBackend(
    private val project: Project,
    private val facade: CodeNotesFacade,
    private val parentsService: CodeNoteParentsService,
) {
    // Pulls both collaborators from the project's services, so callers only need the project.
    constructor(project: Project) : this(
        project = project,
        facade = CodeNotesFacade.getInstance(project),
        parentsService = CodeNoteParentsService.getInstance(project),
    )

    /**
     * Observes the notes visible in one frontend file surface.
     *
     * - Before sides show no notes.
     * - [CodeNoteSurface.Diff] with an owner id maps to
     *   `CodeNotesQuery.ByParents({ owner })`, narrowed to the notes of [file].
     * - Everything else asks the backend for the notes on the file.
     */
    fun notesForFile(file: VirtualFile, surface: CodeNoteSurface): Flow<CodeNoteFileSnapshotDto> {
        // Returns a single empty snapshot and never subscribes to the facade.
        if (surface.isBeforeSide()) {
            return flowOf(EMPTY_FILE_SNAPSHOT)
        }

        // An owner parent exists only for a Diff surface whose owner has a non-null id. For
        // example, a Diff owner with a null id leaves this null, and the query falls back to
        // ByFile with that owner.
        val ownerParent = (surface as? CodeNoteSurface.Diff)?.owner
            ?.let { owner -> owner.ownerId?.let { ownerId -> CodeNoteParentRef(owner.typeId, ownerId) } }
        val query = ownerParent?.let { CodeNotesQuery.ByParents(setOf(it)) }
            ?: CodeNotesQuery.ByFile(file, (surface as? CodeNoteSurface.Diff)?.owner)

        LOG.debug { "notes for ${file.name} surface=$surface: query=${query::class.simpleName}" }

        // transformLatest cancels the tick subscription for the previous facade snapshot as soon
        // as a new one arrives, so ticks are never applied to a stale findings list.
        return facade.observe(query)
            .transformLatest { snapshot ->
                val parents = snapshot.findings.map { it.parent }
                emitAll(
                    codeNoteParentStateTicks(project, parents).map {
                        // A ByParents query returns every note of the owner regardless of file, so
                        // only that branch needs narrowing to this file. ByFile results are used
                        // as they are.
                        val visibleFindings = if (ownerParent == null) {
                            snapshot.findings
                        } else {
                            findingsForFile(parentsService, project, file, snapshot.findings)
                        }
                        buildFileSnapshot(visibleFindings).also { dto ->
                            LOG.debug { "notes for ${file.name} surface=$surface → ${dto.notes.size} note(s)" }
                        }
                    },
                )
            }
    }

    /**
     * Observes the destinations that should be offered for *adding* a note from
     * [context].
     */
    fun parentSelection(context: CodeNoteParentSelectionContextDto): Flow<CodeNoteParentSelectionDto> {
        // Before sides offer no destinations, matching notesForFile.
        if (context.surface.isBeforeSide()) {
            return flowOf(CodeNoteParentSelectionDto.EMPTY)
        }
        // A null file id is allowed and leaves the file null. Only an id that was given but does
        // not resolve to a valid file aborts with an empty selection.
        val file = context.virtualFileId?.virtualFile()
        if (context.virtualFileId != null && (file == null || !file.isValid)) {
            LOG.warn("Cannot offer code note destinations: ${context.virtualFileId} is not a valid file here")
            return flowOf(CodeNoteParentSelectionDto.EMPTY)
        }
        // The option observation restarts whenever the tracked editor switches between null and an
        // editor. distinctUntilChanged drops repeated equal selections, such as those produced by
        // such a restart.
        return trackedEditor(context.editorId).transformLatest { editor ->
            val parentSelectionFlow = parentsService.observeParentOptions(
                CodeNoteParentOptionContext(
                    snapshot = context.snapshot,
                    document = context.document,
                    editor = editor,
                    virtualFile = file,
                    virtualFileId = context.virtualFileId,
                    fragment = context.fragment?.toFragment(),
                )
            ).map { it.toDto() }
            emitAll(
                parentSelectionFlow,
            )
        }.distinctUntilChanged()
    }

    /**
     * The editor behind [editorId]: emits `null` first, then the editor once it
     * is resolved here or opened later.
     */
    private fun trackedEditor(editorId: EditorId?): Flow<Editor?> {
        // Without an id the options are observed once, with no editor.
        if (editorId == null) return flowOf(null)
        return callbackFlow {
            // Holds at most one editor; compareAndSet makes taking and releasing race-free between
            // the listener callbacks and the initial lookup.
            val tracked = AtomicReference<Editor>()
            // The null is sent first, so downstream can offer destinations before any editor is
            // known.
            send(null)

            // Emits the editor only the first time it becomes tracked.
            fun take(editor: Editor?) {
                // Once an editor is tracked, later resolutions are ignored until it is released.
                // Repeated resolutions of the same editor therefore emit nothing.
                if (editor != null && tracked.compareAndSet(null, editor)) {
                    trySend(editor)
                }
            }

            val listenerDisposable = Disposer.newDisposable("Code note destinations editor tracker")
            val listener = object : EditorFactoryListener {
                override fun editorCreated(event: EditorFactoryEvent) {
                    // The created editor is not compared with the id. The id is re-resolved on
                    // every creation, and only a live editor of this project can be taken.
                    take(resolveEditor(editorId))
                }

                override fun editorReleased(event: EditorFactoryEvent) {
                    // Only releasing the tracked editor resets the state to null, which allows a
                    // reopened editor to be taken again. Releases of other editors change nothing.
                    if (tracked.compareAndSet(event.editor, null)) {
                        trySend(null)
                    }
                }
            }
            // The listener is registered before the initial lookup, so an editor created in
            // between is not missed. take discards the duplicate if both paths see it.
            EditorFactory.getInstance().addEditorFactoryListener(listener, listenerDisposable)
            // Resolve eagerly at subscription time: the editor may already be open.
            val initial = resolveEditor(editorId)
            if (initial == null) {
                LOG.debug {
                    "$editorId is not an editor of ${project.name} here yet; offering destinations without it"
                }
            }
            take(initial)
            // Unregisters the listener when the collector cancels or the channel closes.
            awaitClose { Disposer.dispose(listenerDisposable) }
        }
    }

    /**
     * The live editor behind [editorId], or `null` when it has been released or
     * belongs to another project.
     */
    private fun resolveEditor(editorId: EditorId): Editor? {
        // Unknown ids, disposed editors and editors of another project all yield null.
        val editor = editorId.findEditorOrNull() ?: return null
        return editor.takeIf { !it.isDisposed && it.project == project }
    }

    /** Turns a UI parent choice into its stable storage identity. */
    suspend fun resolveParentOption(option: CodeNoteParentOptionRef): CodeNoteParentRef? {
        // An unresolved option becomes null rather than an error, leaving the caller to handle the
        // missing parent.
        return when (val resolution = parentsService.resolveParentOption(option)) {
            is CodeNoteParentResolution.Resolved -> resolution.parent
            is CodeNoteParentResolution.Unresolved -> null
        }
    }

    /** Opens the location represented by [parent], if supported. */
    suspend fun openParent(parent: CodeNoteParentRef): Boolean = parentsService.openParent(parent)

    /** Adds a note from a UI fragment. */
    suspend fun createNote(request: CodeNoteCreateRequestDto, file: VirtualFile): CodeNoteWriteResultDto {
        // Unsupported origins are rejected before anything is pushed.
        if (request.origin.isUnsupported()) return CodeNoteWriteResultDto.Rejected()
        val fragment = request.fragment.toFragment()
        // The anchor is built from the UI fragment plus the file path, and the note is always
        // authored as USER. expectedCreatedFinding is true because a comment action should produce
        // a new finding, unlike edit and delete.
        return push(
            CodeNotePushRequest(
                parent = request.parent,
                write = CodeNoteWrite.Authored(Author.USER),
                actions = listOf(CodeNoteAction.Comment(fragment.toAnchor(file.path), request.text)),
            ),
            expectedCreatedFinding = true,
        )
    }

    /** Edits a note referenced by its rendered location. */
    suspend fun editNote(request: CodeNoteEditRequestDto): CodeNoteWriteResultDto = push(
        CodeNotePushRequest(
            parent = request.pointer.parent,
            write = CodeNoteWrite.Authored(Author.USER),
            actions = listOf(CodeNoteAction.Edit((request.pointer.findingId), request.text)),
        ),
        expectedCreatedFinding = false,
    )

    /** Deletes a note referenced by its rendered location. */
    suspend fun deleteNote(request: CodeNoteDeleteRequestDto): CodeNoteWriteResultDto = push(
        CodeNotePushRequest(
            parent = request.pointer.parent,
            write = CodeNoteWrite.Authored(Author.USER),
            actions = listOf(CodeNoteAction.Delete((request.pointer.findingId))),
        ),
        expectedCreatedFinding = false,
    )

    /** Builds the file DTO from the findings that are not hidden by their owner. */
    private fun buildFileSnapshot(findings: List<OwnedFinding>): CodeNoteFileSnapshotDto {
        // Filtering comes before the empty check, so a list whose findings are all hidden still
        // returns the shared empty snapshot.
        val visibleFindings = findings.filterNot { parentsService.isHiddenByOwner(it.parent, it.finding) }
        if (visibleFindings.isEmpty()) {
            return EMPTY_FILE_SNAPSHOT
        }
        // Presentations are keyed by distinct parent: for example, three visible findings under
        // two parents produce two presentation entries and three notes.
        val parents = visibleFindings.distinctBy(OwnedFinding::parent).associate { owned ->
            owned.parent to parentsService.getParentPresentation(owned.parent).toDto()
        }
        val notes = visibleFindings.map { owned ->
            val policy = parentsService.getPolicy(owned.parent)
            CodeNoteDto(
                owned.pointer,
                owned.finding.text,
                owned.finding.status,
                owned.finding.timestamp,
                owned.finding.anchor.toDto(),
                policy.isAllowed(owned.parent, CodeNoteActionKind.EDIT, owned.finding),
                policy.isAllowed(owned.parent, CodeNoteActionKind.DELETE, owned.finding),
            )
        }
        return CodeNoteFileSnapshotDto(notes, parents)
    }

    // expectedCreatedFinding is passed through to the result conversion, where it distinguishes
    // comment writes from edit and delete writes.
    private suspend fun push(request: CodeNotePushRequest, expectedCreatedFinding: Boolean): CodeNoteWriteResultDto {
        return facade.push(request).toDto(expectedCreatedFinding)
    }
}
