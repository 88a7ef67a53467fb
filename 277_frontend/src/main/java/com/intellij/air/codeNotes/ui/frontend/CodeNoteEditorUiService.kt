package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteOrigin
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteDiffOpener
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteFileOpenService
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteGutterSurface
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.event.InputEvent
import javax.swing.SwingUtilities
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.TestOnly

/** Frontend editor UI service for code notes. */
@Service(Service.Level.PROJECT)
class CodeNoteEditorUiService(
  private val project: Project,
  private val scope: CoroutineScope,
) : Disposable {
  /**
   * Live UI state per editor. An editor has an entry only while it has bindings.
   */
  private val byEditor = mutableMapOf<Editor, EditorUiState>()

  /**
   * Bindings given to registerEditor. These take precedence over the regular lookup and are kept
   * even when the feature is disabled.
   */
  private val explicitBindings = mutableMapOf<Editor, List<CodeNoteEditorBinding>>()

  /** Reveals waiting for an editor that shows their reopened diff to register. */
  private val pendingDiffReveals = mutableListOf<PendingDiffReveal>()

  /** The number of [registerEditor] calls with bindings so far: the order used to tell which editor registered most recently. */
  private var registrations = 0L

  /** The most recent [registrations] value per editor. */
  private val registeredAt = mutableMapOf<Editor, Long>()

  /** Editors that already have a disposal callback from [registerEditor]. */
  private val disposeHooked = mutableSetOf<Editor>()

  suspend fun installStartupHighlighting() {
    withContext(Dispatchers.EDT) {
      refreshAllOpenEditors()
    }
  }

  fun refreshAllOpenEditors() {
    EditorFactory.getInstance().allEditors.forEach { editor ->
      if (!editor.isDisposed && editor.project == project) {
        refreshEditor(editor)
      }
    }
  }

  /** Refreshes [editor]'s bindings: from a [registerEditor] call if any, and from the regular lookup otherwise. */
  fun refreshEditor(editor: Editor) {
    // Editors that are disposed or belong to another project get no state. A warning is logged
    // only for explicitly registered ones; other editors are skipped silently.
    if (editor.isDisposed || editor.project != project) {
      if (editor in explicitBindings) {
        val reason = if (editor.isDisposed) "disposed" else "belongs to ${editor.project?.name}, not ${project.name}"
        LOG.warn("Code notes: ignoring ${editorRef(editor)} — $reason")
      }
      return
    }

    val bindings = bindingsFor(editor)
    if (bindings.isEmpty()) {
      clearForEditor(editor)
      return
    }

    val state = byEditor[editor]

    if (state != null) {
      // With unchanged bindings the existing state is reprojected instead of being recreated.
      if (sameBindingsAs(state.bindings, bindings)) {
        LOG.debug { "refreshEditor ${editorRef(editor)}: bindings unchanged, reprojecting" }
        state.reproject()
        return
      }

      // The old state is disposed before the new one is created. unregisterState removes the map
      // entry only while it still points to that state.
      Disposer.dispose(state)
    }

    createEditorState(editor, bindings)
  }

  fun gutterSurface(editor: Editor): CodeNoteGutterSurface? =
    byEditor[editor]?.gutterSurface()

  fun takesCodeNotes(editor: Editor): Boolean =
    editor in byEditor

  fun canCreateNoteAtCaretOrSelection(editor: Editor): Boolean {
    if (editor.isDisposed || editor.project != project) return false

    return byEditor[editor]?.canCreateNoteAtCaretOrSelection() == true
  }

  /** Opens a draft on the [editor]'s caret or selection. */
  fun requestNewNoteAtCaretOrSelection(editor: Editor) {
    if (editor.isDisposed || editor.project != project) return

    // Refreshing first means the state matches the current bindings and may be created here.
    refreshEditor(editor)
    byEditor[editor]?.requestNewNoteAtCaretOrSelection()
  }

  /** Opens [file] at [line], with the open gesture captured from [event] on [source]. */
  fun openFile(file: VirtualFile, line: Int?, event: InputEvent?, source: Component) {
    val gesture = CodeNoteFileOpenService.getInstance(project)?.capture(event, source)

    scope.launch {
      openCodeNoteFile(project, file, line, gesture)
    }
  }

  /** Asks [editor] to reveal [pointers] around [focus]. */
  fun reveal(editor: Editor, pointers: Set<FindingPointer>, focus: FindingPointer) {
    if (editor.isDisposed || editor.project != project) return

    refreshEditor(editor)
    val state = byEditor[editor]

    if (state == null) {
      LOG.debug { "reveal ${editorRef(editor)}: the editor takes no code notes" }
      return
    }

    state.reveal(pointers, focus)
  }

  /**
   * Reveals [pointers] on [origin]'s side of [origin]'s diff: in an editor already showing that side,
   * or after reopening the diff at [line] with [opener].
   *
   * The editor taking the reopened diff registers after it opens, so the reveal waits for it, bounded by [timeout].
   * After that, it is tried once more in the editors open at that moment.
   *
   * @return whether the pointers were revealed; `false` also if the diff could not be reopened.
   */
  suspend fun revealInDiff(
    origin: CodeNoteOrigin.Diff,
    line: Int?,
    opener: CodeNoteDiffOpener,
    pointers: Set<FindingPointer>,
    focus: FindingPointer,
    timeout: Duration,
  ): Boolean {
    // Snapshots the registration counter before opening. Editors stamped above this mark
    // registered after the reopen began. A null mark means an open editor already showed the
    // pointers.
    val mark = withContext(Dispatchers.EDT) {
      if (revealInOpenEditor(origin, pointers, focus)) null else registrations
    }

    if (mark == null) return true // revealed right away, no opening needed

    val side = origin.side
    // If the diff cannot be reopened, this returns without queuing a pending reveal.
    val ref = opener.open(project, origin.diff, side, line) ?: return false
    val opened = CodeNoteOrigin.Diff(side, ref)

    val pending = PendingDiffReveal(opened, pointers, focus)

    withContext(Dispatchers.EDT) {
      // opener.open suspends, so the editor for the reopened diff may have registered before the
      // reveal is queued. Editors stamped after the mark are tried here so that registration is
      // not missed.
      val registeredSince = byEditor.entries.any { (editor, state) ->
        (registeredAt[editor] ?: 0L) > mark && state.reveal(opened, pointers, focus)
      }

      if (registeredSince) pending.shown.complete(Unit)
      else pendingDiffReveals.add(pending)
    }

    val shownInTime = withTimeoutOrNull(timeout) { pending.shown.await() } != null
    if (shownInTime) return true

    return withContext(Dispatchers.EDT) {
      // On a false result, takePendingDiffReveals already removed and completed this reveal
      // between the timeout and this EDT block, so it counts as shown.
      if (!pendingDiffReveals.remove(pending)) return@withContext true // shown in the last moment

      val shown = revealInOpenEditor(opened, pointers, focus)
      if (!shown) LOG.info("No editor showed the ${origin.side} side of the reopened '${origin.diff.kind}' diff in $timeout")
      shown
    }
  }

  /**
   * Reveals in an open editor showing [origin]: a visible one first, otherwise one whose tab can be selected,
   * preferring the editor registered most recently.
   */
  private fun revealInOpenEditor(origin: CodeNoteOrigin.Diff, pointers: Set<FindingPointer>, focus: FindingPointer): Boolean {
    // Most recently registered first. Editors without a stamp rank as 0 and come last.
    val key = byEditor.entries
      .filter { (_, state) -> state.shows(origin) }
      .sortedByDescending { registeredAt[it.key] ?: 0L }
      .let { showingEditors -> showingEditors.firstOrNull { it.key.component.isShowing }?.key ?: showingEditors.asSequence().map { it.key }.firstOrNull(::selectEditorTabOf) }
      ?: return false

    val state = byEditor[key] ?: return false
    if (!state.reveal(origin, pointers, focus)) return false

    IdeFocusManager.getInstance(project).requestFocus(key.contentComponent, true)
    return true
  }

  /** Selects the file editor tab that contains [editor]; `false` if no open file editor does. */
  private fun selectEditorTabOf(editor: Editor): Boolean {
    val manager = FileEditorManager.getInstance(project)
    // Finds the file editor whose component contains this editor, such as a diff viewer inside a
    // tab.
    val file = manager.allEditors.firstOrNull { SwingUtilities.isDescendingFrom(editor.component, it.component) }?.file ?: return false

    manager.openFile(file, true)
    return true
  }

  /**
   * Reveals the pending reveals that [state] can show, drops them from the queue and completes them.
   * The rest keep waiting.
   */
  private fun takePendingDiffReveals(state: EditorUiState) {
    if (pendingDiffReveals.isEmpty()) return

    // reveal is called as a side effect of filtering. The revealed entries are then removed, so
    // each one completes at most once.
    val revived = pendingDiffReveals.filter { state.reveal(it.origin, it.pointers, it.focus) }
    pendingDiffReveals.removeAll(revived)

    revived.forEach { it.shown.complete(Unit) }
  }

  fun registerEditor(editor: Editor, bindings: List<CodeNoteEditorBinding>) {
    // Keeps the first binding per surface.
    val normalizedBindings = bindings.distinctBy { it.surface }

    LOG.debug { "registerEditor ${editorRef(editor)}: ${normalizedBindings.size} binding(s), surfaces=${normalizedBindings.map { it.surface }}" }

    if (normalizedBindings.isEmpty()) {
      unregisterEditor(editor)
      return
    }

    explicitBindings[editor] = normalizedBindings
    
    if (disposeHooked.add(editor)) {
      EditorUtil.disposeWithEditor(editor) {
        disposeHooked.remove(editor)
        unregisterEditor(editor)
      }
    }

    // The state is created before the stamp and the pending reveals below. takePendingDiffReveals
    // needs a state in byEditor, and revealInDiff checks stamps against its mark.
    refreshEditor(editor)

    // Each registration gets a stamp strictly greater than any mark taken earlier. For example, a
    // mark of 5 makes a later registration's stamp 6 or more.
    registrations++
    registeredAt[editor] = registrations

    byEditor[editor]?.let(::takePendingDiffReveals)
  }

  /** Adds the editors' drafts and waits, bounded, for the store to create them before the project closes. */
  fun addDraftsBeforeProjectClose() {
    // Iterates a snapshot of the states. Each state returns its pending store calls.
    val storeCalls = byEditor.values.toList().flatMap { it.addDraftsBeforeProjectClose() }
    if (storeCalls.isEmpty()) return

    runWithModalProgressBlocking(project, CodeNotesUiBundle.message("code.notes.project.close.adding.drafts")) {
      // A null result means the timeout passed before every store call finished.
      if (withTimeoutOrNull(DRAFTS_ON_PROJECT_CLOSE_TIMEOUT) { storeCalls.awaitAll() } == null) {
        LOG.warn("A code note draft may be lost: the store did not answer its creation before the project closed")
      }
    }
  }

  /** Asks every editor open on [diffFile] to scroll [pointer] into view. Whether it was asked somewhere says nothing about the scroll.*/
  fun scrollToNote(diffFile: VirtualFile, pointer: FindingPointer): Boolean {
    val states = FileEditorManager.getInstance(project).getAllEditors(diffFile)
      .flatMap { UIUtil.findComponentsOfType(it.component, EditorComponentImpl::class.java) }
      .mapNotNull { byEditor[it.editor] }

    states.forEach { it.scrollToNote(pointer) }

    // True if any editor was asked, whatever the scroll did.
    return states.isNotEmpty()
  }

  /** Repeats projection for an already registered editor without recreating its state. */
  fun reprojectEditor(editor: Editor) {
    val bindings = bindingsFor(editor)

    if (bindings.isEmpty()) {
      clearForEditor(editor)
      return
    }

    byEditor[editor]?.reproject()
  }

  /** Clears one editor's explicit bindings and active UI resources. */
  fun unregisterEditor(editor: Editor) {
    LOG.debug { "unregisterEditor ${editorRef(editor)}: hadExplicit=${explicitBindings[editor] != null}" }

    explicitBindings.remove(editor)
    // Dropping the stamp takes this editor out of the "registered most recently" preference.
    registeredAt.remove(editor)
    clearForEditor(editor)
  }

  /** Disposes [editor]'s UI state, if any. */
  fun clearForEditor(editor: Editor) {
    byEditor[editor]?.let(Disposer::dispose)
  }

  private fun createEditorState(editor: Editor, bindings: List<CodeNoteEditorBinding>): EditorUiState {
    LOG.debug { "createEditorState ${editorRef(editor)}: ${bindings.size} binding(s)" }

    return EditorUiState(
      project,
      scope,
      editor,
      bindings,
      isRegisteredState = { state -> byEditor[editor] === state },
      unregisterState = { state -> byEditor.remove(editor, state) },
    ).also { state ->
      byEditor[editor] = state
    }
  }

  @TestOnly
  internal fun editorStateForTest(editor: Editor): EditorUiState? =
    byEditor[editor]

  internal fun describeEditor(editor: Editor): String {
    val bindings = explicitBindings[editor].orEmpty()
    val state = byEditor[editor]?.describe() ?: "no state"

    return "${bindings.size} explicit binding(s) ${bindings.map { it.surface }}, $state"
  }

  private fun bindingsFor(editor: Editor): List<CodeNoteEditorBinding> {
    val explicit = explicitBindings[editor].orEmpty()
    // Explicit bindings win. The feature check applies only to the regular lookup.
    if (explicit.isNotEmpty()) {
      return explicit
    }

    if (!CodeNotesUiFeature.isEnabled()) {
      return emptyList()
    }

    return regularBinding(editor)
      ?.let(::listOf)
      ?: emptyList()
  }

  private fun regularBinding(editor: Editor): CodeNoteEditorBinding? {
    val file = regularCodeNotesFile(editor) ?: return null

    return CodeNoteEditorBinding(
      file = file.rpcId(),
      mapper = DirectCodeNoteEditorMapper,
    )
  }

  override fun dispose() {
    explicitBindings.clear()
    // Disposes from a copy of the values.
    byEditor.values.toList().forEach(Disposer::dispose)
  }

  companion object {
    fun getInstance(project: Project): CodeNoteEditorUiService =
      project.service()
  }
}
