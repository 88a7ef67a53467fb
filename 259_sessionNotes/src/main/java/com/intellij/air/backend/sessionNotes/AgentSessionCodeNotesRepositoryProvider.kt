/*
 * Connects the agent-session notes repository to the code-notes provider mechanism. For any
 * non-default project, it returns the repository kept by that project's holder service.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepository
import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepositoryProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class AgentSessionCodeNotesRepositoryProvider : CodeNotesRepositoryProvider {
  override val id: String get() = "air.agent.session.codeNotes"
  /**
   * Rejects the default project, so this check never leads to a repository being created for it.
   */
  override fun isApplicable(project: Project): Boolean = !project.isDefault
  /**
   * Reads the field of the project-level holder, so repeated calls for one project return the same
   * repository instance.
   */
  override fun getRepository(project: Project): CodeNotesRepository = project.service<AgentSessionCodeNotesRepositoryHolder>().repository
}
