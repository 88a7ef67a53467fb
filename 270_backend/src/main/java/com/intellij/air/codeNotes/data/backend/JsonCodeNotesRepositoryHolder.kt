/*
 * Keeps one JSON repository per project. It is created on the first read of repository, using the
 * project's parents service, this service's coroutine scope and the default store location under
 * the project base path.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepository
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * Per-project service lazily holding the standalone [JsonCodeNotesRepository].
 *
 * The repository is built on first access.
 */
@Service(Service.Level.PROJECT)
class JsonCodeNotesRepositoryHolder(private val project: Project, private val coroutineScope: CoroutineScope) {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first reads build only one repository.
   */
  val repository: CodeNotesRepository by lazy {
    // This throws if the project has no base path, because the default store directory needs one.
    JsonCodeNotesRepository(
      project,
      CodeNoteParentsService.getInstance(project),
      coroutineScope,
      repositoryId = "codeNotes.json"
    )
  }
}
