@file:JvmName("CodeNoteEditorUiServiceKt")

package com.intellij.air.codeNotes.ui.frontend

import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.editorIdOrNull
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import kotlin.time.Duration.Companion.seconds

private val LOG = logger<CodeNoteEditorUiService>()

private val DRAFTS_ON_PROJECT_CLOSE_TIMEOUT = 5.seconds

/**
 * Identifies an editor in logs by class, identity hash, editor id and kind. The id part reads null
 * when the editor has no id.
 */
internal fun editorRef(editor: Editor): String =
  "${editor.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(editor))}/${editor.editorIdOrNull()}/kind=${editor.editorKind}"

/**
 * Editors that expose regular code notes: only [EditorKind.MAIN_EDITOR]. Diff editors are excluded
 * even when they point at a real [VirtualFile].
 */
internal fun EditorKind.supportsRegularCodeNotes(): Boolean =
  this == EditorKind.MAIN_EDITOR

/**
 * File of a main editor's document, falling back to the undo manager's original document;
 * null for other editor kinds.
 */
internal fun regularCodeNotesFile(editor: Editor): VirtualFile? =
  if (editor.editorKind.supportsRegularCodeNotes()) {
    val documentManager = FileDocumentManager.getInstance()
    documentManager.getFile(editor.document)
      ?: editor.document.getUserData(UndoManager.ORIGINAL_DOCUMENT)?.let { documentManager.getFile(it) }
  } else {
    null
  }

/**
 * Bindings are compared pairwise in order, so the same bindings in another order do not match. Two
 * ids that both resolve to no file count as equal.
 */
internal fun List<CodeNoteEditorBinding>.sameBindingsAs(other: List<CodeNoteEditorBinding>): Boolean =
  size == other.size && zip(other).all { (binding, otherBinding) ->
    binding.surface == otherBinding.surface && binding.diffRef == otherBinding.diffRef &&
    binding.usageSurface == otherBinding.usageSurface &&
    binding.mapper == otherBinding.mapper &&
    // Compare the resolved files rather than the ids.
    binding.virtualFileId?.virtualFile() == otherBinding.virtualFileId?.virtualFile()
  }
