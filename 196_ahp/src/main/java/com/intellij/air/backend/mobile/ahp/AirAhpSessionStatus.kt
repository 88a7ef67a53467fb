package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AirSessionStatus
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.session.core.isSubagentListedInDock
import com.intellij.air.shared.session.core.models.worksInBackground
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionSubagentState
import com.microsoft.agenthostprotocol.generated.ActiveTurn
import com.microsoft.agenthostprotocol.generated.SessionInputRequest
import com.microsoft.agenthostprotocol.generated.SessionInputRequestToolClientExecution
import com.microsoft.agenthostprotocol.generated.SessionStatus
import com.microsoft.agenthostprotocol.generated.TurnState

/**
 * Roll-ups from one session's [SessionProjection] to AHP [SessionStatus]: a single chat's status
 * ([chatStatus]), this host's whole-session roll-up ([sessionRollUp]), the status of an
 * [AirAhpCatalogueRow] ([catalogueRollUp]) and the flags of a listed row ([listedStatus]).
 */
object AirAhpSessionStatus {

  /**
   * The single-chat status: input needed while the active turn awaits the user, otherwise the
   * projection's own activity.
   */
  fun chatStatus(projection: SessionProjection): SessionStatus =
    chatStatus(projection, AirAhpTranscriptMapping().activeTurnOf(projection))

  /**
   * [chatStatus] over a pre-resolved [activeTurn].
   */
  fun chatStatus(projection: SessionProjection, activeTurn: ActiveTurn?): SessionStatus =
    if (AirAhpTranscriptMapping.awaitsUser(activeTurn)) SessionStatus.INPUT_NEEDED else
      activityOf(projection)

  /**
   * The activity string carries a thread summary, not a status name; compact rows have none and
   * pass null.
   */
  data class SessionRollUp(val status: SessionStatus, val activity: String?)

  /**
   * This host's whole-session roll-up, with the input-needed requests derived from the projection.
   */
  fun sessionRollUp(projection: SessionProjection): SessionRollUp =
    sessionRollUp(projection, AirAhpSessionMapping.inputNeeded(projection))

  /**
   * [sessionRollUp] over a caller-supplied input-needed snapshot.
   */
  fun sessionRollUp(
    projection: SessionProjection,
    inputNeeded: List<SessionInputRequest>,
  ): SessionRollUp {
    // Any request other than a client-side tool execution is an ask that stalls the whole session.
    if (inputNeeded.any { it !is SessionInputRequestToolClientExecution }) {
      // When the root view itself awaits input its own summary is shown; otherwise the summary of
      // the first worker view that awaits input, falling back to the session's.
      val workerView = if (chatStatus(AirAhpSubagentChats.rootView(projection)) == SessionStatus.INPUT_NEEDED) null else
        workerViews(projection).firstOrNull { chatStatus(it) == SessionStatus.INPUT_NEEDED }
      // The status is INPUT_NEEDED even when no single chat reads as awaiting the user; the
      // session's own summary is then shown.
      return SessionRollUp(
        SessionStatus.INPUT_NEEDED,
        (workerView ?: projection).thread.summary,
      )
    }
    // The session's own ERROR keeps the session summary, so it is checked before any failed
    // worker.
    val activity = activityOf(projection)
    // A failed worker turns an otherwise non-error session into an error.
    if (activity == SessionStatus.ERROR) return SessionRollUp(
      activity, projection.thread.summary,
    )
    // With no failed worker, the session's status and summary stand unchanged.
    val failedView = failedWorker(projection) ?: return SessionRollUp(
      activity, projection.thread.summary,
    )
    // A failed worker overrides IN_PROGRESS and IDLE alike, and its summary replaces the
    // session's.
    return SessionRollUp(SessionStatus.ERROR, failedView.thread.summary)
  }

  /**
   * The whole-session roll-up for a row derived from a single projection: [sessionRollUp], with an
   * idle session that still works in the background read as in progress.
   */
  fun catalogueRollUp(projection: SessionProjection): SessionRollUp {
    val rollUp = sessionRollUp(projection)
    // Background work is considered only for IDLE, so INPUT_NEEDED and ERROR still take precedence
    // over it.
    val backgroundRootBit: Boolean =
      rollUp.status == SessionStatus.IDLE &&
      worksInBackground(projection.thread.status,
                        projection.hasLiveBackgroundWork(), projection.runtimeBinding, true)
    // The copy keeps the summary chosen by the roll-up.
    return if (backgroundRootBit)
      rollUp.copy(status = SessionStatus.IN_PROGRESS) else rollUp
  }

  /** The status a row proves, by its lineage: a local row rolls up its own projection. */
  fun catalogueRollUp(row: AirAhpCatalogueRow): SessionRollUp = when (row) {
    is AirAhpCatalogueRow.Whole -> catalogueRollUp(row.projection)
    is AirAhpCatalogueRow.Compact -> SessionRollUp(desktopActivityStatus(row.desktopStatus), null)
  }

  /** Folds a row's unread flag into its status. */
  fun withReadState(status: SessionStatus, unread: Boolean): SessionStatus =
    if (unread) status else status or SessionStatus.IS_READ

