/*
 * Contract for opening one session note, given its project, thread, file, note id and an optional
 * session address.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.project.Project

internal interface AgentSessionNoteNavigator {
  fun open(
    project: Project,
    projectPath: String,
    threadId: String,
    filePath: String,
    noteId: String,
    address: AgentSessionAddress?,
  )
}
