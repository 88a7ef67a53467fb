/*
 * Serves the shared notes API on the backend by turning each request's project id into a project
 * and handing the call to a new WorkingCopyNotesBackend built for that project. No state is kept
 * between calls, so requests can arrive in any order. A missing project ends the call before any
 * backend is built.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.shared.sessionNotes.CodeNoteVcsDiffOpenRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteEditRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteNavigationDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteNavigationRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteRecipientDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesApi
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesAttachRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesIdsRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesParentRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesRemoveRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesViewDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesViewRequest
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

/**
 * A [WorkingCopyNotesApi] that resolves each request to its project and delegates to a per-call
 * [WorkingCopyNotesBackend]. When the owning project is gone, the call yields an empty snapshot, an empty list,
 * `false` or null instead of throwing.
 *
 * Stateless. Every mutating or navigation call runs on `Dispatchers.IO` via `withContext`.
 */
class WorkingCopyNotesApiImpl : WorkingCopyNotesApi {

  /**
   * Unlike the mutating calls, this one and recipients run in the caller's context, with no switch
   * to IO.
   */
  override suspend fun notesFlow(request: WorkingCopyNotesViewRequest): Flow<WorkingCopyNotesViewDto> {
    // When the project is gone, return a single-element flow of an empty snapshot.
    val project = request.projectId.findProjectOrNull()
    if (project == null) return flowOf(WorkingCopyNotesViewDto(emptyList()))

    // A new backend is built on each call, so nothing ties one returned flow to another.
    return WorkingCopyNotesBackend(project).notesFlow()
  }

  override suspend fun recipients(request: WorkingCopyNotesParentRequest): List<WorkingCopyNoteRecipientDto> {
    // The elvis return exits the whole function, giving an empty list when the project id no
    // longer resolves.
    val project = request.projectId.findProjectOrNull() ?: return emptyList()
    return WorkingCopyNotesBackend(project).recipients(request.parent)
  }

  override suspend fun attachNotes(request: WorkingCopyNotesAttachRequest): Boolean = withContext(Dispatchers.IO) {
    // return@withContext leaves only the lambda, and withContext then hands that false back as the
    // function's result.
    val project = request.projectId.findProjectOrNull() ?: return@withContext false
    // attachNotes and deliverNotes take the same request type and differ only in the constant
    // passed with request.source to attachSource and in the backend method called.
    val source = attachSource(request.source, CodeNoteAttachSource.TREE_ATTACH)
    WorkingCopyNotesBackend(project).attachNotes(request.parent, request.noteIds, request.recipient, source)
  }

  override suspend fun deliverNotes(request: WorkingCopyNotesAttachRequest): Boolean = withContext(Dispatchers.IO) {
    val project = request.projectId.findProjectOrNull() ?: return@withContext false
    // NEW_SESSION_LAUNCH here, versus TREE_ATTACH in attachNotes, is what sets a delivery apart
    // from a plain attach.
    val source = attachSource(request.source, CodeNoteAttachSource.NEW_SESSION_LAUNCH)
    WorkingCopyNotesBackend(project).deliverNotes(request.parent, request.noteIds, request.recipient, source)
  }

  override suspend fun detachNotes(request: WorkingCopyNotesIdsRequest): Boolean = withContext(Dispatchers.IO) {
    val project = request.projectId.findProjectOrNull() ?: return@withContext false
    WorkingCopyNotesBackend(project).detachNotes(request.parent, request.noteIds)
  }

  override suspend fun removeNotes(request: WorkingCopyNotesRemoveRequest): Boolean = withContext(Dispatchers.IO) {
    val project = request.projectId.findProjectOrNull() ?: return@withContext false
    // Only the note ids and the removeIncorporated flag are passed on, and unlike the other calls
    // no parent is passed.
    WorkingCopyNotesBackend(project).removeNotes(request.noteIds, removeIncorporated = request.removeIncorporated)
  }

  override suspend fun editNote(request: WorkingCopyNoteEditRequest): Boolean = withContext(Dispatchers.IO) {
    val project = request.projectId.findProjectOrNull() ?: return@withContext false
    WorkingCopyNotesBackend(project).editNote(request.parent, request.noteId, request.text)
  }

  override suspend fun navigation(request: WorkingCopyNoteNavigationRequest): WorkingCopyNoteNavigationDto? = withContext(Dispatchers.IO) {
    // A null result is ambiguous to the caller, since it means either that the project is gone or
    // that the backend itself returned null.
    val project = request.projectId.findProjectOrNull() ?: return@withContext null
    WorkingCopyNotesBackend(project).navigation(request.parent, request.noteId)
  }

  override suspend fun openVcsDiff(request: CodeNoteVcsDiffOpenRequest): Boolean = withContext(Dispatchers.IO) {
    val project = request.projectId.findProjectOrNull() ?: return@withContext false
    WorkingCopyNotesBackend(project).openVcsDiff(request.parent, request.noteIds)
  }
}
