/*
 * Offers the JSON store as a repository source only when the project has a base path. It returns
 * the per-project holder's shared repository, so repeated calls get the same instance.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepository
import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepositoryProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * JSON-file repository provider. Applicable only to projects with a base path.
 */
class JsonCodeNotesRepositoryProvider : CodeNotesRepositoryProvider {
  /**
   * Same string as the holder's repositoryId and the standalone parent provider's repositoryId.
   */
  override val id: String
    get() = "codeNotes.json"

  override fun isApplicable(project: Project): Boolean = project.basePath != null

  override fun getRepository(project: Project): CodeNotesRepository =
    project.service<JsonCodeNotesRepositoryHolder>().repository
}
