/*
 * Adds a commit-dialog action that previews the prompt an agent would receive for writing a commit
 * message. The update check shows it only when the commit workflow UI is present and has included
 * changes. The perform step repeats those checks, collects the message context twice under a
 * blocking modal progress and opens the preview dialog with both results keyed by diff mode.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.vcs.VcsDataKeys
import com.intellij.platform.ide.progress.ModalTaskOwner
import com.intellij.platform.ide.progress.runWithModalProgressBlocking

internal class AgentCommitMessagePromptPreviewAction : DumbAwareAction() {
  init {
    // The commit dialog is itself modal, so without this flag the action could not run from inside
    // it.
    isEnabledInModalContext = true
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val workflowUi = e.getData(VcsDataKeys.COMMIT_WORKFLOW_UI)
    e.presentation.isEnabledAndVisible = workflowUi != null && AgentCommitMessageContextCollector.includedChanges(workflowUi).isNotEmpty()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val workflowUi = e.getData(VcsDataKeys.COMMIT_WORKFLOW_UI) ?: return
    val changes = AgentCommitMessageContextCollector.includedChanges(workflowUi)
    if (changes.isEmpty()) return

    val title = AgentVcsCommitBundle.message("prompt.preview.progress")
    // Ties the modal progress to the invoking component when the event has one, otherwise to the
    // project.
    val parent = e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)?.let { ModalTaskOwner.component(it) } ?: ModalTaskOwner.project(project)
    val contexts = runWithModalProgressBlocking(parent, title) {
      val contextService = project.serviceAsync<AgentCommitMessageContextService>()
      // Collecting both modes up front lets the dialog switch between them without more background
      // work. TRUNCATED uses the service's default diff limit, while Int.MAX_VALUE lifts that
      // limit for FULL.
      mapOf(
        PreviewDiffMode.TRUNCATED to contextService.collect(changes),
        PreviewDiffMode.FULL to contextService.collect(changes, maxDiffLength = Int.MAX_VALUE),
      )
    }
    AgentCommitMessagePromptPreviewDialog(project, contexts).show()
  }
}
