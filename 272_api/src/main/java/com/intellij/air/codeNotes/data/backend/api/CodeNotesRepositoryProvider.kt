package com.intellij.air.codeNotes.data.backend.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * Contributes a [CodeNotesRepository] for a notes backend, identified by [id].
 * Contributed as an extension on [CodeNotesRepositoryProvider.EP_NAME].
 */
interface CodeNotesRepositoryProvider {
  /**
   * Stable id used to select this provider.
   */
  val id: String

  /** Whether this backend is usable in [project]. Defaults to always available. */
  fun isApplicable(project: Project): Boolean = true

  /** Returns the repository instance for [project]. */
  fun getRepository(project: Project): CodeNotesRepository

  companion object {
    /**
     * Providers are registered against this qualified name; changing the string detaches every
     * existing provider extension.
     */
    val EP_NAME: ExtensionPointName<CodeNotesRepositoryProvider> =
      ExtensionPointName.create("com.intellij.air.codeNotes.repositoryProvider")
  }
}
