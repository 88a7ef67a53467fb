/*
 * Routes note-open requests to the project-level `AgentSessionNoteOpener`, looking it up in the
 * given project on every call, so this single stateless object serves any project.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * An [AgentSessionNoteNavigator] that delegates to the project's [AgentSessionNoteOpener].
 */
internal object ProjectAgentSessionNoteNavigator : AgentSessionNoteNavigator {
  override fun open(project: Project, file: AgentSessionNotedFile, noteId: CodeNoteId?, gesture: AirOpenGesture?) {
    // The file, note id and gesture pass through unchanged, null note id or gesture included.
    project.service<AgentSessionNoteOpener>().open(file, noteId, gesture)
  }
}
