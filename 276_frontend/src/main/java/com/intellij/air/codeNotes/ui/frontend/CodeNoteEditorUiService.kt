/*
 * Keeps one EditorUiState per editor of this project, choosing the note bindings each editor gets
 * and rebuilding or reprojecting its state on request. Bindings come from registerEditor when a
 * caller supplies them; otherwise, with the WIP UI flag on, a main editor backed by a file gets
 * one direct binding. refreshEditor compares fresh bindings with the current state and either
 * reprojects it or disposes it and builds a new one. Each state removes itself from byEditor when
 * disposed. The maps are plain unsynchronized collections, and installStartupHighlighting switches
 * to the EDT before touching them.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.ide.vfs.rpcId
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.impl.editorIdOrNull
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
internal class CodeNoteEditorUiService(
  private val project: Project,
  private val scope: CoroutineScope,
) : Disposable {
  /**
   * Current UI state per editor; the state's own onDisposed callback removes its entry, so
   * disposing a state is enough to drop it here.
   */
  private val byEditor = mutableMapOf<Editor, EditorUiState>()
  /**
   * Caller-supplied bindings, which take precedence over the derived regular binding in
   * bindingsFor.
   */
  private val explicitBindings = mutableMapOf<Editor, List<CodeNoteEditorBinding>>()
  // Editors that already have a disposal hook from registerEditor.
  private val disposeHooked = mutableSetOf<Editor>()

  suspend fun installStartupHighlighting() {
    withContext(Dispatchers.EDT) {
      refreshAllOpenEditors()
    }
  }

  fun refreshAllOpenEditors() {
    for (editor in EditorFactory.getInstance().allEditors) {
      if (editor.isDisposed || editor.project != project) continue
      refreshEditor(editor)
    }
  }

  fun refreshEditor(editor: Editor) {
    // Disposed or foreign editors are skipped, with a warning only for registered ones, so sweeps
    // over all open editors stay quiet.
    if (editor.isDisposed || editor.project != project) {
      if (editor in explicitBindings) {
        val why = if (editor.isDisposed) "disposed" else "belongs to ${editor.project?.name}, not ${project.name}"
        LOG.warn("Code notes: ignoring ${editorRef(editor)} — $why")
      }
      return
    }
    val bindings = bindingsFor(editor)
    // No bindings means any earlier state is torn down, for example after the WIP flag is switched
    // off.
    if (bindings.isEmpty()) {
      clearForEditor(editor)
      return
    }

    val existing = byEditor[editor]
    if (existing != null) {
      // Equal surfaces, mappers and files in the same order keep the state and only re-run its
      // projection; any difference, including a reordering, replaces it.
      if (existing.bindings.sameBindingsAs(bindings)) {
        if (LOG.isDebugEnabled) {
          LOG.debug("refreshEditor ${editorRef(editor)}: bindings unchanged, reprojecting")
        }
        existing.reproject()
        return
      }
      // Disposal runs onDisposed, which removes the old entry before createEditorState stores the
      // new one.
      Disposer.dispose(existing)
    }

    createEditorState(editor, bindings)
  }

  fun canCreateNoteAtCaretOrSelection(editor: Editor): Boolean {
    if (editor.isDisposed || editor.project != project) return false
    return byEditor[editor]?.canCreateNoteAtCaretOrSelection() ?: false
  }

  fun requestNewNoteAtCaretOrSelection(editor: Editor) {
    if (editor.isDisposed || editor.project != project) return
    // Refreshing first makes the state match the current bindings, creating or dropping it, before
    // the request is forwarded.
    refreshEditor(editor)
    byEditor[editor]?.requestNewNoteAtCaretOrSelection()
  }

  // Single registration entry for an editor tab: its bindings, deduplicated by surface,
  // replace any earlier registration and are dropped when the editor is disposed.
  fun registerEditor(editor: Editor, bindings: List<CodeNoteEditorBinding>) {
    // Keeps the first binding per surface; surfaces [A, B, A] become [A, B].
    val normalized = bindings.distinctBy { it.surface }
    if (LOG.isDebugEnabled) {
      LOG.debug("registerEditor ${editorRef(editor)}: ${normalized.size} binding(s), surfaces=${normalized.map { it.surface }}")
    }
    if (normalized.isEmpty()) {
      unregisterEditor(editor)
      return
    }
    explicitBindings[editor] = normalized
    // Only the first registration of an editor adds the disposal hook.
    if (disposeHooked.add(editor)) {
      EditorUtil.disposeWithEditor(editor) {
        disposeHooked.remove(editor)
        unregisterEditor(editor)
      }
    }
    refreshEditor(editor)
  }

  fun reprojectEditor(editor: Editor) {
    // Unlike refreshEditor this never creates state; it only reprojects an existing one or clears
    // it.
    if (bindingsFor(editor).isEmpty()) {
      clearForEditor(editor)
      return
    }
    byEditor[editor]?.reproject()
  }

  fun unregisterEditor(editor: Editor) {
    if (LOG.isDebugEnabled) {
      LOG.debug("unregisterEditor ${editorRef(editor)}: hadExplicit=${explicitBindings[editor] != null}")
    }
    explicitBindings.remove(editor)
    clearForEditor(editor)
  }

  fun clearForEditor(editor: Editor) {
    byEditor[editor]?.let(Disposer::dispose)
  }

  // Disposes the state of every editor whose bindings point at the given file.
  fun clearEditorsForFile(file: VirtualFile) {
    // The values are copied first because disposing a state removes it from byEditor through
    // onDisposed.
    val states = byEditor.values.toList().filter { state ->
      state.bindings.any { it.virtualFileId.virtualFile() == file }
    }
    if (LOG.isDebugEnabled) {
      LOG.debug("clearEditorsForFile ${file.name}: ${states.size} editor(s)")
    }
    for (state in states) Disposer.dispose(state)
  }

  private fun createEditorState(editor: Editor, bindings: List<CodeNoteEditorBinding>): EditorUiState {
    if (LOG.isDebugEnabled) {
      LOG.debug("createEditorState ${editorRef(editor)}: ${bindings.size} binding(s)")
    }
    val state = EditorUiState(
      project = project,
      scope = scope,
      editor = editor,
      bindings = bindings,
      isCurrentOwner = { state -> byEditor[editor] === state },
      onDisposed = { state ->
        byEditor.remove(editor, state)
        Unit
      },
    )
    byEditor[editor] = state
    return state
  }

  internal fun describeEditor(editor: Editor): String {
    val bound = explicitBindings[editor] ?: emptyList()
    val state = byEditor[editor]?.describe() ?: "no state"
    return "${bound.size} explicit binding(s) ${bound.map { it.surface }}, $state"
  }

  private fun bindingsFor(editor: Editor): List<CodeNoteEditorBinding> {
    val explicit = explicitBindings[editor].orEmpty()
    if (explicit.isNotEmpty()) return explicit
    // Without explicit bindings, a binding is derived only when the WIP UI is enabled.
    if (!CodeNotesUiFeature.isWipUiEnabled()) return emptyList()
    return regularBinding(editor)?.let { listOf(it) } ?: emptyList()
  }

  private fun regularBinding(editor: Editor): CodeNoteEditorBinding? {
    if (!editor.editorKind.supportsRegularCodeNotes()) return null
    val file = resolveFileFromEditorDocument(editor) ?: return null
    return CodeNoteEditorBinding(
      virtualFileId = file.rpcId(),
      mapper = DirectCodeNoteEditorMapper,
    )
  }

  private fun resolveFileFromEditorDocument(editor: Editor): VirtualFile? {
    // Falls back to the document stored under UndoManager.ORIGINAL_DOCUMENT when the editor's own
    // document has no file.
    val originalDocument = editor.document.getUserData(UndoManager.ORIGINAL_DOCUMENT)
    return FileDocumentManager.getInstance().getFile(editor.document)
           ?: originalDocument?.let { FileDocumentManager.getInstance().getFile(it) }
  }

  override fun dispose() {
    explicitBindings.clear()
    // Copied before disposing, since each disposal removes its entry from byEditor.
    byEditor.values.toList().forEach(Disposer::dispose)
  }

  companion object {
    fun getInstance(project: Project): CodeNoteEditorUiService = project.service()
  }
}

private val LOG = Logger.getInstance(CodeNoteEditorUiService::class.java)

// Compact identity line for log messages.
internal fun editorRef(editor: Editor): String =
  "${editor.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(editor))}/${editor.editorIdOrNull()}/kind=${editor.editorKind}"

/**
 * Only main editors get derived bindings; other kinds need explicit registration.
 */
internal fun EditorKind.supportsRegularCodeNotes(): Boolean =
  this == EditorKind.MAIN_EDITOR

/**
 * Files are compared after resolving each id with virtualFile(), not by the raw id.
 */
private fun List<CodeNoteEditorBinding>.sameBindingsAs(other: List<CodeNoteEditorBinding>): Boolean =
  size == other.size && zip(other).all { (binding, otherBinding) ->
    binding.surface == otherBinding.surface &&
    binding.mapper == otherBinding.mapper &&
    binding.virtualFileId.virtualFile() == otherBinding.virtualFileId.virtualFile()
  }
