/*
 * Writes the output of describeEditors into a read-only in-memory plain-text file and opens it as
 * a focused editor tab in the current project.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.testFramework.LightVirtualFile
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class DumpEditorStateAction : DumbAwareAction() {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        // Runs on a background thread; without a project there is nowhere to open the dump, so the
        // action is disabled.
        e.presentation.isEnabled = e.project != null
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val dump = describeEditors()
        // The timestamp is precise to the second, so dumps made in different seconds get distinct
        // names.
        val timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))
        val file = LightVirtualFile(
            "code-notes-editor-state-$timestamp.txt",
            FileTypes.PLAIN_TEXT,
            dump,
        )
        file.isWritable = false
        FileEditorManager.getInstance(project).openFile(file, true)
    }
}
