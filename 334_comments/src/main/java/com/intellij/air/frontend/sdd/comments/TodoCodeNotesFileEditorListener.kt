package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

internal class TodoCodeNotesFileEditorListener(
    private val project: Project,
) : FileEditorManagerListener {
    private val highlighter: TodoCodeNotesHighlighterService = project.service()

    override fun fileOpened(
        source: FileEditorManager,
        file: VirtualFile,
    ) {
        if (!SddFeatureFlags.isWipEnabled()) {
            return
        }
        val filePath = filePathOrNull(file) ?: return
        val editors = source.getEditors(file)
        // Editors are subscribed to the renderer before the refresh, and only TextEditor instances
        // qualify.
        editors.filterIsInstance<TextEditor>().forEach { editor ->
            RendererUtils.subscribeEditor(editor.editor, TodoNoteBlockInlayRenderer::class.java)
        }
        highlighter.refreshEditorsForPath(textEditors(editors), filePath, null)
    }

    override fun selectionChanged(event: FileEditorManagerEvent) {
        if (!SddFeatureFlags.isWipEnabled()) {
            return
        }
        // A null newFile means no file is now selected, so there is nothing to refresh.
        val file = event.newFile ?: return
        val source = event.manager
        val filePath = filePathOrNull(file) ?: return
        highlighter.refreshEditorsForPath(textEditors(source.getEditors(file)), filePath, null)
    }

    override fun fileClosed(
        source: FileEditorManager,
        file: VirtualFile,
    ) {
        if (!SddFeatureFlags.isWipEnabled()) {
            return
        }
        // Closing does not resolve a note path, so editors of any closed file reach
        // clearForEditors.
        highlighter.clearForEditors(textEditors(source.getEditors(file)))
    }

    /**
     * Unwraps each TextEditor to its Editor; an empty array gives an empty list.
     */
    private fun textEditors(editors: Array<FileEditor>): List<Editor> =
        editors.asSequence()
            .mapNotNull { (it as? TextEditor)?.editor }
            .toList()

    private fun filePathOrNull(file: VirtualFile): Path? = todoCodeNotePathOrNull(project, file)
}
