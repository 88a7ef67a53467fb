/*
 * Draws code notes into editors as three kinds of decoration: a dotted underline over the note's
 * range, one gutter icon per line, and a block inlay that either displays the note or holds an
 * editing panel. A note reaches an editor through a binding, which pairs a file path with a mapper
 * that projects note offsets into that editor. `applyNoteToEditor` is the single rebuild path that
 * nearly every public operation ends in. Create, edit and delete update the UI at once and send
 * the change to the notes mirror in a coroutine. If that change fails, the UI is rolled back to
 * whatever state the mirror reports.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.EDT
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.ComponentInlayAlignment
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.InlayProperties
import com.intellij.openapi.editor.addComponentInlay
import com.intellij.openapi.editor.event.VisibleAreaListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.markup.EffectType
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBScrollPane
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.swing.Icon
import javax.swing.JScrollPane
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.VisibleForTesting

/**
 * One instance exists per project; `scope` runs backend mutations and startup highlighting. Its
 * maps hold no locking, so the methods are expected to run on the EDT, which the coroutines switch
 * to before touching them.
 */
@Service(Service.Level.PROJECT)
class TodoCodeNotesHighlighterService(
  internal val project: Project,
  val scope: CoroutineScope,
) : Disposable {

  /**
   * Per-editor decoration state. An entry is created on demand by `editorState` and removes itself
   * from this map when it is disposed.
   */
  private val byEditor: MutableMap<Editor, EditorUiState> = mutableMapOf()
  /**
   * Editors registered with a path and mapper of their own. In `bindingFor`, these take precedence
   * over the binding derived from the editor's document.
   */
  private val explicitBindings: MutableMap<Editor, EditorBinding> = mutableMapOf()
  /**
   * Editors whose document-derived binding must be ignored. `regularBinding` returns null for
   * them, so without an explicit binding they show no notes.
   */
  private val suppressedRegularBindings: MutableSet<Editor> = mutableSetOf()

  private enum class NoteUiMode {
    DISPLAY,
    EDITING,
  }

  private enum class EditingKind {
    CREATE,
    EDIT,
  }

  /**
   * Builds a new note with a random id and opens an editing inlay for it. The note is not sent
   * anywhere until the panel's save runs `submitCreate`. The returned draft lets the caller track
   * the id.
   */
  fun startCreateInlayEditor(
    editor: Editor,
    parentId: String,
    parentType: String,
    filePath: Path,
    startOffset: Int,
    endOffset: Int,
    initialText: String,
  ): TodoCodeNoteDto {
    val note = TodoCodeNoteDto(
      id = UUID.randomUUID().toString(),
      filePath = filePath.toString(),
      startOffset = startOffset,
      endOffset = endOffset,
      text = initialText,
      parentId = parentId,
      parentType = parentType,
    )

    // The session must be attached before `applyNoteToEditor` runs. Without it, the rebuild would
    // switch the bundle to DISPLAY and show a plain display inlay.
    val session = EditingSession(
      kind = EditingKind.CREATE,
      draftText = initialText,
    )
    editorNotes(editor).getOrPut(note.id) { NoteUiBundle() }.apply {
      mode = NoteUiMode.EDITING
      this.session = session
    }
    // If the mapper cannot project the note, this removes the fresh bundle. The session's panel
    // then stays null, and the focus call below does nothing.
    applyNoteToEditor(editor, note)
    session.panel?.focus()
    return note
  }

  /**
   * Opens editing for an existing note, with the draft starting from `note.text`.
   */
  fun startEditInlayEditor(editor: Editor, note: TodoCodeNoteDto) {
    val bundle = editorNotes(editor).getOrPut(note.id) { NoteUiBundle() }
    // A note already being edited keeps its current draft and only regains focus, so a second
    // click does not reset unsaved text.
    if (bundle.mode == NoteUiMode.EDITING) {
      bundle.session?.panel?.focus()
      return
    }

    bundle.mode = NoteUiMode.EDITING
    bundle.session = EditingSession(
      kind = EditingKind.EDIT,
      draftText = note.text,
    )
    applyNoteToEditor(editor, note)
    bundle.session?.panel?.focus()
  }

  /**
   * Gives the editor an explicit binding and hides any notes drawn through its regular binding.
   * The explicit binding is dropped automatically when the editor is disposed.
   */
  internal fun registerEditor(
    editor: Editor,
    filePath: Path,
    mapper: TodoCodeNoteEditorMapper = DirectTodoCodeNoteEditorMapper,
  ) {
    explicitBindings[editor] = EditorBinding(filePath = filePath, mapper = mapper)
    // Suppression disposes the editor's current UI state. Notes drawn under the regular binding
    // therefore disappear until the next refresh redraws them through the explicit mapper.
    suppressRegularBinding(editor)
    TodoGutterBookmarkHoverHandler.prepareEditor(editor)
    RendererUtils.subscribeEditor(editor, TodoNoteBlockInlayRenderer::class.java)
    EditorUtil.disposeWithEditor(editor) {
      explicitBindings.remove(editor)
    }
  }

  /**
   * Only the binding and suppression are dropped. Decorations already drawn stay until the next
   * refresh or removal.
   */
  fun unregisterEditor(editor: Editor) {
    explicitBindings.remove(editor)
    restoreRegularBinding(editor)
  }

  /**
   * Disposes existing decorations for the editor and keeps it out of `regularBinding` until
   * `restoreRegularBinding` runs or the editor is disposed.
   */
  internal fun suppressRegularBinding(editor: Editor) {
    suppressedRegularBindings.add(editor)
    clearForEditors(listOf(editor))
    EditorUtil.disposeWithEditor(editor) {
      suppressedRegularBindings.remove(editor)
    }
  }

  internal fun restoreRegularBinding(editor: Editor) {
    suppressedRegularBindings.remove(editor)
  }

  fun resolveFilePath(editor: Editor): Path? = bindingFor(editor)?.filePath

  fun mapSelectionToNoteRange(editor: Editor, startOffset: Int, endOffset: Int): TextRange? =
    bindingFor(editor)?.mapper?.mapSelectionToNoteRange(editor, startOffset, endOffset)

  fun mapLineToNoteRange(editor: Editor, line: Int): TextRange? =
    bindingFor(editor)?.mapper?.mapLineToNoteRange(editor, line)

  /**
   * True only for an explicit binding with a custom mapper. Regular bindings always use
   * `DirectTodoCodeNoteEditorMapper`, so they report false.
   */
  fun usesProjectedOffsets(editor: Editor): Boolean =
    bindingFor(editor)?.mapper?.let { mapper -> mapper !== DirectTodoCodeNoteEditorMapper } == true

  fun applyNoteToEditors(editors: List<Editor>, note: TodoCodeNoteDto) {
    editors.forEach { editor -> applyNoteToEditor(editor, note) }
  }

  /**
   * Copies the keys first, because `removeNoteFromEditor` can dispose a state, and that state
   * removes itself from `byEditor` during the iteration.
   */
  fun removeNoteEverywhere(id: String) {
    byEditor.keys.toList().forEach { editor ->
      removeNoteFromEditor(editor, id)
    }
  }

  fun clearForEditors(editors: List<Editor>) {
    editors.forEach { editor ->
      byEditor[editor]?.let(Disposer::dispose)
    }
  }

  /**
   * Makes each editor show exactly `notes`. Stale bundles are removed first, then every given note
   * is re-applied.
   */
  fun refreshEditorsForNotes(editors: List<Editor>, notes: Collection<TodoCodeNoteDto>) {
    val notesById = notes.associateBy { it.id }
    editors.forEach { editor ->
      val state = editorState(editor)
      // A note in a CREATE session is not in the backend yet. It is kept here so a refresh does
      // not discard an unsaved draft.
      state.notes.keys.toList().forEach { noteId ->
        if (notesById.containsKey(noteId).not() && state.notes[noteId]?.session?.kind != EditingKind.CREATE) {
          removeNoteFromEditor(editor, noteId)
        }
      }
      // `editorState` above may have just created an empty state with a viewport listener. The
      // state is disposed here when nothing, not even a draft, remains in it.
      if (notes.isEmpty()) {
        byEditor[editor]?.takeIf { it.notes.isEmpty() }?.let(Disposer::dispose)
      }
      else {
        notes.forEach { note ->
          applyNoteToEditor(editor, note)
        }
      }
    }
  }

  /**
   * Uses the width cached by the editor's state when one exists; otherwise it measures the
   * viewport directly.
   */
  fun displayInlayViewportWidth(editor: Editor): Int =
    byEditor[editor]?.viewportWidth ?: calculateViewportWidth(editor)

  @VisibleForTesting
  internal fun hasCodeNoteGutterMarker(editor: Editor, line: Int): Boolean =
    byEditor[editor]?.gutterIconsByLine?.get(line)?.isValid == true

  @VisibleForTesting
  internal fun codeNoteGutterMarkerCount(editor: Editor): Int =
    byEditor[editor]?.gutterIconsByLine?.values?.count(RangeHighlighter::isValid) ?: 0

  /**
   * Takes the path's notes from the frontend mirror and reconciles the given editors against them.
   */
  fun refreshEditorsForPath(editors: List<Editor>, path: Path, revision: String? = null) {
    val notes = project.service<TodoCodeNotesFrontendMirror>().notesForPath(path)
    refreshEditorsForNotes(editors = editors, notes = notes)
  }

  /**
   * Rebuilds every decoration for one note in one editor. It is idempotent, so callers use it both
   * for first display and for updates. Notes the binding cannot project are removed instead.
   */
  private fun applyNoteToEditor(editor: Editor, note: TodoCodeNoteDto) {
    val projection = bindingFor(editor)?.mapper?.projectNote(editor, note)
    if (projection == null) {
      removeNoteFromEditor(editor, note.id)
      return
    }

    val state = editorState(editor)
    val bundle = state.notes.getOrPut(note.id) { NoteUiBundle() }
    val noteUI = noteUI(note)
    // Captured before `updateGutterIconHighlighter` overwrites `bundle.gutterLine`. The old line's
    // group can then be rebuilt without this note.
    val previousGutterLine = bundle.gutterLine
    bundle.range = recreateRangeHighlighter(
      editor = editor,
      current = bundle.range,
      exactRange = projection.exactRange,
      note = note,
      noteUI = noteUI,
    )
    updateGutterIconHighlighter(
      editor = editor,
      state = state,
      bundle = bundle,
      previousGutterLine = previousGutterLine,
      projection = projection,
      note = note,
      noteUI = noteUI,
    )

    // Any bundle that is not in a proper editing state is normalised to DISPLAY with no session,
    // so a mode without a session cannot persist.
    if (bundle.mode == NoteUiMode.EDITING && bundle.session != null) {
      showEditorInlay(editor, note, bundle, projection.startOffset)
    }
    else {
      bundle.mode = NoteUiMode.DISPLAY
      bundle.session = null
      showDisplayInlay(editor, note, bundle, projection.startOffset)
    }
  }

  /**
   * Always disposes the old highlighter. It returns a new one only when the note's UI asks for an
   * underline and the projection has an exact range.
   */
  private fun recreateRangeHighlighter(
    editor: Editor,
    current: RangeHighlighter?,
    exactRange: TextRange?,
    note: TodoCodeNoteDto,
    noteUI: TodoCodeNoteUI,
  ): RangeHighlighter? {
    current?.dispose()

    if (noteUI.showRangeHighlighter(editor, note) && exactRange != null) {
      val attributes = TextAttributes().apply {
        effectType = EffectType.BOLD_DOTTED_LINE
        effectColor = noteUI.underlineColor(editor, note)
      }

      return editor.markupModel.addRangeHighlighter(
        exactRange.startOffset,
        exactRange.endOffset,
        5999,
        attributes,
        HighlighterTargetArea.EXACT_RANGE,
      )
    }

    return null
  }

  private fun updateGutterIconHighlighter(
    editor: Editor,
    state: EditorUiState,
    bundle: NoteUiBundle,
    previousGutterLine: Int?,
    projection: TodoCodeNoteEditorProjection,
    note: TodoCodeNoteDto,
    noteUI: TodoCodeNoteUI,
  ) {
    val gutterLine = gutterIconLine(editor, projection, noteUI.gutterIconPosition(editor, note))
    bundle.gutterLine = gutterLine
    bundle.gutterIcon = gutterLine?.let { noteUI.gutterIcon(editor, note) }

    if (previousGutterLine != null && (gutterLine == null || previousGutterLine != gutterLine)) {
      recreateGutterIconHighlighter(editor, state, previousGutterLine)
    }
    gutterLine?.let { recreateGutterIconHighlighter(editor, state, it) }
  }

  /**
   * One highlighter per line serves every note whose icon lands on that line. The line is always
   * rebuilt from scratch out of the current bundles.
   */
  private fun recreateGutterIconHighlighter(editor: Editor, state: EditorUiState, line: Int) {
    state.gutterIconsByLine.remove(line)?.dispose()
    // The stored line can lie past the end of the document once text has been deleted. The stale
    // highlighter is still disposed above.
    if (line !in 0 until editor.document.lineCount) {
      return
    }

    // Gathers every note whose icon sits on this line, so the renderer can offer all of them. Only
    // the first note's icon is drawn.
    val noteIds = state.notes.entries
      .filter { entry -> entry.value.gutterLine == line && entry.value.gutterIcon != null }
      .map { entry -> entry.key }
    if (noteIds.isEmpty()) {
      return
    }

    val gutterIcon = state.notes[noteIds.first()]?.gutterIcon ?: return
    val lineStartOffset = editor.document.getLineStartOffset(line)
    state.gutterIconsByLine[line] = editor.markupModel.addRangeHighlighter(
      lineStartOffset,
      lineStartOffset,
      6000,
      null,
      HighlighterTargetArea.LINES_IN_RANGE,
    ).apply {
      gutterIconRenderer = TodoCodeNoteGutterRenderer(
        noteIds = noteIds,
        icon = gutterIcon,
      )
    }
  }

  /**
   * Both inlays are disposed first, so a note never shows a display inlay and an editing panel at
   * once.
   */
  private fun showDisplayInlay(editor: Editor, note: TodoCodeNoteDto, bundle: NoteUiBundle, startOffset: Int) {
    bundle.disposeEditorInlay()
    bundle.disposeDisplayInlay()

    // Anchoring at the line start places the block inlay against the whole line. Example:
    // startOffset 57 on a line that starts at offset 50 gives anchor 50.
    val anchorOffset = lineStartOffset(editor, startOffset)
    val noteUI = noteUI(note)
    val renderer = TodoNoteBlockInlayRenderer(note, noteUI, startOffset)
    bundle.displayInlay = editor.inlayModel.addBlockElement(
      anchorOffset,
      true,
      noteUI.showAboveText(editor, note),
      0,
      renderer,
    )
  }

  /**
   * The editing panel is a Swing component inside a component inlay. Its panel lives in the
   * session, so moving the inlay reuses the same panel and its typed text.
   */
  private fun showEditorInlay(editor: Editor, note: TodoCodeNoteDto, bundle: NoteUiBundle, startOffset: Int) {
    val session = bundle.session ?: return
    bundle.disposeDisplayInlay()

    val anchorOffset = lineStartOffset(editor, startOffset)
    val noteUI = noteUI(note)
    val currentInlay = bundle.editorInlay
    // An inlay that is still valid at the same anchor is kept. Recreating it would rebuild the
    // component and lose focus during unrelated refreshes.
    if (currentInlay != null && currentInlay.isValid && currentInlay.offset == anchorOffset) {
      return
    }

    bundle.disposeEditorInlay()
    val panel = session.panel ?: createEditorPanel(editor, note, session, bundle).also { newPanel ->
      session.panel = newPanel
    }
    val properties = InlayProperties()
      .showAbove(noteUI.showAboveText(editor, note))
      .showWhenFolded(true)

    bundle.editorInlay = addComponentInlay(
      editor,
      anchorOffset,
      properties,
      panel.panel,
      ComponentInlayAlignment.FIT_CONTENT_WIDTH,
    )
    // The panel is sized from the cached viewport width and then laid out, so its height is known
    // before the inlay is updated.
    panel.updateViewportWidth(displayInlayViewportWidth(editor))
    relayoutEditorInlay(editor, bundle.editorInlay)
  }

  /**
   * Routes the panel's callbacks by session kind. Save and cancel go to the create or edit
   * handlers, and delete is offered only when editing an existing note.
   */
  private fun createEditorPanel(
    editor: Editor,
    note: TodoCodeNoteDto,
    session: EditingSession,
    bundle: NoteUiBundle,
  ): TodoCodeNoteEditorInlayPanel {
    val mode = if (session.kind == EditingKind.CREATE) {
      TodoCodeNoteEditorInlayPanel.Mode.CREATE
    }
    else {
      TodoCodeNoteEditorInlayPanel.Mode.EDIT
    }
    // `onHeightChanged` reads `bundle.editorInlay` when it fires, so it always relayouts the inlay
    // that currently holds the panel.
    return TodoCodeNoteEditorInlayPanel(
      project = project,
      editor = editor,
      initialText = session.draftText,
      availableWidth = displayInlayViewportWidth(editor),
      mode = mode,
      onTextChanged = { session.draftText = it },
      onHeightChanged = { relayoutEditorInlay(editor, bundle.editorInlay) },
      onCancel = {
        if (session.kind == EditingKind.CREATE) {
          cancelCreate(editor, note)
        }
        else {
          cancelEdit(editor, note)
        }
      },
      onDelete = if (session.kind == EditingKind.EDIT) ({ deleteNote(note) }) else null,
      onSave = { text ->
        session.draftText = text
        if (session.kind == EditingKind.CREATE) {
          submitCreate(editor, note, text)
        }
        else {
          submitEdit(editor, note, text)
        }
      },
    )
  }

  /**
   * `validate` lays the content component out synchronously, so the panel's new size exists before
   * `inlay.update()` measures it. Without a valid inlay, only a repaint is scheduled.
   */
  private fun relayoutEditorInlay(editor: Editor, inlay: Inlay<*>?) {
    if (inlay != null && inlay.isValid) {
      editor.contentComponent.revalidate()
      editor.contentComponent.validate()
      inlay.update()
      editor.contentComponent.repaint()
    }
    else {
      editor.contentComponent.revalidate()
      editor.contentComponent.repaint()
    }
  }

  private fun cancelCreate(editor: Editor, note: TodoCodeNoteDto) {
    removeNoteFromEditor(editor, note.id)
  }

  /**
   * Applies the change optimistically. The coroutine's `launch` returns immediately, so
   * `finishEditing` shows the saved text at once. If the mirror rejects the creation, the note is
   * removed from every editor on the EDT.
   */
  private fun submitCreate(editor: Editor, note: TodoCodeNoteDto, text: String) {
    val updatedNote = note.copy(text = text)
    scope.launch {
      if (requestBackendMutation("creation") { project.service<TodoCodeNotesFrontendMirror>().create(updatedNote) }.not()) {
        withContext(Dispatchers.EDT) { removeNoteEverywhere(updatedNote.id) }
      }
    }
    finishEditing(editor, updatedNote)
  }

  private fun cancelEdit(editor: Editor, note: TodoCodeNoteDto) {
    finishEditing(editor, note)
  }

  /**
   * Like `submitCreate`, the editor shows the new text at once. On failure, the note the mirror
   * still holds is re-applied to every editor of its path, or the note is removed if the mirror no
   * longer knows it.
   */
  private fun submitEdit(editor: Editor, note: TodoCodeNoteDto, text: String) {
    val updatedNote = note.copy(text = text)
    scope.launch {
      val mirror = project.service<TodoCodeNotesFrontendMirror>()
      if (requestBackendMutation("update") { mirror.update(updatedNote) }.not()) {
        val authoritativeNote = mirror.find(updatedNote.id)
        withContext(Dispatchers.EDT) {
          if (authoritativeNote != null) {
            applyNoteToEditors(editorsForPath(Path.of(authoritativeNote.filePath)), authoritativeNote)
          }
          else {
            removeNoteEverywhere(updatedNote.id)
          }
        }
      }
    }
    finishEditing(editor, updatedNote)
  }

  /**
   * Removes the note from every editor immediately. If the mirror refuses the deletion, its copy
   * of the note, or the given note when the mirror has none, is drawn again in the editors of that
   * path.
   */
  fun deleteNote(note: TodoCodeNoteDto) {
    scope.launch {
      val mirror = project.service<TodoCodeNotesFrontendMirror>()
      if (requestBackendMutation("removal") { mirror.delete(note) }.not()) {
        val authoritativeNote = mirror.find(note.id) ?: note
        withContext(Dispatchers.EDT) {
          applyNoteToEditors(editorsForPath(Path.of(authoritativeNote.filePath)), authoritativeNote)
        }
      }
    }
    removeNoteEverywhere(note.id)
  }

  /**
   * Returns false both when the request reports rejection and when it throws, so callers need only
   * one rollback branch.
   */
  private suspend fun requestBackendMutation(operation: String, request: suspend () -> Boolean): Boolean {
    val accepted = try {
      request()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      LOG.warn("Code Note $operation failed; restoring the authoritative frontend state", e)
      return false
    }
    if (accepted.not()) {
      LOG.warn("Backend rejected Code Note $operation; restoring the authoritative frontend state")
    }
    return accepted
  }

  /**
   * Does nothing when the note was removed meanwhile. Otherwise it returns the bundle to display
   * mode and redraws it with `note`'s current text.
   */
  private fun finishEditing(editor: Editor, note: TodoCodeNoteDto) {
    val bundle = byEditor[editor]?.notes?.get(note.id) ?: return
    bundle.session = null
    bundle.mode = NoteUiMode.DISPLAY
    bundle.disposeEditorInlay()
    applyNoteToEditor(editor, note)
  }

  /**
   * Decorations are disposed per note. A state left empty is disposed as a whole, which also drops
   * its viewport listener.
   */
  private fun removeNoteFromEditor(editor: Editor, noteId: String) {
    val state = byEditor[editor] ?: return
    val bundle = state.notes.remove(noteId) ?: return
    val gutterLine = bundle.gutterLine
    bundle.dispose()
    if (state.notes.isEmpty()) {
      Disposer.dispose(state)
    }
    else if (gutterLine != null) {
      recreateGutterIconHighlighter(editor, state, gutterLine)
    }
  }

  private fun editorNotes(editor: Editor): MutableMap<String, NoteUiBundle> =
    editorState(editor).notes

  /**
   * Creating a state also installs its viewport listener, so it should be called only when the
   * editor will actually hold notes.
   */
  private fun editorState(editor: Editor): EditorUiState =
    byEditor.getOrPut(editor) { EditorUiState(editor) }

  /**
   * Called after the viewport width changes. Display inlays are re-measured, and editing panels
   * receive the new width directly.
   */
  private fun relayoutInlays(editor: Editor, bundles: Collection<NoteUiBundle>) {
    val viewportWidth = displayInlayViewportWidth(editor)
    var hasDisplayInlays = false
    for (bundle in bundles) {
      bundle.displayInlay?.takeIf { it.isValid }?.update()?.also { hasDisplayInlays = true }
      bundle.editorInlay
        ?.takeIf { it.isValid }
        ?.let { bundle.session?.panel?.updateViewportWidth(viewportWidth) }
    }
    // Editing panels relayout through their own height callback, so a repaint here is needed only
    // when a display inlay was updated.
    if (hasDisplayInlays) {
      editor.contentComponent.revalidate()
      editor.contentComponent.repaint()
    }
  }

  /**
   * Measures the width available to inlays: the viewport minus the left content inset, minus the
   * vertical scrollbar unless it is flipped to the other side. Example: viewport 800, scrollbar 14
   * and inset 10 give 776. Editors other than `EditorEx` use the visible area width instead.
   */
  private fun calculateViewportWidth(editor: Editor): Int {
    val ex = editor as? EditorEx ?: return editor.scrollingModel.visibleArea.width
    val content = ex.contentComponent
    val scrollPane = ex.scrollPane
    val viewportReservedWidth = if (scrollPane.isVerticalScrollbarFlipped()) {
      content.insets.left
    }
    else {
      scrollPane.verticalScrollBar.width + content.insets.left
    }
    return scrollPane.viewport.width - viewportReservedWidth
  }

  /**
   * Reads the `JBScrollPane.Flip` client property. HORIZONTAL and BOTH count as flipped.
   */
  private fun JScrollPane.isVerticalScrollbarFlipped(): Boolean =
    getClientProperty(JBScrollPane.Flip::class.java) in listOf(JBScrollPane.Flip.HORIZONTAL, JBScrollPane.Flip.BOTH)

  private fun lineStartOffset(editor: Editor, startOffset: Int): Int {
    val document = editor.document
    val startLine = document.getLineNumber(startOffset)
    return document.getLineStartOffset(startLine)
  }

  private fun gutterIconOffset(
    projection: TodoCodeNoteEditorProjection,
    gutterIconPosition: TodoCodeNoteGutterIconPosition?,
  ): Int? =
    when (gutterIconPosition) {
      null -> null
      TodoCodeNoteGutterIconPosition.START_OFFSET -> projection.startOffset
      TodoCodeNoteGutterIconPosition.END_OFFSET -> projection.endOffset
    }

  /**
   * Returns null when the UI puts no icon in the gutter. The offset is clamped into the document
   * first; example: endOffset 120 in a 100-character document resolves to the line of offset 100.
   */
  private fun gutterIconLine(
    editor: Editor,
    projection: TodoCodeNoteEditorProjection,
    gutterIconPosition: TodoCodeNoteGutterIconPosition?,
  ): Int? {
    val offset = gutterIconOffset(projection, gutterIconPosition) ?: return null
    return editor.document.getLineNumber(offset.coerceIn(0, editor.document.textLength))
  }

  /**
   * Picks the presentation from the note's `parentType`. Only the exact value "spec-file" selects
   * the spec UI; everything else uses the default.
   */
  private fun noteUI(note: TodoCodeNoteDto): TodoCodeNoteUI =
    when (note.parentType) {
      "spec-file" -> SpecFileTodoCodeNoteUI
      else -> DefaultTodoNoteUI
    }

  /**
   * What a binding means: which file's notes an editor shows, and how their offsets map into it.
   */
  private data class EditorBinding(
    val filePath: Path,
    val mapper: TodoCodeNoteEditorMapper,
  )

  /**
   * Holds the state of one editing inlay. `draftText` follows every keystroke and seeds the panel
   * only when the panel is created.
   */
  private class EditingSession(
    val kind: EditingKind,
    var draftText: String,
    var panel: TodoCodeNoteEditorInlayPanel? = null,
  )

  /**
   * Every decoration owned by one note in one editor. The gutter highlighter itself is owned per
   * line by `EditorUiState`; the bundle only records the line and icon.
   */
  private data class NoteUiBundle(
    var range: RangeHighlighter? = null,
    var gutterLine: Int? = null,
    var gutterIcon: Icon? = null,
    var displayInlay: Inlay<*>? = null,
    var editorInlay: Inlay<*>? = null,
    var mode: NoteUiMode = NoteUiMode.DISPLAY,
    var session: EditingSession? = null,
  ) {
    fun clearGutterIcon() {
      gutterLine = null
      gutterIcon = null
    }

    fun disposeDisplayInlay() {
      displayInlay?.let(Disposer::dispose)
      displayInlay = null
    }

    fun disposeEditorInlay() {
      editorInlay?.let(Disposer::dispose)
      editorInlay = null
    }

    /**
     * Does not touch the line's gutter highlighter. Callers rebuild or dispose it, as
     * `removeNoteFromEditor` and `EditorUiState.dispose` do.
     */
    fun dispose() {
      range?.dispose()
      range = null
      clearGutterIcon()
      disposeDisplayInlay()
      disposeEditorInlay()
      session = null
    }
  }

  /**
   * Per-editor container. It is disposed with the editor, or explicitly once it holds no notes,
   * and that disposal also removes the visible-area listener registered against it.
   */
  private inner class EditorUiState(
    private val editor: Editor,
  ) : Disposable {
    val notes: MutableMap<String, NoteUiBundle> = mutableMapOf()
    val gutterIconsByLine: MutableMap<Int, RangeHighlighter> = mutableMapOf()

    /**
     * Cached so inlay sizing does not re-measure Swing components. Only the listener below updates
     * it.
     */
    var viewportWidth: Int = calculateViewportWidth(editor)
      private set

    /**
     * Visible-area events also fire on plain scrolling. Relayout happens only when the computed
     * width actually changes.
     */
    private val visibleAreaListener = VisibleAreaListener {
      val updatedWidth = calculateViewportWidth(editor)
      if (updatedWidth == viewportWidth) {
        return@VisibleAreaListener
      }
      viewportWidth = updatedWidth
      relayoutInlays(editor, notes.values)
    }

    init {
      editor.scrollingModel.addVisibleAreaListener(visibleAreaListener, this)
      EditorUtil.disposeWithEditor(editor, this)
    }

    override fun dispose() {
      // The two-argument remove runs only if the map still points to this instance, so a newer
      // state for the same editor is never dropped.
      byEditor.remove(editor, this)
      // The lists are copied and the maps cleared before disposing, so no callback triggered by
      // disposal sees half-disposed entries.
      val bundles = notes.values.toList()
      val gutterIcons = gutterIconsByLine.values.toList()
      notes.clear()
      gutterIconsByLine.clear()
      bundles.forEach(NoteUiBundle::dispose)
      gutterIcons.forEach(RangeHighlighter::dispose)
    }
  }

  /**
   * Renders one gutter icon for all notes on a line. A click edits the note directly when there is
   * one; with several notes, a popup lists an edit action for each.
   */
  internal class TodoCodeNoteGutterRenderer(
    internal val noteIds: List<String>,
    private val icon: Icon,
  ) : GutterIconRenderer() {
    override fun getIcon(): Icon = icon

    override fun getAlignment(): Alignment = Alignment.RIGHT

    override fun isNavigateAction(): Boolean = true

    override fun getTooltipText(): String = if (noteIds.size == 1) {
      TodoListBundle.message("todolist.code.note.gutter.note.tooltip")
    }
    else {
      @Suppress("DialogTitleCapitalization")
      TodoListBundle.message("todolist.code.note.gutter.line.notes.tooltip", noteIds.size)
    }

    override fun getClickAction(): EditTodoCodeNoteAction? = noteIds.singleOrNull()?.let(::EditTodoCodeNoteAction)

    // One edit action per note when several notes share the line.
    override fun getPopupMenuActions(): ActionGroup? = if (noteIds.size > 1) {
      object : ActionGroup() {
        override fun getChildren(e: AnActionEvent?): Array<AnAction> =
          noteIds.map { noteId -> EditTodoCodeNoteAction(noteId) }.toTypedArray()
      }
    }
    else null

    /**
     * Value equality over the ids and icon, as `GutterIconRenderer` requires, so renderers with
     * the same content compare equal.
     */
    override fun equals(other: Any?): Boolean =
      other is TodoCodeNoteGutterRenderer && other.noteIds == noteIds && other.icon == icon

    override fun hashCode(): Int = 31 * noteIds.hashCode() + icon.hashCode()
  }

  /**
   * Carries only the id. The note is looked up in the mirror when the action runs, so editing
   * starts from the latest stored text.
   */
  internal class EditTodoCodeNoteAction(
    private val noteId: String,
    text: String = TodoListBundle.message("todolist.code.note.gutter.edit.note.action"),
  ) : DumbAwareAction(text) {
    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return
      val editor = e.getData(CommonDataKeys.EDITOR) ?: return
      val note = project.service<TodoCodeNotesFrontendMirror>().find(noteId) ?: return
      project.service<TodoCodeNotesHighlighterService>().startEditInlayEditor(editor, note)
    }

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  /**
   * Draws notes into every editor that is already open. It runs on the EDT because it mutates the
   * service's maps and the editors' markup.
   */
  fun installStartupHighlighting() {
    val notesMirror = project.service<TodoCodeNotesFrontendMirror>()
    scope.launch {
      withContext(Dispatchers.EDT) {
        currentlyOpenedEditorsByPath().forEach { (path, editors) ->
          refreshEditorsForNotes(editors, notesMirror.notesForPath(path))
        }
      }
    }
  }

  /**
   * Groups the project's live editors by bound path. Document-derived bindings come first, then
   * explicit ones. Editors sit in linked sets, which keeps insertion order and stops an editor
   * from being listed twice under one path.
   */
  internal fun currentlyOpenedEditorsByPath(): Map<Path, List<Editor>> {
    val result = LinkedHashMap<Path, LinkedHashSet<Editor>>()
    EditorFactory.getInstance().allEditors.forEach { editor ->
      if (editor.isDisposed || editor.project != project) return@forEach
      val binding = regularBinding(editor) ?: return@forEach
      result.getOrPut(binding.filePath) { LinkedHashSet() }.add(editor)
    }
    explicitBindings.forEach { (editor, binding) ->
      if (editor.isDisposed || editor.project != project) return@forEach
      result.getOrPut(binding.filePath) { LinkedHashSet() }.add(editor)
    }
    return result.mapValues { it.value.toList() }
  }

  internal fun editorsForPath(path: Path): List<Editor> = currentlyOpenedEditorsByPath()[path].orEmpty()

  /**
   * Explicit bindings win; otherwise the binding is derived from the file behind the editor's
   * document.
   */
  private fun bindingFor(editor: Editor): EditorBinding? =
    explicitBindings[editor] ?: regularBinding(editor)

  private fun regularBinding(editor: Editor): EditorBinding? {
    if (editor in suppressedRegularBindings) {
      return null
    }
    val path = resolvePathFromEditorDocument(editor) ?: return null
    return EditorBinding(filePath = path, mapper = DirectTodoCodeNoteEditorMapper)
  }

  private fun resolvePathFromEditorDocument(editor: Editor): Path? {
    // Documents with no file of their own fall back to the document stored under
    // `UndoManager.ORIGINAL_DOCUMENT`, so such copies resolve to the original file's path.
    val originalDocument = editor.document.getUserData(UndoManager.ORIGINAL_DOCUMENT)
    val file: VirtualFile = FileDocumentManager.getInstance().getFile(editor.document)
                            ?: originalDocument?.let(FileDocumentManager.getInstance()::getFile)
                            ?: return null
    return todoCodeNotePathOrNull(project, file)
  }

  /**
   * Bindings are cleared first. Each state is disposed from a copied list, because disposal
   * removes the state from `byEditor`.
   */
  override fun dispose() {
    explicitBindings.clear()
    suppressedRegularBindings.clear()
    byEditor.values.toList().forEach(Disposer::dispose)
  }

  private companion object {
    private val LOG = thisLogger()
  }
}
