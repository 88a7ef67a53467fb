/*
 * Attaches a Chronicles document listener once to each main editor that belongs to this project,
 * for editors as they are created. attach runs a series of checks and records the editor in the
 * attached set only when all of them pass. The listener's lifetime is tied to the disposable that
 * newEditorDisposable builds from the editor and the coroutine scope. editorReleased drops the
 * editor from the set.
 */
package com.intellij.junie.rpc.ide.chronicles.events.listeners

import com.intellij.junie.rpc.ide.chronicles.isChroniclesEnabled
import com.intellij.junie.rpc.ide.chronicles.utils.newEditorDisposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope

class ChroniclesEditorListener(private val project: Project, private val coroutineScope: CoroutineScope) :
  EditorFactoryListener {
  // Editors that already have a document listener, so none is attached twice
  private val attached = ConcurrentHashMap.newKeySet<Editor>()

  override fun editorCreated(event: EditorFactoryEvent) {
    attach(event.editor)
  }

  override fun editorReleased(event: EditorFactoryEvent) {
    // After removal, a later editorCreated for the same editor object can attach again.
    this.attached.remove(event.editor)
  }

  /**
   * This is also called for editors that were already open when the service started. The set add
   * is the last check, so an editor is recorded only after every other check passes. A false add
   * means the editor is already attached.
   */
  fun attach(editor: Editor) {
    if (!isChroniclesEnabled() ||
        editor.project != this.project ||
        this.project.isDisposed ||
        editor.isDisposed ||
        editor !is EditorImpl ||
        !editorTypeSupported(editor) ||
        !this.attached.add(editor)) {
      return
    }

    val editorPeer = editor.newEditorDisposable(this.coroutineScope)
    // getFile returns null for a document not backed by a file, and that null is passed to the
    // listener as is.
    val virtualFile = FileDocumentManager.getInstance().getFile(editor.document)
    editor.document.addDocumentListener(ChroniclesDocumentListener(editor, this.project, virtualFile), editorPeer)
  }

  private fun editorTypeSupported(editor: Editor): Boolean {
    // Only MAIN_EDITOR passes, so console, diff and preview editors are skipped.
    return editor.editorKind == EditorKind.MAIN_EDITOR
  }
}
