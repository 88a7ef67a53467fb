/*
 * An action for a Changed Files selection that attaches the selected notes without a holder to the
 * selection's session, then opens that session. The note service and session opener are
 * constructor lambdas. The note service is looked up per project and may be absent, which hides
 * the action.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.ui.AGENT_SESSION_CHANGED_FILE_NOTES
import com.intellij.air.frontend.session.toolwindow.ui.AgentSessionRowOpener
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.thread.view.AgentSessionChangedFileNoteService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

/**
 * Opens the session behind a Changed Files selection and attaches the selected notes that are not attached yet.
 */
internal class AgentThreadsChangedFilesAttachNotesAction(
  private val notes: (Project) -> AgentSessionChangedFileNoteService? = { project ->
    project.serviceOrNull<AgentSessionChangedFileNoteService>()
  },
  private val opener: () -> AgentSessionRowOpener = {
    service<AgentThreadsToolWindowModelRpcFrontendService>()
  },
) : DumbAwareAction() {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    // Three things must be present: a project, a note service in it, and a Changed Files notes
    // selection in the data context.
    e.presentation.isEnabledAndVisible = project != null &&
      notes(project) != null &&
      e.getData(AGENT_SESSION_CHANGED_FILE_NOTES) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val selection = e.getData(AGENT_SESSION_CHANGED_FILE_NOTES) ?: return
    // Notes whose holder is already set are skipped, so notes with holders null, set, null give
    // the two unheld ids.
    val eligible = selection.notes.filter { it.holder == null }.map { it.id }
    // attach is skipped for an empty list, and because the service is looked up again here, a
    // missing service also skips attaching.
    if (eligible.isNotEmpty()) notes(project)?.attach(eligible, selection.session.localSessionIdentity)
    // The session is opened even when nothing was attached, for example when every selected note
    // already has a holder.
    opener().openSession(selection.session, project)
  }
}
