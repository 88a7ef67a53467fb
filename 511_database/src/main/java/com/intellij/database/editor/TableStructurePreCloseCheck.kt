/*
 * Guards closing a table file while a structure editor on it holds unsaved edits. The check looks
 * through open projects for modified structure editors of the file and asks the user in the first
 * project that has any. Depending on the answer, it keeps the tab open, closes it, or reverts
 * those editors under blocking modal progress and then closes.
 */
package com.intellij.database.editor

import com.intellij.database.DatabaseBundle
import com.intellij.database.view.editors.DatabaseEditorUtil
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts.DialogMessage
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFilePreCloseCheck
import com.intellij.platform.ide.progress.ModalTaskOwner
import com.intellij.platform.ide.progress.TaskCancellation
import com.intellij.platform.ide.progress.runWithModalProgressBlocking

class TableStructurePreCloseCheck : VirtualFilePreCloseCheck {
  private enum class EditorClosingOption(val text: @DialogMessage String) {
    KeepEditing(DatabaseBundle.message("editor.tab.structure.close.keep")),
    RevertAndClose(DatabaseBundle.message("editor.tab.structure.close.revert")),
    Close(DatabaseBundle.message("editor.tab.structure.close.close"));
  }

  /**
   * Non-table files, and table files with no modified structure editor in any open project, close
   * without a prompt.
   */
  override fun canCloseFile(file: VirtualFile): Boolean {
    if (!DatabaseEditorUtil.isTableFile(file))
      return true

    for (project in ProjectManager.getInstance().openProjects) {
      if (project.isDisposed)
        continue

      val modifiedEditors = FileEditorManager.getInstance(project)
        .getAllEditors(file)
        .filterIsInstance<DatabaseTableStructureEditor>()
        .filter { it.isModified }
      if (modifiedEditors.isEmpty())
        continue

      // The answer given for the first project with modified editors decides the result, and later
      // projects are not checked.
      return when (confirmClose(project, file)) {
        EditorClosingOption.KeepEditing -> false
        EditorClosingOption.Close -> true
        EditorClosingOption.RevertAndClose -> {
          // The revert is non-cancellable and blocks, so closing goes ahead only after every
          // modified editor in this project has been reverted.
          runWithModalProgressBlocking(
            ModalTaskOwner.project(project),
            DatabaseBundle.message("editor.tab.structure.close.reverting"),
            TaskCancellation.nonCancellable()
          ) {
            for (editor in modifiedEditors) {
              editor.revertChanges()
            }
          }

          true
        }
      }
    }

    return true
  }

  private fun confirmClose(project: Project, file: VirtualFile): EditorClosingOption {
    // Button labels follow the enum order, so the returned index maps straight back to an option,
    // and Close is the default button.
    val result = Messages.showDialog(
      project,
      DatabaseBundle.message("editor.tab.structure.close.message", file.presentableName),
      DatabaseBundle.message("editor.tab.structure.close.title"),
      EditorClosingOption.entries.map { it.text }.toTypedArray<String>(),
      EditorClosingOption.Close.ordinal,
      Messages.getWarningIcon()
    )

    // a dismissed dialog (-1) keeps the editor open
    return EditorClosingOption.entries.getOrElse(result) { EditorClosingOption.KeepEditing }
  }
}
