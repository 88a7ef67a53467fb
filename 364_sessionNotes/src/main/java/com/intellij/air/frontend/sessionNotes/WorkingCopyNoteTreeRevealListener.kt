/*
 * Handles reveal requests arriving on the project remote topic. It resolves the request's parent
 * to a working-copy path and asks the project's `AgentSessionsCodeNotesService` to show that note
 * in the Agent Sessions tree. Requests for a disposed project, or ones whose parent names no
 * working copy, end without touching the tree.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.sessionNotes.WORKING_COPY_NOTE_TREE_REVEAL_TOPIC
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteTreeRevealRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import com.intellij.platform.rpc.topics.ProjectRemoteTopicListener

internal class WorkingCopyNoteTreeRevealListener : ProjectRemoteTopicListener<WorkingCopyNoteTreeRevealRequest> {
  override val topic: ProjectRemoteTopic<WorkingCopyNoteTreeRevealRequest>
    get() = WORKING_COPY_NOTE_TREE_REVEAL_TOPIC

  override fun handleEvent(project: Project, event: WorkingCopyNoteTreeRevealRequest) {
    // Returns before any service lookup when the project is already disposed.
    if (project.isDisposed) return

    val workingCopy = WorkingCopyNotes.path(event.parent)
    // An unresolvable parent is logged with the note id and otherwise dropped.
    if (workingCopy == null) {
      LOG.warn("The note '${event.noteId}' names no working copy, so the Agent Sessions tree cannot show it")
      return
    }

    // The reference pairs the resolved working copy with the event's note id and sets no target.
    project.service<AgentSessionsCodeNotesService>().showInTree(AgentSessionsCodeNoteRef(workingCopy, event.noteId, target = null))
  }
}
