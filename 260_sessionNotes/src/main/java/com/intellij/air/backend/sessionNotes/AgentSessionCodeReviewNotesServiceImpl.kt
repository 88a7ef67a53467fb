package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.isSent
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.firstOrNull

private val LOG = logger<AgentSessionCodeReviewNotesServiceImpl>()

/**
 * Releases code notes held for later session review: the recipient is detached from every unsent
 * finding addressed to the session's working copy.
 */
@Service(Service.Level.PROJECT)
internal class AgentSessionCodeReviewNotesServiceImpl(
  private val notes: CodeNotesFacade,
  private val workingCopies: WorkingCopyNoteCatalog,
  telemetry: CodeNoteSessionsTelemetry = CodeNoteSessionsTelemetry.DEFAULT,
) : AgentSessionCodeReviewNotesService {

  // The platform creates the project service through this constructor, with telemetry left at its
  // default.
  constructor(project: Project) : this(
    CodeNotesFacade.getInstance(project),
    WorkingCopyNoteCatalog.getInstance(),
  )

  private val recipients = CodeNoteRecipientWriter(notes, telemetry)

  override suspend fun releaseNotesOf(session: AgentSessionChangedFilesKey): Boolean {
    val identity = session.localSessionIdentity

    // The parents where the session's notes may sit: the workspace and project directory of the
    // session, plus every catalogued working copy.
    val parents = buildSet {
      // Values whose parentRef is null are skipped. The set keeps one entry when the workspace and
      // project directory yield the same parent.
      listOf(session.workspaceId.value, identity.projectDirectory)
        .mapNotNullTo(this, WorkingCopyNotes::parentRef)

      workingCopies.targets().mapTo(this) { it.parent }
    }

    // Without an answer from the repository the notes stay attached.
    val snapshot = notes.observe(CodeNotesQuery.ByParents(parents)).firstOrNull()
      ?: run {
        LOG.warn(
          "No repository answers about ${parents.map { it.parentId }}, so the notes of $identity stay attached")

        return false
      }

    val recipient = WorkingCopyNotes.recipient(identity)
    // Only the flow's first emission is read, so notes added later are not released. Findings
    // already sent keep their recipient, as do findings addressed to other sessions.
    val held = snapshot.findings.filter { owned ->
      owned.finding.recipient == recipient && !owned.finding.isSent()
    }

    // The release succeeds only if every held note was detached.
    return recipients.detach(
      CodeNoteDetachSource.REVIEW_RELEASED,
      held,
      note = "Releasing for the review of $identity").size == held.size
  }
}
