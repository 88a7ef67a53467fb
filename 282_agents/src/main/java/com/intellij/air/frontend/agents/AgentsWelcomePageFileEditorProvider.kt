/*
 * Supplies the welcome page editor, and only for the welcome virtual file.
 */
package com.intellij.air.frontend.agents

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class AgentsWelcomePageFileEditorProvider : FileEditorProvider, DumbAware {
  override fun getEditorTypeId(): String = WELCOME_PAGE_EDITOR_TYPE_ID

  /**
   * Hides any other editors that accept the same file, so only the welcome page is shown.
   */
  override fun getPolicy(): FileEditorPolicy = FileEditorPolicy.HIDE_OTHER_EDITORS

  /**
   * The accept check looks only at the file's type, so it needs no read lock.
   */
  override fun acceptRequiresReadAction(): Boolean = false

  override fun accept(project: Project, file: VirtualFile): Boolean = file is AgentsWelcomePageVirtualFile

  override fun createEditor(project: Project, file: VirtualFile): FileEditor =
    AgentsWelcomePageFileEditor(project, file as AgentsWelcomePageVirtualFile)
}
