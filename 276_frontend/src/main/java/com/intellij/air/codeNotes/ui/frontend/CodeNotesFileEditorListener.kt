/*
 * Keeps the code-note editor UI in step with file editor events. When a file is opened or becomes
 * selected, each of its text editors is refreshed through CodeNoteEditorUiService. When a file
 * closes, that service clears the file's editors. Only refreshing depends on the WIP UI flag.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

internal class CodeNotesFileEditorListener(project: Project) : FileEditorManagerListener {
  private val editorUiService = project.service<CodeNoteEditorUiService>()

  override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
    if (!CodeNotesUiFeature.isWipUiEnabled()) return
    source.getEditors(file).textEditors().forEach(editorUiService::refreshEditor)
  }

  override fun selectionChanged(event: FileEditorManagerEvent) {
    if (!CodeNotesUiFeature.isWipUiEnabled()) return
    // A null newFile means no file is selected now, so nothing is refreshed.
    val newFile = event.newFile ?: return
    event.manager.getEditors(newFile).textEditors().forEach(editorUiService::refreshEditor)
  }

  override fun fileClosed(source: FileEditorManager, file: VirtualFile) {
    // Not gated by the flag, so state for the file is still cleared after the WIP UI is switched
    // off.
    editorUiService.clearEditorsForFile(file)
  }

  private fun Array<FileEditor>.textEditors(): List<Editor> {
    return asSequence().mapNotNull { editor -> (editor as? TextEditor)?.editor }.toList()
  }
}
