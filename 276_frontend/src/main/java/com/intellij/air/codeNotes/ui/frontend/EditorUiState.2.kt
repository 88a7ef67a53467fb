/*
 * Keeps one editor's code-note cards in step with remote note streams. For each distinct surface
 * binding it subscribes to file snapshots and to parent-selection updates, and applies both on the
 * EDT. Notes are placed in the note-range document, projected into the editor and reconciled
 * against live presentations and drafts. Drafts are made from the caret line or a line-expanded
 * selection and submitted through the remote API. Once a Created result and a snapshot holding the
 * new pointer both arrive, the draft becomes the existing card in place. Layout changes call back
 * into reproject and synchronizePresentations, and the whole state is disposed together with the
 * editor.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.CodeNoteAnchorFragmentResult
import com.intellij.air.codeNotes.api.anchor.AnchorTextLocation
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardActions
import com.intellij.air.codeNotes.ui.frontend.ui.defaultOption
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardState
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteDraftParentItem
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteDraftParentOption
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteParentHeader
import com.intellij.air.codeNotes.ui.shared.CodeNoteCreateRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteDeleteRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteFileSnapshotDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentInfoDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionItemDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteUpdateRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.toDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.air.codeNotes.ui.shared.CreateCodeNoteOriginDto
import com.intellij.air.codeNotes.ui.shared.OpenCodeNoteParentRequestDto
import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.ide.ui.icons.icon
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.impl.editorIdOrNull
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.platform.project.projectId
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.JBUI
import java.awt.Point
import java.util.UUID
import javax.swing.BorderFactory
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Per-editor owner of all binding states. isCurrentState lets late callbacks see that this
 * instance has been replaced, and removeState deregisters it on dispose. remoteApi is a suspending
 * supplier passed to subscribeAcrossReconnects, so the API instance is fetched again rather than
 * held.
 */
