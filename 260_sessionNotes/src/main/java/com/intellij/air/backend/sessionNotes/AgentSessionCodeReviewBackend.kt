package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.QuotedCodeAnchor
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteDto
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteId
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The backend of a session's code review: which review is open, together with that review's held
 * notes as DTOs, and starting, finishing or discarding it.
 *
 * The held notes are read from the [notesBackend]; the deletions of a discarded review are written
 * to the [notes] store.
 */
internal class AgentSessionCodeReviewBackend(
  private val state: AgentSessionCodeReviewState,
  /** The note store's backend, the source of the review's held notes. */
  private val notesBackend: AgentSessionNotesBackend,
  /** The note store the review's notes are deleted from when the review is discarded. */
  private val notes: CodeNotesFacade,
  private val catalog: AgentSessionNoteCatalog = AgentSessionNoteCatalog.getInstance(),
  private val telemetry: CodeNoteSessionsTelemetry = CodeNoteSessionsTelemetry.DEFAULT,
) {
  constructor(project: Project) : this(
    AgentSessionCodeReviewState.getInstance(project),
    AgentSessionNotesBackend(project),
    CodeNotesFacade.getInstance(project),
  )

  /**
   * The flow of the open review together with its held notes, `null` while no review is open.
   */
  fun reviewFlow(): Flow<AgentSessionCodeReviewDto?> =
    state.review.flatMapLatest { review ->
      if (review == null) {
        flowOf(null)
      }
      else {
        // flatMapLatest drops the previous review's note flow as soon as the open review changes,
        // so notes of an earlier session never reach a later review.
        notesBackend.heldNotesFlow(review.session).map { held -> reviewDto(review, held) }
      }
    }.distinctUntilChanged()

  /**
   * Starts a review of the session in the given scope. `false`, starting nothing, when the catalog
   * has no target for the session.
   */
  fun start(session: AgentSessionChangedFilesKey, scope: AgentSessionDiffScope): Boolean {
    // Checked before the state changes, so no review opens for a session the catalog cannot show.
    if (catalog.target(session) == null) {
      LOG.warn(
        "The workspace ${session.workspaceId} does not show the session ${session.localSessionIdentity}, so no review starts")
      return false
    }
    state.start(session, scope)
    return true
  }

  /** Ends the review for the session, returning what the review state reports for it. */
  fun finish(session: AgentSessionChangedFilesKey): Boolean =
    state.end(session)

  /**
   * Ends the review **and deletes its held notes**. `false` when the open review is not this
   * session's; otherwise `true` only when every held note was deleted. The review ends even when
   * some deletions fail.
   */
  suspend fun discard(session: AgentSessionChangedFilesKey): Boolean {
    // Checked before any deletion, so a call for another session deletes nothing and leaves the
    // open review running.
    if (state.review.value?.session != session) return false
    // A single snapshot of the held notes. With no held notes the list is empty and the result is
    // true, since 0 of 0 were deleted.
    val held = notesBackend.heldNotesFlow(session).first()?.byFile?.values?.flatten() ?: emptyList()
    // Keeps only the notes whose deletion succeeded; a failed deletion does not stop the rest.
    val deleted = held.filter { found ->
      writeNote(notes, found.parent, CodeNoteAction.Delete(found.finding.id), "Discarding note '${found.finding.id}' of the review")
    }
    // Only the notes actually deleted are reported as detached.
    reportDetached(telemetry, CodeNoteDetachSource.NOTE_DELETED, deleted)
    // Runs after the deletions whatever their outcome, so a partly failed discard still closes the
    // review.
    state.end(session)
    // For example, 2 of 3 notes deleted gives false.
    return deleted.size == held.size
  }

  /**
   * Notes whose anchor is not a QuotedCodeAnchor get no start line; with no held notes the review
   * has no notes and the untitled title.
   */
  private fun reviewDto(review: AgentSessionCodeReview, held: HeldNotes?): AgentSessionCodeReviewDto {
    val reviewNotes = (held?.byFile ?: emptyMap())
      .flatMap { (file, inFile) -> inFile.map { found -> found to file } }
      // Ordered by each note's timestamp, then by its id.
      .sortedWith(compareBy<Pair<OwnedFinding, NotedFile>>({ (found, _) -> found.finding.timestamp },
                                                           { (found, _) -> found.finding.id }))
      .map { (found, file) ->
        AgentSessionCodeReviewNoteDto(
          AgentSessionCodeReviewNoteId(found.parent.parentId, found.finding.id),
          found.finding.text,
          found.absoluteFilePath(),
          file.path,
          (found.finding.anchor as? QuotedCodeAnchor)?.startLine,
        )
      }
    return AgentSessionCodeReviewDto(
      review.session,
      review.scope,
      held?.target?.title ?: SessionNotesBundle.message("codeNotes.parent.agentSession.untitled"),
      reviewNotes,
    )
  }
}
