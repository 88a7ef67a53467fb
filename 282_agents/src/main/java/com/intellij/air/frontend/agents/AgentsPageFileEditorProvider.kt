/*
 * Registers the editor for the agents page virtual file: only that file type is accepted, the
 * editor replaces all others for it, and it works during indexing.
 */
package com.intellij.air.frontend.agents

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * Opens [AgentsPageVirtualFile] in its own editor, hiding other editors.
 */
internal class AgentsPageFileEditorProvider : FileEditorProvider, DumbAware {
  override fun accept(project: Project, file: VirtualFile): Boolean = file is AgentsPageVirtualFile

  /**
   * The accept check is a plain type test, so no read action is needed.
   */
  override fun acceptRequiresReadAction(): Boolean = false

  /**
   * The cast holds because the platform creates editors only for files this provider accepted.
   */
  override fun createEditor(project: Project, file: VirtualFile): FileEditor =
    AgentsPageFileEditor(project, file as AgentsPageVirtualFile)

  override fun getEditorTypeId(): String = AGENTS_PAGE_EDITOR_TYPE_ID

  override fun getPolicy(): FileEditorPolicy = FileEditorPolicy.HIDE_OTHER_EDITORS
}
