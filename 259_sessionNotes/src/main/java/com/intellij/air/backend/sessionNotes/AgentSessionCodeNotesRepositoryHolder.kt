/*
 * Builds one code-notes repository per project as a project-level service, combining the project
 * with the shared note catalog, the note store service and the preferred-parent state.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepository
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
internal class AgentSessionCodeNotesRepositoryHolder(
  project: Project,
) {
  /**
   * Built once when the service is constructed, so every caller that asks this project's service
   * for the repository gets the same instance.
   */
  val repository: CodeNotesRepository = AgentSessionCodeNotesRepository(
    project = project,
    codeNoteCatalog = AgentSessionNoteCatalog.getInstance(),
    store = service<AgentSessionCodeNotesStore>(),
    preferredParentState = AgentSessionNotePreferredParentState.getInstance(),
  )
}
