/*
 * Holds the facts a session source reports for one row and derives two views from them: a snapshot
 * patch, and a presented row that merges in Air-owned facts. Both views take the unread-completion
 * tracking flag from the session origin.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionFacts
import com.intellij.air.backend.session.api.AgentSessionPresentationPatch
import com.intellij.air.backend.session.api.AgentSessionTitleAuthority
import com.intellij.air.backend.session.api.presentReadActivity
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus

/**
 * The facts a session source reports for one row.
 *
 * [toSnapshotPatch] turns them into a snapshot patch, while [presentedWith]
 * adds the Air-owned facts at presentation time.
 */
@ApiStatus.Internal
data class AgentSessionRowSourceFacts(
  val title: String,
  val activity: AgentSessionActivity,
  val updatedAt: Long,
  val activityEvidence: AgentSessionActivityEvidence,
  val activityOccurrence: AgentSessionActivityOccurrence?,
  val stoppedWithError: Boolean,
  val airOwnsActivity: Boolean? = null,
  val sessionOrigin: AgentSessionOrigin,
  val completedTurnEndedAt: Long? = null,
) {
  /**
   * If normalization yields null, the raw title is kept. The patch is marked with SNAPSHOT title
   * authority. The patch leaves out stoppedWithError, so only presented rows carry that flag.
   */
  fun toSnapshotPatch(): AgentSessionPresentationPatch = AgentSessionPresentationPatch(
    title = title.normalizeAgentThreadTitle() ?: title,
    titleAuthority = AgentSessionTitleAuthority.SNAPSHOT,
    activity = activity,
    updatedAt = updatedAt,
    activityEvidence = activityEvidence,
    activityOccurrence = activityOccurrence,
    airOwnsActivity = airOwnsActivity,
    tracksUnreadCompletions = sessionOrigin.tracksUnreadCompletions,
    completedTurnEndedAt = completedTurnEndedAt,
  )

  /**
   * The read activity is decided from the Air-owned read and view states. Its timestamp is the
   * completed turn end, or updatedAt when that is null; for example, a null end with updatedAt
   * 1000 passes 1000. The title, user color and issue links come from the Air-owned facts, and the
   * title is derived from the source title.
   */
  fun presentedWith(airOwned: AgentSessionFacts): AgentSessionPresentedRow = AgentSessionPresentedRow(
    title = airOwned.presentedTitle(title),
    activity = presentReadActivity(
      activity,
      activityOccurrence,
      airOwned.readFacts.readState,
      airOwned.readFacts.viewState,
      completedTurnEndedAt ?: updatedAt,
      sessionOrigin.tracksUnreadCompletions,
    ),
    updatedAt = updatedAt,
    activityEvidence = activityEvidence,
    activityOccurrence = activityOccurrence,
    stoppedWithError = stoppedWithError,
    userColor = airOwned.userColor,
    completedTurnEndedAt = completedTurnEndedAt,
    issueLinks = airOwned.issueLinks,
  )
}
