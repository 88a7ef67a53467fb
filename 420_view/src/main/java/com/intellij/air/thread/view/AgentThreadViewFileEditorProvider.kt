/*
 * Opens AgentThreadViewVirtualFile tabs in a dedicated editor that hides other editors for the
 * file, and supplies their structure view. createFileEditor builds the editor on the EDT, then
 * binds it to an existing frontend editor when the file maps to a frontend-owned backend mirror
 * descriptor. createEditor is the synchronous path and passes no coroutine scope. readState and
 * writeState persist AgentThreadViewFileEditorState to XML, and project-dir macros in paths are
 * expanded on read.
 */
package com.intellij.air.thread.view

import com.intellij.air.thread.view.outline.createAgentThreadViewStructureViewBuilder
import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.AsyncFileEditorProvider
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.ex.StructureViewFileEditorProvider
import com.intellij.openapi.fileEditor.impl.FrontendOwnedFileEditorSplitBinder
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jdom.Element

internal class AgentThreadViewFileEditorProvider : AsyncFileEditorProvider, StructureViewFileEditorProvider {
  /**
   * Only the file type is checked, which is why acceptRequiresReadAction can return false.
   */
  override fun accept(project: Project, file: VirtualFile): Boolean =
    file is AgentThreadViewVirtualFile

  /**
   * Any other file type gets null, meaning no structure view.
   */
  override fun getStructureViewBuilder(project: Project, file: VirtualFile): StructureViewBuilder? =
    (file as? AgentThreadViewVirtualFile)
      ?.let(::createAgentThreadViewStructureViewBuilder)

  override suspend fun createFileEditor(
    project: Project,
    file: VirtualFile,
    document: Document?,
    editorCoroutineScope: CoroutineScope,
  ): FileEditor {
    // The unchecked cast throws for other file types, so this relies on accept having filtered the
    // file first.
    val threadViewFile = file as AgentThreadViewVirtualFile
    // Only editor construction is switched to the EDT; the binding below runs on the caller's
    // dispatcher.
    val editor = withContext(Dispatchers.EDT) {
      createAgentThreadViewFileEditor(project, threadViewFile, editorCoroutineScope)
    }
    // Binding happens only when a mirror descriptor exists and the editor is the concrete
    // AgentThreadViewFileEditor; otherwise the editor is returned unbound.
    toFrontendOwnedBackendMirrorFileDescriptorOrNull(threadViewFile)?.let { fileDescriptor ->
      if (editor is AgentThreadViewFileEditor) {
        FrontendOwnedFileEditorSplitBinder.tryBindExistingFrontendEditorToBackendMirror(
          project = project,
          file = threadViewFile,
          provider = this@AgentThreadViewFileEditorProvider,
          frontendEditor = editor,
          fileDescriptor = fileDescriptor,
        )
      }
    }
    return editor
  }

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    return createAgentThreadViewFileEditor(project, file as AgentThreadViewVirtualFile, null)
  }

  override fun getEditorTypeId(): String = "air-thread-view-editor"

  /**
   * With HIDE_OTHER_EDITORS, no other editor tabs are shown for the same file.
   */
  override fun getPolicy(): FileEditorPolicy = FileEditorPolicy.HIDE_OTHER_EDITORS

  override fun acceptRequiresReadAction(): Boolean = false

  override fun readState(sourceElement: Element, project: Project, file: Lazy<out VirtualFile>): FileEditorState {
    // If the lazy file resolves to null, the element is not read and a state with no snapshot is
    // returned.
    return readAgentThreadViewFileEditorState(sourceElement, file.value ?: return AgentThreadViewFileEditorState(snapshot = null)) { path ->
      expandProjectDirMacro(path, project)
    }
  }

  override fun writeState(state: FileEditorState, project: Project, targetElement: Element) {
    // A state of any other type is skipped, so nothing is written for it.
    if (state is AgentThreadViewFileEditorState) {
      writeAgentThreadViewFileEditorState(state, targetElement)
    }
  }
}
