/*
 * Navigator that hands the request to the project's AgentSessionNoteDiffOpener service, passing
 * every argument except the project through unchanged.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

private object ProjectAgentSessionNoteNavigator : AgentSessionNoteNavigator {
  override fun open(
    project: Project,
    projectPath: String,
    threadId: String,
    filePath: String,
    noteId: String,
    address: AgentSessionAddress?,
  ) {
    // The service is looked up from the given project on each call, so each project uses its own
    // opener.
    project.service<AgentSessionNoteDiffOpener>().open(
      projectPath = projectPath,
      threadId = threadId,
      filePath = filePath,
      noteId = noteId,
      address = address,
    )
  }
}
