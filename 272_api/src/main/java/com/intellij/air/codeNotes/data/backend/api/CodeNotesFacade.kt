/*
 * Declares the project-level entry point that adds writes to CodeNotesDataSource: push submits a
 * request for one parent, and reparent moves a finding to another parent on behalf of an author.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotePushRequest
import com.intellij.air.codeNotes.api.CodeNotePushResult
import com.intellij.air.codeNotes.api.CodeNoteReparentResult
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.model.Author
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

interface CodeNotesFacade : CodeNotesDataSource {

  /**
   * Передаёт push request на запись.
   */
  suspend fun push(request: CodeNotePushRequest): CodeNotePushResult

  /** Moves a finding to another parent. */
  suspend fun reparent(
    pointer: FindingPointer,
    destination: CodeNoteParentRef,
    author: Author,
  ): CodeNoteReparentResult

  companion object {
    /**
     * Looks up the implementation registered as a project-level service.
     */
    fun getInstance(project: Project): CodeNotesFacade = project.service()
  }
}