  /** [withReadState] plus the archive flag. */
  fun withRowFlags(status: SessionStatus, unread: Boolean, archived: Boolean): SessionStatus {
    // Statuses are bit sets: the read and archive flags are OR-ed onto the activity bits, which is
    // why callers test IN_PROGRESS with a mask.
    val read = withReadState(status, unread)
    return if (archived) read or SessionStatus.IS_ARCHIVED else read
  }

  /** The status a listed row reported: the carried desktop status plus the row's own flags. */
  fun listedStatus(row: AgentThread): SessionStatus = withRowFlags(
    desktopActivityStatus(AirSessionStatus(row.activity, row.stoppedWithError)),
    unread = row.activity == AgentSessionActivity.UNREAD,
    archived = row.archived,
  )

  /**
   * Maps a desktop activity status to an AHP status.
   */
  fun desktopActivityStatus(status: AirSessionStatus): SessionStatus = when (status.activity) {
    // Reviewing counts as working.
    AgentSessionActivity.PROCESSING, AgentSessionActivity.REVIEWING ->
      SessionStatus.IN_PROGRESS
    AgentSessionActivity.NEEDS_INPUT ->
      SessionStatus.INPUT_NEEDED
    // UNREAD maps like READY here; listedStatus reports unread separately by leaving IS_READ
    // clear.
    AgentSessionActivity.READY, AgentSessionActivity.DRAFT, AgentSessionActivity.UNREAD ->
      if (status.stoppedWithError) SessionStatus.ERROR else SessionStatus.IDLE
  }

  /** The status of this host's whole-session roll-up. */
  fun sessionStatus(projection: SessionProjection): SessionStatus = sessionRollUp(projection).status

  /** The views of the session's subagents that have one. */
  private fun workerViews(projection: SessionProjection): List<SessionProjection> =
    AirAhpSubagentChats.agentKeys(projection).mapNotNull { AirAhpSubagentChats.viewOf(projection, it) }

  /**
   * The view of the first subagent whose latest run failed and which has a run listed in the dock.
   */
  private fun failedWorker(projection: SessionProjection): SessionProjection? =
    AirAhpSubagentChats.agentKeys(projection).firstNotNullOfOrNull { key ->
      val runs = AirAhpSubagentChats.runsOf(projection, key)
      // Only the latest run decides, so a failure followed by a later run does not count, and no
      // runs means not failed. The dock check passes if any run is listed, not only the failed
      // one.
      val failed = runs.lastOrNull()?.state == SessionSubagentState.Failed &&
        runs.any { isSubagentListedInDock(projection, it) }
      if (failed) AirAhpSubagentChats.viewOf(runs) else null
    }

  /**
   * The projection's own activity, from its thread status.
   */
  private fun activityOf(projection: SessionProjection): SessionStatus =
    when (projection.thread.status) {
      // Stopping still reads as in progress here, although turnEndOf ends such a turn as
      // CANCELLED.
      com.intellij.air.shared.session.core.models.SessionStatus.Running,
      com.intellij.air.shared.session.core.models.SessionStatus.Stopping,
      com.intellij.air.shared.session.core.models.SessionStatus.Preparing,
      com.intellij.air.shared.session.core.models.SessionStatus.Starting -> SessionStatus.IN_PROGRESS
      com.intellij.air.shared.session.core.models.SessionStatus.Failed -> SessionStatus.ERROR
      // Settled states, Disconnected included, are IDLE unless the newest settled turn failed.
      com.intellij.air.shared.session.core.models.SessionStatus.Completed,
      com.intellij.air.shared.session.core.models.SessionStatus.Cancelled,
      com.intellij.air.shared.session.core.models.SessionStatus.Disconnected -> idleOrFailed(projection)
      // These states can still hold an open turn, which then reads as in progress.
      com.intellij.air.shared.session.core.models.SessionStatus.Draft,
      com.intellij.air.shared.session.core.models.SessionStatus.WaitingForUser,
      com.intellij.air.shared.session.core.models.SessionStatus.Paused ->
        if (hasActiveTurn(projection)) SessionStatus.IN_PROGRESS else idleOrFailed(projection)
    }

  /**
   * A settled session reads as ERROR when its newest settled turn failed.
   */
  private fun idleOrFailed(projection: SessionProjection): SessionStatus =
    if (AirAhpTranscriptMapping().newestSettledTurnFailed(projection)) SessionStatus.ERROR else SessionStatus.IDLE

  /**
   * An open turn is detected by its entries being present at all.
   */
  private fun hasActiveTurn(projection: SessionProjection): Boolean =
    AirAhpTranscriptMapping().activeTurnEntriesOf(projection) != null

  /** The terminal turn state for a session that settled in [status]. */
  fun turnEndOf(status: com.intellij.air.shared.session.core.models.SessionStatus): TurnState = when (status) {
    // A session stopped while stopping ends its turn as cancelled, not complete.
    com.intellij.air.shared.session.core.models.SessionStatus.Cancelled, com.intellij.air.shared.session.core.models.SessionStatus.Stopping -> TurnState.CANCELLED
    // Only Failed yields ERROR; every other status, running ones included, ends as COMPLETE.
    com.intellij.air.shared.session.core.models.SessionStatus.Failed -> TurnState.ERROR
    else -> TurnState.COMPLETE
  }
}
