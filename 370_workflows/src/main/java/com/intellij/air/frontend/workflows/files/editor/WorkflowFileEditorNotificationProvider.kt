/*
 * Decides, per file, whether an editor shows an info banner for a workflow file, and builds that
 * banner for each editor. A banner appears only when workflows are shown and the file is a
 * workflow file. It is suppressed when the file's document is already loaded but has no front
 * matter. The banner's action label passes the file's RPC id to `WorkflowAgentDraftService` to
 * start modifying that workflow.
 */
package com.intellij.air.frontend.workflows.files.editor

import com.intellij.air.frontend.workflows.agenticWorkflowEditing.WorkflowAgentDraftService
import com.intellij.air.frontend.workflows.isAirWorkflowsShown
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.files.WorkflowFiles
import com.intellij.air.shared.workflows.files.WorkflowFrontMatter
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.EditorNotificationProvider

import java.util.function.Function

import javax.swing.JComponent

/**
 * Shows a banner on workflow files with an action to manage the workflow.
 */
internal class WorkflowFileEditorNotificationProvider : EditorNotificationProvider, DumbAware {
  /**
   * Returning null means this file gets no banner. The returned function is called for each editor
   * opened on the file.
   */
  override fun collectNotificationData(project: Project, file: VirtualFile): Function<FileEditor, JComponent?>? {
    if (!isAirWorkflowsShown() || !WorkflowFiles.isWorkflowFile(file)) {
      return null
    }
    // Without a loaded document the banner is shown; with one, front matter is required.
    val document = FileDocumentManager.getInstance().getDocument(file)
    // `immutableCharSequence` gives the front-matter search a snapshot of the document text that
    // later edits cannot change.
    if (document != null && WorkflowFrontMatter.find(document.immutableCharSequence) == null) {
      return null
    }
    return Function { fileEditor ->
      @Suppress("DialogTitleCapitalization")
      EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Info).apply {
        text = AirWorkflowsBundle.message("workflow.file.banner")
        createActionLabel(AirWorkflowsBundle.message("workflow.file.manage")) {
          // The click can arrive after the project has closed, so the service is looked up only on
          // a live project.
          if (!project.isDisposed) {
            project.service<WorkflowAgentDraftService>().modify(file.rpcId())
          }
        }
      }
    }
  }
}