internal class EditorUiState(
    private val project: Project,
    private val scope: CoroutineScope,
    private val editor: Editor,
    initialBindings: List<CodeNoteEditorBinding>,
    private val isCurrentState: (EditorUiState) -> Boolean,
    private val removeState: (EditorUiState) -> Unit,
    private val remoteApi: suspend () -> CodeNotesUiRemoteApi = {
        CodeNotesUiRemoteApi.getInstance()
    },
) : Disposable {
    private val viewportPreserver = EditorViewportPreserver(editor)

    // distinctBy keeps the first binding for each surface and drops later duplicates. For example,
    // two bindings with equal Diff surfaces produce only one BindingState, so that surface is
    // subscribed once.
    val bindings: List<CodeNoteEditorBinding> = initialBindings.distinctBy(CodeNoteEditorBinding::surface)
    private val bindingStates = bindings.map(::BindingState)
    // Only EditorEx editors get a hover controller; otherwise this is null and gutterHoverState
    // falls back to NoCodeNotesGutterHoverState.
    private val gutterController = (editor as? EditorEx)?.let { CodeNoteGutterHoverController(it, GutterModel()) }

    // The coordinator feeds layout changes into reproject and synchronizePresentations; without an
    // EditorEx neither callback is ever wired.
    private val layoutCoordinator = (editor as? EditorEx)?.let {
        DocumentLayoutCoordinator(it, { reproject() }, { synchronizePresentations() })
    }

    init {
        EditorUtil.disposeWithEditor(editor, this)
        if (LOG.isDebugEnabled) LOG.debug(
            "EditorUiState ${editorRef(editor)}: " +
                "gutterController=${gutterController != null} surfaces=${bindings.map { it.surface }}"
        )
        // Subscriptions start last, after every field above is set, because their snapshot
        // callbacks reach bindingStates and the gutter controller.
        bindingStates.forEach(BindingState::start)
    }

    // Diagnostic summary summed over all bindings; destinations counts only Option items, so
    // separators are excluded.
    internal fun describe(): String {
        val notesCount = bindingStates.sumOf(BindingState::notesCount)
        val draftsCount = bindingStates.sumOf(BindingState::draftsCount)
        val optionsCount = bindingStates.sumOf(BindingState::optionsCount)
        return "notes=$notesCount drafts=$draftsCount destinations=$optionsCount hover=${gutterController != null}"
    }

    // Becomes a no-op once the project or editor is disposed or this instance is no longer the
    // current one.
    fun reproject() {
        if (!isAlive()) return
        bindingStates.forEach(BindingState::reproject)
    }

    // False when no target line can be derived from the caret or selection, or when no binding
    // accepts that line.
    fun canCreateNoteAtCaretOrSelection(): Boolean {
        val line = lineForNewNoteAction() ?: return false
        return canCreateNote(line)
    }

    fun requestNewNoteAtCaretOrSelection() {
        lineForNewNoteAction()?.let(::requestNewNote)
    }

    // All three conditions must hold, so callbacks that arrive after replacement or disposal do
    // nothing.
    private fun isAlive(): Boolean = !project.isDisposed && !editor.isDisposed && isCurrentState(this)

    // Deregisters first, then tears down the coordinator and gutter controller, then each binding,
    // which cancels its jobs and disposes its drafts and projections.
    override fun dispose() {
        removeState(this)
        layoutCoordinator?.let(Disposer::dispose)
        gutterController?.let(Disposer::dispose)
        bindingStates.forEach(BindingState::dispose)
    }

    private fun refreshGutterHover() {
        gutterController?.refresh()
    }

    private fun gutterHoverState(): CodeNotesGutterHoverState = gutterController ?: NoCodeNotesGutterHoverState

    // Each binding's changed flag is ignored here; the hover is refreshed once after all bindings
    // have synced.
    private fun synchronizePresentations() {
        bindingStates.forEach(BindingState::synchronizePresentations)
        refreshGutterHover()
    }

    // A line is creatable if any binding accepts it; a binding whose refusal is non-null does not
    // block the others.
    private fun canCreateNote(lineIdx: Int): Boolean = bindingStates.any { it.canCreateNote(lineIdx) }

    // The first binding that accepts the line gets the draft. Drafts on every binding are disposed
    // first, so a request leaves at most one draft in this editor. If no binding accepts the line,
    // an error hint is shown instead. Everything runs inside the viewport preserver.
    private fun requestNewNote(lineIdx: Int) {
        preserveViewport {
            val targetState = bindingStates.firstOrNull { it.canCreateNote(lineIdx) }
            if (targetState == null) {
                showErrorHint(createNoteFailedText())
                return@preserveViewport
            }
            bindingStates.forEach(BindingState::cancelDrafts)
            targetState.requestNewNote(lineIdx)
        }
    }

    private fun preserveViewport(action: () -> Unit) {
        viewportPreserver.preserveViewport(action)
    }

    // Reads the current selection and caret line and hands them to the top-level helper of the
    // same name.
    private fun lineForNewNoteAction(): Int? {
        val selectionModel = editor.selectionModel
        return lineForNewNoteAction(
            document = editor.document,
            hasSelection = selectionModel.hasSelection(),
            selectionStart = selectionModel.selectionStart,
            selectionEnd = selectionModel.selectionEnd,
            caretLine = editor.caretModel.logicalPosition.line,
        )
    }

    private fun unknownParentTitle(): String =
        CodeNotesUiBundle.message("code.notes.parent.unknown")

    // No failure text is passed, so a failed open is only logged.
    private fun openParent(parent: CodeNoteParentRef) {
        launchCall {
            remoteApi().openParent(OpenCodeNoteParentRequestDto(project.projectId(), parent))
        }
    }

    // A failure is reported two ways: a thrown error gets the hint through launchCall, and a
    // Rejected result gets it through reportWriteResult.
    private fun deleteNote(pointer: FindingPointer) {
        launchCall(
            failureText = CodeNotesUiBundle.message("code.notes.write.delete.failed"),
        ) {
            reportWriteResult(
                remoteApi().deleteNote(CodeNoteDeleteRequestDto(project.projectId(), pointer)),
                fallbackText = CodeNotesUiBundle.message("code.notes.write.delete.failed"),
            )
        }
    }

    // Cancellation is rethrown so the scope can cancel the call normally. Any other throwable is
    // logged and, if failureText is given, shown as a hint. The Job is returned so callers can
    // keep and cancel it.
    private fun launchCall(failureText: String? = null, call: suspend () -> Unit): Job = scope.launch {
        try {
            call()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (t: Throwable) {
            LOG.warn("Code notes call failed", t)
            if (failureText != null) showErrorHint(failureText)
        }
    }

    // Uses launchCall without failure text, so a broken subscription is logged but shows no hint.
    private fun launchSubscription(subscribe: suspend (CodeNotesUiRemoteApi) -> Unit): Job = launchCall {
        subscribeAcrossReconnects(remoteApi, subscribe)
    }

    // Only Rejected results produce a hint; any other result returns silently. The hint is shown
    // on the EDT, and the fallback text is used when the rejection has no presentable text.
    private suspend fun reportWriteResult(result: CodeNoteWriteResultDto, fallbackText: String) {
        val rejected = result as? CodeNoteWriteResultDto.Rejected ?: return
        withContext(Dispatchers.EDT) {
            showErrorHint(rejected.presentableText ?: fallbackText)
        }
    }

    // Hints are dropped once the state is not alive, so a late async result never touches a stale
    // editor.
    private fun showErrorHint(text: String) {
        if (!isAlive()) return
        HintManager.getInstance().showErrorHint(editor, text)
    }

    // Skipped when any of these holds: not alive, the hint was already shown, no line, blank note
    // text, no keyboard shortcut bound to the create action, content not showing, or no anchor
    // point inside the viewport. The shown flag is set only after the hint is actually displayed,
    // so a skipped attempt does not use it up.
    private fun showCommentShortcutHint(text: String, lineIdx: Int?, uiSettings: CodeNoteShortcutHintUi) {
        if (!isAlive() || wasCommentShortcutHintShown() || lineIdx == null || text.isBlank()) return
        val shortcutText = KeymapUtil.getFirstKeyboardShortcutText("Air.CodeNotes.CreateNote")
        if (shortcutText.isBlank()) return
        val contentComponent = editor.contentComponent
        if (!contentComponent.isShowing) return
        val hintComponent = commentShortcutHintComponent(shortcutText, uiSettings)
        val point = commentShortcutHintAnchorPoint(lineIdx, hintComponent.preferredSize.height, uiSettings) ?: return
        HintManager.getInstance().showHint(
            hintComponent,
            RelativePoint(contentComponent, point),
            18,
            uiSettings.timeoutMillis,
        )
        markCommentShortcutHintShown()
    }

    private fun commentShortcutHintComponent(
        shortcutText: String,
        uiSettings: CodeNoteShortcutHintUi,
    ): JComponent {
        val infoLabel = HintUtil.createInformationLabel(commentShortcutHintText(shortcutText))
        infoLabel.border = BorderFactory.createCompoundBorder(
            infoLabel.border,
            JBUI.Borders.empty(uiSettings.contentVerticalInset, uiSettings.contentHorizontalInset),
        )
        return infoLabel
    }

    // Tries to place the hint over the anchor line first, then just below it, and returns null
    // when neither fits the visible rect. Only the hint's top y is checked against the rect. The x
    // position is the visible left edge plus the scaled offset.
    private fun commentShortcutHintAnchorPoint(
        anchorLine: Int,
        hintHeight: Int,
        uiSettings: CodeNoteShortcutHintUi,
    ): Point? {
        val contentComponent = editor.contentComponent
        val visibleRect = contentComponent.visibleRect
        val x = visibleRect.x + JBUI.scale(uiSettings.xOffset)
        val verticalGap = JBUI.scale(uiSettings.verticalGap)
        if (anchorLine in 0 until editor.document.lineCount) {
            val linePoint = editor.logicalPositionToXY(LogicalPosition(anchorLine, 0))
            // The hint's bottom lands verticalGap above the anchor line's bottom edge. Example:
            // line top 200, lineHeight 20, hintHeight 40, gap 4 gives y 176, which is accepted
            // when the visible range is 100..500.
            val yAboveLine = linePoint.y + editor.lineHeight - hintHeight - verticalGap
            if (yAboveLine in visibleRect.y..(visibleRect.y + visibleRect.height)) {
                return Point(x, yAboveLine)
            }
            // A y past the visible bottom means the line is scrolled below the view, so the
            // below-line fallback would not fit either. A y above the visible top falls through to
            // the below-line placement.
            if (yAboveLine > visibleRect.y + visibleRect.height) return null
        }
        val nextLine = anchorLine + 1
        if (nextLine !in 0 until editor.document.lineCount) return null
        val belowTarget = editor.logicalPositionToXY(LogicalPosition(nextLine, 0))
        val yBelowLine = belowTarget.y + verticalGap
        if (yBelowLine !in visibleRect.y..(visibleRect.y + visibleRect.height)) return null
        return Point(x, yBelowLine)
    }

    // HTML content: a bold title, a line break, then the message with the shortcut text filled in.
    private fun commentShortcutHintText(shortcutText: String): String =
        HtmlChunk.html().children(
            HtmlChunk.text(CodeNotesUiBundle.message("code.notes.shortcut.hint.title")).bold(),
            HtmlChunk.br(),
            HtmlChunk.text(CodeNotesUiBundle.message("code.notes.shortcut.hint.text", shortcutText)),
        ).toString()

    // Adapts this state to the hover controller. Queries are aggregated over all bindings, and
    // whole-line hover is used whenever any binding is a diff surface.
    private inner class GutterModel : CodeNoteGutterHoverModel {
        override fun canCreateNote(lineIdx: Int): Boolean = this@EditorUiState.canCreateNote(lineIdx)
        override fun hasCodeNoteGutterMark(lineIdx: Int): Boolean =
            bindingStates.any { it.hasCodeNoteGutterMark(lineIdx) }

        override fun requestNewNote(lineIdx: Int) = this@EditorUiState.requestNewNote(lineIdx)
        override fun usesWholeLineHover(): Boolean = bindingStates.any(BindingState::isDiffSurface)
    }

    // Holds the state for one surface: the latest snapshot's notes and parents, their placements
    // in the note-range document, live cards keyed by pointer, drafts keyed by a random id, and
    // the two subscription jobs. Snapshot and selection updates are applied on the EDT.
    internal inner class BindingState(private val binding: CodeNoteEditorBinding) {
        private var notes: Map<FindingPointer, CodeNoteDto> = emptyMap()
        private var placements: Map<FindingPointer, AnchorTextLocation> = emptyMap()
        private var parents: Map<CodeNoteParentRef, CodeNoteParentInfoDto> = emptyMap()
        /**
         * Cards for existing notes, in insertion order. On promotion, a draft's presentation is
         * moved into this map.
         */
        private val projections = linkedMapOf<FindingPointer, LiveNotePresentation>()
        // Diff findings whose projections were invalidated; dropped once the finding disappears from a snapshot.
        private val invalidatedDiffFindings = mutableSetOf<FindingPointer>()
        /**
         * Open drafts by key. A submitted draft stays here until it is promoted, restored or
         * removed.
         */
        private val drafts = linkedMapOf<CodeNoteDraftKey, DraftUiState>()
        private var notesJob: Job? = null
        private var parentSelectionJob: Job? = null
        private var parentSelection = CodeNoteParentSelectionDto.EMPTY
        private var lastRefusal: Pair<Int, String?>? = null  // (line, reason) of the last checked refusal

        fun isDiffSurface(): Boolean = binding.surface is CodeNoteSurface.Diff

        /**
         * Opens two independent subscriptions for this file and surface. Each forwards its
         * emissions to an EDT applier, and the jobs are kept so dispose can cancel them.
         */
        fun start() {
            if (LOG.isDebugEnabled) LOG.debug(
                "subscribe notes: file=${binding.virtualFileId} surface=${binding.surface} " +
                    "editorId=${editor.editorIdOrNull()}"
            )
            notesJob = launchSubscription { api ->
                api.fileNotes(project.projectId(), binding.virtualFileId, binding.surface).collect { snapshot ->
                    applySnapshotOnEdt(snapshot)
                }
            }
            parentSelectionJob = launchSubscription { api ->
                api.parentSelection(project.projectId(), binding.surface).collect { selection ->
                    applyParentSelectionOnEdt(selection)
                }
            }
        }

        /**
         * Runs on layout changes. Dead diff cards are invalidated first, then notes are placed
         * against the current text. Reconciling with removeOnMissingProjection false leaves cards
         * whose note no longer projects in place, and only reanchors existing ones. A draft is
         * reanchored only when its range is still valid and projects; otherwise it is left
         * untouched.
         */
        fun reproject() {
            suppressInvalidDiffProjections()
            placeNotes()
            reconcileNotes(sortedNotes(notes.values), removeOnMissingProjection = false)
            drafts.toList().forEach { (_, draft) ->
                val range = draft.draftRange.currentRange() ?: return@forEach
                val projection = binding.mapper.projectRange(editor, range) ?: return@forEach
                draft.presentation.reanchor(projection.asTextRange())
            }
        }

        /** Recompute all note placements against the note-range document. */
        private fun placeNotes() {
            // Replaces the whole map. A note that cannot be placed gets no entry, and so gets no
            // projection.
            placements = placeCodeNotes(notes.values, binding.mapper.noteRangeDocument(editor).immutableCharSequence)
        }

        /**
         * Null when the note has no placement or when the mapper cannot project that range into
         * this editor.
         */
        private fun projectionOf(note: CodeNoteDto): CodeNoteEditorProjection? =
            placements[note.pointer]?.let { binding.mapper.projectRange(editor, it) }

        /**
         * Cancels both subscriptions before clearing state, then disposes drafts and cards.
         */
        fun dispose() {
            notesJob?.cancel()
            parentSelectionJob?.cancel()
            notes = emptyMap()
            placements = emptyMap()
            parents = emptyMap()
            invalidatedDiffFindings.clear()
            parentSelection = CodeNoteParentSelectionDto.EMPTY
            disposeDrafts()
            disposeProjections()
        }

        /**
         * Replaces the selection and rebuilds the data of open drafts only. Existing cards take
         * the new active parent the next time reconcileSnapshot rebuilds their data.
         */
        private suspend fun applyParentSelectionOnEdt(selection: CodeNoteParentSelectionDto) {
            withContext(Dispatchers.EDT) {
                parentSelection = selection
                syncDrafts()
            }
        }

        /**
         * Turns the selection into draft parent items. An option is marked active only when its
         * parent is non-null and equals the selection's active parent; separators pass through
         * unchanged.
         */
        private fun draftItems(): List<CodeNoteDraftParentItem> = parentSelection.items.map { item ->
            when (item) {
                is CodeNoteParentSelectionItemDto.Option -> CodeNoteDraftParentItem.Option(
                    CodeNoteDraftParentOption(
                        option = item,
                        title = item.presentation.title,
                        icon = item.presentation.iconId?.icon(),
                        typeLabel = item.presentation.parentTypeShortName,
                        active = item.parent != null && item.parent == parentSelection.activeParent,
                    ),
                )

                CodeNoteParentSelectionItemDto.Separator -> CodeNoteDraftParentItem.Separator
            }
        }

        /**
         * True only for a Diff surface whose owner or ownerId is null. Any other surface needs a
         * default option, as checked in refuseCreateNote.
         */
        private fun isDraftTargetChoosable(): Boolean {
            val surface = binding.surface
            return when {
                surface is CodeNoteSurface.Diff && surface.owner?.ownerId == null -> true
                else -> false
            }
        }

        /**
         * ATTACHED_ACTIVE_PARENT only for a parent equal to the current active parent; every other
         * parent is inactive.
         */
        private fun cardState(parent: CodeNoteParentRef): CodeNoteCardState =
            when (parent) {
                parentSelection.activeParent -> CodeNoteCardState.ATTACHED_ACTIVE_PARENT
                else -> CodeNoteCardState.ATTACHED_INACTIVE_PARENT
            }

        private suspend fun applySnapshotOnEdt(snapshot: CodeNoteFileSnapshotDto) {
            withContext(Dispatchers.EDT) {
                applySnapshot(snapshot)
            }
        }

        /**
         * The order matters. Dead diff cards are invalidated before the set is pruned to the
         * incoming pointers, then notes and parents are replaced, placements recomputed and cards
         * reconciled. A finding still present in the snapshot therefore stays suppressed, while
         * one the snapshot dropped is forgotten.
         */
        private fun applySnapshot(snapshot: CodeNoteFileSnapshotDto) {
            suppressInvalidDiffProjections()
            reconcileInvalidatedDiffFindings(snapshot.notes)
            notes = snapshot.notes.associateBy(CodeNoteDto::pointer)
            parents = snapshot.parents
            placeNotes()
            if (LOG.isDebugEnabled) LOG.debug(
                "notes snapshot for ${binding.surface}: ${snapshot.notes.size} note(s), ${snapshot.parents.size} parent(s), " +
                    "placed=${placements.size}"
            )
            reconcileSnapshot()
        }

        /**
         * First disposes cards whose pointer is no longer among the notes. Then it reconciles
         * every note in display order, and removes a card whose note no longer projects. All of
         * this runs inside the viewport preserver.
         */
        private fun reconcileSnapshot() {
            preserveViewport {
                var removed = false
                val iterator = projections.iterator()
                while (iterator.hasNext()) {
                    val (pointer, presentation) = iterator.next()
                    if (pointer !in notes) {
                        Disposer.dispose(presentation)
                        iterator.remove()
                        removed = true
                    }
                }
                if (removed) refreshGutterHover()

                reconcileNotes(sortedNotes(notes.values), removeOnMissingProjection = true)
            }
        }

        private fun reconcileNotes(notesToReconcile: List<CodeNoteDto>, removeOnMissingProjection: Boolean) {
            notesToReconcile.forEach { reconcileNote(it, removeOnMissingProjection) }
            refreshGutterHover()
        }

        /**
         * Cases, in order. A suppressed note is skipped. A note without a projection has its card
         * removed, but only during snapshot reconciliation. An applied draft is promoted into
         * place. A missing card is created unless deferred. On reproject an existing card is only
         * reanchored; otherwise it gets the new range and data.
         */
        private fun reconcileNote(note: CodeNoteDto, removeOnMissingProjection: Boolean) {
            val pointer = note.pointer
            if (isSuppressed(note)) return
            val projection = projectionOf(note) ?: run {
                if (removeOnMissingProjection) removeProjection(pointer)
                return
            }
            val data = NotePresentationData.Existing(
                note = note,
                ui = OneNoteUi.DEFAULT,
                state = cardState(note.pointer.parent),
                parent = parentHeader(note.pointer.parent),
                actions = ExistingCardActions(pointer),
            )
            val range = projection.asTextRange()

            // Promotion puts the draft's presentation under this pointer and disposes any card it
            // replaces. Later invalidation then follows the existing-card path instead of removing
            // a draft.
            takeAppliedDraft(pointer)?.let { draftPresentation ->
                projections.put(pointer, draftPresentation)?.let(Disposer::dispose)
                draftPresentation.promoteToExisting(range, data) {
                    invalidateExistingProjection(pointer)
                }
                return
            }

            val presentation = projections[pointer]
            if (presentation == null) {
                // Not created while a submitted draft on the same line still awaits its result, so
                // two cards never show for one note; restoreDraftAfterRejectedSubmission
                // reconciles again to create it later.
                if (shouldDeferNewProjection(range)) return
                projections[pointer] = LiveNotePresentation(
                    editor = editor,
                    noteRange = range,
                    data = data,
                    onRangeInvalidated = { invalidateExistingProjection(pointer) },
                    callbacks = this@EditorUiState::refreshGutterHover,
                    gutterHoverState = gutterHoverState(),
                )
            } else if (!removeOnMissingProjection) {
                presentation.reanchor(range)
            } else {
                presentation.applySnapshot(range, data)
            }
        }

        /**
         * A parent missing from the snapshot's parents gets the unknown title and no icon or type
         * label. Navigation opens the parent through the remote API.
         */
        private fun parentHeader(parent: CodeNoteParentRef): CodeNoteParentHeader {
            val presentation = parents[parent]
            return CodeNoteParentHeader(
                title = presentation?.title ?: unknownParentTitle(),
                active = parent == parentSelection.activeParent,
                iconId = presentation?.iconId?.icon(),
                typeLabel = presentation?.parentTypeShortName,
                onNavigate = { openParent(parent) },
            )
        }

        val notesCount: Int get() = notes.size
        val draftsCount: Int get() = drafts.size
        val optionsCount: Int get() = parentSelection.items.count { it is CodeNoteParentSelectionItemDto.Option }

        /**
         * A null refusal means allowed. Every check is passed to logRefusalOnce, whether it
         * succeeds or not.
         */
        fun canCreateNote(lineIdx: Int): Boolean = refuseCreateNote(lineIdx)
            .also { refusal -> logRefusalOnce(lineIdx, refusal) } == null

        private fun logRefusalOnce(lineIdx: Int, refusal: String?) {
            val previous = lastRefusal
            if (previous?.first == lineIdx && previous.second == refusal) return
            lastRefusal = lineIdx to refusal
            if (refusal != null && LOG.isDebugEnabled) LOG.debug("canCreateNote refused: $refusal")
        }

        /**
         * Checks run in order: any destination at all, then a default destination when the target
         * cannot be chosen, then whether the line maps, and finally whether a draft already sits
         * on the draft's presentation line.
         */
        private fun refuseCreateNote(lineIdx: Int): String? = when {
            parentSelection.items.none { it is CodeNoteParentSelectionItemDto.Option } -> "no destinations offered"
            !isDraftTargetChoosable() && defaultOption(draftItems()) == null -> "no default destination"
            else -> {
                val mapped = mappedRangeForNewNote(lineIdx)
                when {
                    mapped == null -> "line $lineIdx does not map into the note document"
                    !canCreateDraftOnLine(draftPresentationLine(mapped.projection)) -> "line $lineIdx is occupied"
                    else -> null
                }
            }
        }

        /**
         * Returns silently when the line does not map or the file is missing or invalid. The
         * origin records the diff side when this binding has a diff surface and is CurrentEditor
         * otherwise. Occupancy is checked again in createDraft.
         */
        fun requestNewNote(lineIdx: Int) {
            val mappedRange = mappedRangeForNewNote(lineIdx) ?: return
            binding.virtualFileId.virtualFile()?.takeIf { it.isValid } ?: return
            val origin = binding.diffSurface?.let { CreateCodeNoteOriginDto.LiveDiff(it.side) }
                ?: CreateCodeNoteOriginDto.CurrentEditor
            createDraft(mappedRange, origin)
        }

        /**
         * A live selection wins and is expanded to whole lines, with lineIdx passed only as the
         * helper's fallback. Without a selection, the single line is mapped.
         */
        private fun mappedRangeForNewNote(lineIdx: Int): CodeNoteEditorMappedRange? {
            val selectedRange = editor.selectionModel.takeIf { it.hasSelection() }
                ?.let { selection ->
                    lineExpandedSelectionRange(
                        document = editor.document,
                        selectionStart = selection.selectionStart,
                        selectionEnd = selection.selectionEnd,
                        fallbackLine = lineIdx,
                    )
                }
            if (selectedRange != null) {
                return binding.mapper.mapSelectionToNoteRange(editor, selectedRange.startOffset, selectedRange.endOffset)
            }
            return binding.mapper.mapLineToNoteRange(editor, lineIdx)
        }

        /**
         * The draft range lives in the note-range document, so it follows edits there.
         * createAnchor captures the fragment lazily, at submit time, from the draft's current
         * range. A draft whose range is invalidated removes itself.
         */
        private fun createDraft(mappedRange: CodeNoteEditorMappedRange, origin: CreateCodeNoteOriginDto) {
            val projection = mappedRange.projection
            val noteUi = OneNoteUi.DEFAULT
            val presentationLine = draftPresentationLine(projection)
            if (!canCreateDraftOnLine(presentationLine)) return

            val key = CodeNoteDraftKey(UUID.randomUUID().toString())
            val draftRange = CodeNoteDraftRange(
                noteRangeDocument = binding.mapper.noteRangeDocument(editor),
                noteRange = mappedRange.noteRange,
            )
            val createAnchor = { buildDraftAnchorMaterial(origin, draftRange) }
            val presentation = LiveNotePresentation(
                editor = editor,
                noteRange = projection.asTextRange(),
                data = NotePresentationData.Draft(
                    ui = noteUi,
                    parentItems = draftItems(),
                    parentChoosable = isDraftTargetChoosable(),
                    actions = DraftCardActions(
                        key = key,
                        createAnchor = createAnchor,
                        shortcutHintUi = noteUi.shortcutHint,
                    ),
                ),
                onRangeInvalidated = { removeDraft(key) },
                callbacks = this@EditorUiState::refreshGutterHover,
                gutterHoverState = gutterHoverState(),
            )
            drafts[key] = DraftUiState(createAnchor, draftRange, presentation)
            refreshGutterHover()
        }

        /**
         * Three outcomes. An invalid draft range and an invalid fragment both become Unavailable
         * with hint text; a created fragment becomes Captured material carrying the origin.
         */
        private fun buildDraftAnchorMaterial(
            origin: CreateCodeNoteOriginDto,
            draftRange: CodeNoteDraftRange,
        ): CodeNoteDraftAnchorResult = when (val result = draftRange.captureFragment()) {
            null -> {
                LOG.warn("Cannot capture a code note anchor fragment: the draft range is no longer valid")
                CodeNoteDraftAnchorResult.Unavailable(createNoteFailedText())
            }

            is CodeNoteAnchorFragmentResult.Created -> CodeNoteDraftAnchorResult.Captured(
                CodeNoteDraftAnchorMaterial(
                    origin = origin,
                    fragment = result.fragment.toDto(),
                ),
            )

            is CodeNoteAnchorFragmentResult.Invalid -> {
                LOG.warn("Cannot capture a code note anchor fragment: ${result.kind}")
                CodeNoteDraftAnchorResult.Unavailable(fragmentProblemText(result.kind))
            }
        }

        /**
         * Unlike disposeDrafts, this also refreshes the hover so gutter marks of removed drafts go
         * away.
         */
        fun cancelDrafts() {
            disposeDrafts()
            refreshGutterHover()
        }

        /**
         * Rebuilds each draft's data with fresh parent items and choosability. Each draft keeps
         * its key and anchor producer, so its card actions still target the same draft.
         */
        private fun syncDrafts() {
            drafts.forEach { (key, draft) ->
                val noteUi = OneNoteUi.DEFAULT
                draft.presentation.applyPresentationData(
                    NotePresentationData.Draft(
                        ui = noteUi,
                        parentItems = draftItems(),
                        parentChoosable = isDraftTargetChoosable(),
                        actions = DraftCardActions(
                            key = key,
                            createAnchor = draft.createAnchor,
                            shortcutHintUi = noteUi.shortcutHint,
                        ),
                    ),
                )
            }
            refreshGutterHover()
        }

        /**
         * At most one draft per presentation line: a line already holding a draft refuses another.
         */
        private fun canCreateDraftOnLine(lineIdx: Int): Boolean =
            drafts.values.none { it.presentation.presentationLine() == lineIdx }

        /** Synchronize presentations with their range markers; returns whether anything changed. */
        fun synchronizePresentations(): Boolean {
            var changed = false
            // The sync call sits left of the ||, so every presentation is synced even after one
            // reports a change. Iterating over copies keeps removals triggered by callbacks from
            // disturbing the loop.
            projections.values.toList().forEach { changed = it.synchronizeFromMarker() || changed }
            drafts.values.toList().forEach { changed = it.presentation.synchronizeFromMarker() || changed }
            return changed
        }

        fun hasCodeNoteGutterMark(lineIdx: Int): Boolean =
            projections.values.any { it.hasGutterMarkerOn(lineIdx) } || drafts.values.any { it.presentation.hasGutterMarkerOn(lineIdx) }

        /**
         * A live card's line is preferred; otherwise the line is derived from the projection. Null
         * when the note has neither.
         */
        private fun presentationLine(note: CodeNoteDto): Int? =
            projections[note.pointer]?.presentationLine()
                ?: projectionOf(note)?.let { presentationLine(it, editor.document) }

        private fun sortedNotes(notes: Collection<CodeNoteDto>): List<CodeNoteDto> {
            val linesByNote = notes.associate { note ->
                val pointer = note.pointer
                pointer to (presentationLine(note) ?: Int.MAX_VALUE)
            }
            return notes.sortedWith(
                compareBy<CodeNoteDto>(
                    { note -> linesByNote.getValue(note.pointer) },
                    { note -> placements[note.pointer]?.startOffset ?: Int.MAX_VALUE },
                    { note -> placements[note.pointer]?.endOffset ?: Int.MAX_VALUE },
                    { it.timestamp },
                    { it.pointer.findingId },
                ),
            )
        }

        private fun draftPresentationLine(projection: CodeNoteEditorProjection): Int =
            presentationLine(projection, editor.document)

        /**
         * True only when a draft awaiting its create result sits on the same presentation line as
         * this range.
         */
        private fun shouldDeferNewProjection(range: TextRange): Boolean {
            val line = presentationLine(range, editor.document)
            return drafts.values.any { draft ->
                draft.isAwaitingCreateResult() && draft.presentation.presentationLine() == line
            }
        }

        /**
         * Actions for a draft card: only attach and cancel do anything, while update and delete
         * report false.
         */
        inner class DraftCardActions(
            private val key: CodeNoteDraftKey,
            private val createAnchor: () -> CodeNoteDraftAnchorResult,
            private val shortcutHintUi: CodeNoteShortcutHintUi,
        ) : CodeNoteCardActions {
            /**
             * Returns false when the draft is gone, the anchor cannot be captured (with a hint),
             * or beginSubmission refuses. Otherwise it returns true at once, and the outcome
             * arrives asynchronously. The anchor and hint line are taken on the calling thread
             * before launching.
             */
            override fun attachDraft(option: CodeNoteParentSelectionItemDto.Option, text: String): Boolean {
                val draft = drafts[key] ?: return false
                val material = when (val anchorResult = createAnchor()) {
                    is CodeNoteDraftAnchorResult.Captured -> anchorResult.material
                    is CodeNoteDraftAnchorResult.Unavailable -> {
                        showErrorHint(anchorResult.presentableText)
                        return false
                    }
                }
                val hintLine = draft.presentation.presentationLine()
                if (!draft.beginSubmission(text)) return false
                launchCall(
                    failureText = createNoteFailedText(),
                ) {
                    // Unless a Created result is marked applied on the EDT, finally restores the
                    // draft. This covers an option without a parent, a rejection and a thrown
                    // error; after a thrown error launchCall also shows the failure hint.
                    var assigned = false
                    try {
                        val parent = option.parent ?: return@launchCall
                        val result = remoteApi().createNote(createNoteRequest(parent, material, text))
                        if (result is CodeNoteWriteResultDto.Created) {
                            assigned = withContext(Dispatchers.EDT) {
                                // The shortcut hint appears only when the draft was actually
                                // marked applied, and it uses the line recorded before submission.
                                markDraftApplied(key, result.pointer).also { marked ->
                                    if (marked) showCommentShortcutHint(text, hintLine, shortcutHintUi)
                                }
                            }
                        } else {
                            reportWriteResult(result, createNoteFailedText())
                        }
                    } finally {
                        if (!assigned) withContext(Dispatchers.EDT) { restoreDraftAfterRejectedSubmission(key) }
                    }
                }
                return true
            }

            /**
             * Combines the chosen parent, the captured origin and fragment, and the note text with
             * this binding's project and file.
             */
            private fun createNoteRequest(
                parent: CodeNoteParentRef,
                material: CodeNoteDraftAnchorMaterial,
                text: String,
            ) = CodeNoteCreateRequestDto(
                projectId = project.projectId(),
                parent = parent,
                virtualFileId = binding.virtualFileId,
                origin = material.origin,
                anchorFragment = material.fragment,
                text = text,
            )

            override fun updateNote(text: String): Boolean = false

            override fun deleteNote(): Boolean = false

            override fun cancel() {
                removeDraft(key)
            }
        }

        /**
         * Actions for an existing card. Update and delete start remote calls and return true
         * before those calls finish, attach is refused, and cancel does nothing.
         */
        inner class ExistingCardActions(private val pointer: FindingPointer) : CodeNoteCardActions {
            override fun attachDraft(option: CodeNoteParentSelectionItemDto.Option, text: String): Boolean = false

            override fun updateNote(text: String): Boolean {
                launchCall(
                    failureText = CodeNotesUiBundle.message("code.notes.write.update.failed"),
                ) {
                    reportWriteResult(
                        remoteApi().updateNote(CodeNoteUpdateRequestDto(project.projectId(), pointer, text)),
                        fallbackText = CodeNotesUiBundle.message("code.notes.write.update.failed"),
                    )
                }
                return true
            }

            override fun deleteNote(): Boolean {
                this@EditorUiState.deleteNote(pointer)
                return true
            }

            override fun cancel() = Unit
        }

        /**
         * Removing an absent pointer still refreshes the hover.
         */
        private fun removeProjection(pointer: FindingPointer) {
            projections.remove(pointer)?.let(Disposer::dispose)
            refreshGutterHover()
        }

        /**
         * On diff surfaces, the first invalidation of a finding also deletes the note remotely. A
         * repeat finds the pointer already in the set, so the delete is sent once while it stays
         * there. On other surfaces, only the card is removed.
         */
        private fun invalidateExistingProjection(pointer: FindingPointer) {
            val shouldDelete = isDiffSurface() && invalidatedDiffFindings.add(pointer)
            removeProjection(pointer)
            if (shouldDelete) deleteNote(pointer)
        }

        /**
         * Diff surfaces only. A card whose range is gone is invalidated, and iteration runs over a
         * copy because invalidation removes entries from projections.
         */
        private fun suppressInvalidDiffProjections() {
            if (!isDiffSurface()) return
            projections.toList().forEach { (pointer, presentation) ->
                if (presentation.currentRange() == null) invalidateExistingProjection(pointer)
            }
        }

        /**
         * Keeps only pointers that are still in the incoming snapshot; an empty set skips building
         * the pointer set.
         */
        private fun reconcileInvalidatedDiffFindings(incomingNotes: List<CodeNoteDto>) {
            if (invalidatedDiffFindings.isEmpty()) return
            val incomingPointers = incomingNotes.mapTo(LinkedHashSet(), CodeNoteDto::pointer)
            invalidatedDiffFindings.retainAll(incomingPointers)
        }

        /**
         * Suppressed notes get no card until the snapshot stops listing them.
         */
        private fun isSuppressed(note: CodeNoteDto): Boolean =
            isDiffSurface() && note.pointer in invalidatedDiffFindings

        private fun disposeProjections() {
            projections.values.forEach(Disposer::dispose)
            projections.clear()
        }

        /**
         * Returns false when the key is already gone, for example after the draft was promoted or
         * cancelled.
         */
        private fun removeDraft(key: CodeNoteDraftKey): Boolean {
            val draft = drafts.remove(key) ?: return false
            Disposer.dispose(draft)
            refreshGutterHover()
            return true
        }

        /**
         * Does not refresh the hover; callers that need it, such as cancelDrafts, do so
         * themselves.
         */
        private fun disposeDrafts() {
            drafts.values.forEach(Disposer::dispose)
            drafts.clear()
        }

        /**
         * After marking, reconciles at once, so if the snapshot already holds the pointer the
         * draft is promoted now; otherwise promotion waits for the next snapshot.
         */
        private fun markDraftApplied(key: CodeNoteDraftKey, pointer: FindingPointer): Boolean {
            val draft = drafts[key] ?: return false
            if (!draft.markApplied(pointer)) return false
            reconcileSnapshot()
            return true
        }

        /**
         * Takes the first draft applied to this pointer out of the drafts map and detaches its
         * presentation for reuse as the existing card.
         */
        private fun takeAppliedDraft(pointer: FindingPointer): LiveNotePresentation? {
            val key = drafts.entries.firstOrNull { it.value.isAppliedTo(pointer) }?.key ?: return null
            return drafts.remove(key)!!.detachPresentation()
        }

        /**
         * Reconciles after a successful restore, so a card deferred by shouldDeferNewProjection on
         * that line can now be created.
         */
        private fun restoreDraftAfterRejectedSubmission(key: CodeNoteDraftKey) {
            val draft = drafts[key] ?: return
            if (!draft.restoreAfterRejectedSubmission()) return
            reconcileSnapshot()
        }
    }
}
