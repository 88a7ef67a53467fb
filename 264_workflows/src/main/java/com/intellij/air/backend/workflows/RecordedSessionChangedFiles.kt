package com.intellij.air.backend.workflows

import com.intellij.air.backend.session.runtime.changedfiles.RecordedSessionAnalysisResult
import com.intellij.air.session.analysis.SessionFileAttributionKind
import com.intellij.air.session.analysis.SessionFileEdit
import com.intellij.air.session.analysis.SessionFileEditEvidenceKind
import com.intellij.air.session.analysis.SessionFileEditKind
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * The default [WorkflowSessionChangedFiles] backend: reads the file changes recorded for a local agent session
 * from the session's analysis ([loadAnalysis]).
 *
 * Only the edits that changed a file are kept. Each changed path maps to the revision of the file after the edit,
 * or to a synthetic "session-edit" revision for an edit that recorded no after revision and for both paths of a move.
 *
 * After a turn, the record is re-read with growing pauses until it holds an edit of that turn
 * or [turnRecordingWait] runs out.
 */
internal class RecordedSessionChangedFiles(
    private val turnRecordingWait: Duration = TURN_RECORDING_WAIT,
    private val loadAnalysis: suspend (LocalSessionIdentity) -> RecordedSessionAnalysisResult = { session -> RecordedSessionChangedFilesLoader()(session) },
) : WorkflowSessionChangedFiles {

  override suspend fun files(session: LocalSessionIdentity): AirResult<Map<String, AgentSessionChangedFileRevision>, String> =
    read(session, logUnavailable = true)

  override suspend fun filesAfterTurn(
    session: LocalSessionIdentity,
    filesBeforeTurn: Map<String, AgentSessionChangedFileRevision>,
  ): AirResult<Map<String, AgentSessionChangedFileRevision>, String> {
    val deadline = TimeSource.Monotonic.markNow() + turnRecordingWait
    var pause = FIRST_REREAD_PAUSE
    var reads = 0
    while (true) {
      // Unavailable records are not logged while polling, which avoids one warning per read.
      val result = read(session, logUnavailable = false)
      reads += 1
      // A successful read without an edit of the finished turn means the record is not complete yet,
      // so it is read again until the deadline. A failed read is returned at once.
      if (result !is AirResult.Success || hasEditAfter(result.value, filesBeforeTurn)) return result
      // elapsedNow() on a mark that is still in the future is negative, so negating it gives the
      // time left before the deadline.
      val remaining = deadline.elapsedNow().let { -it }
      if (!remaining.isPositive()) {
        LOG.info("The record of workflow source session $session holds no edit of the finished turn after $reads reads")
        return result
      }
      // The pause never runs past the deadline. Each following pause doubles, capped at
      // LAST_REREAD_PAUSE.
      delay(minOf(pause, remaining))
      pause = minOf(pause * 2, LAST_REREAD_PAUSE)
    }
  }

  private suspend fun read(
    session: LocalSessionIdentity,
    logUnavailable: Boolean,
  ): AirResult<Map<String, AgentSessionChangedFileRevision>, String> {
    val result = try {
      loadAnalysis(session)
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions must propagate, so they are rethrown here
      // instead of being logged and turned into a failure.
      rethrowControlFlowException(e)
      LOG.warn("Cannot read the recorded file changes of workflow source session $session", e)
      return AirResult.Failure(AirWorkflowsBundle.message("workflow.log.failure.context"))
    }
    if (result !is RecordedSessionAnalysisResult.Recorded) {
      if (logUnavailable) {
        LOG.warn("No recorded file changes are available for workflow source session $session: $result")
      }
      // A session with no record counts as an empty success, not a failure, so filesAfterTurn
      // keeps re-reading it until the deadline.
      return AirResult.Success(emptyMap())
    }
    val files = linkedMapOf<String, AgentSessionChangedFileRevision>()
    result.analysis.fileEdits.forEach { edit ->
      if (!isChange(edit)) return@forEach
      // A move always gets the synthetic marker, even when it recorded an after revision, and both
      // of its paths share that marker.
      val revision = if (edit.kind == SessionFileEditKind.MOVE) null else edit.afterRevision
      val marker = revision?.let { AgentSessionChangedFileRevision(it.algorithm, it.value) }
                   ?: AgentSessionChangedFileRevision("session-edit", edit.id)
      // A later edit of the same path overwrites the earlier marker, while the path keeps its
      // first insertion position.
      files[edit.path] = marker
      if (edit.kind == SessionFileEditKind.MOVE) {
        edit.previousPath?.let { files[it] = marker }
      }
    }
    return AirResult.Success(files)
  }

  private fun isChange(edit: SessionFileEdit): Boolean {
    // A path-only touch records no modification, unless the agent reported it.
    if (edit.kind == SessionFileEditKind.TOUCH &&
        edit.evidenceKind == SessionFileEditEvidenceKind.PATH_ONLY &&
        edit.attributionKind != SessionFileAttributionKind.AGENT_REPORTED
    ) {
      return false
    }
    // A modification that leaves the revision or the text unchanged is no change.
    if (edit.kind == SessionFileEditKind.MODIFY) {
      // A null before revision means the earlier state is unknown, so the edit is still kept.
      if (edit.beforeRevision != null && edit.beforeRevision == edit.afterRevision) {
        return false
      }
      if (edit.oldText != null && edit.oldText == edit.newText) {
        return false
      }
    }
    return true
  }
}
