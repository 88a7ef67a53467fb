/*
 * Remembers sessions launched from this side and merges the agent's later reported facts with each
 * launched row. recordLaunch stores or refreshes an entry keyed by local identity, together with
 * every workspace it was launched in. reconciledWithLaunch then keeps the launched title until a
 * claim shows its own title, and keeps the launched activity and timestamps unless the claim is
 * strictly newer. One lock guards the map and each entry's mutable claim state, and forget drops
 * an entry.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isTurnInProgress
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentSessionCreatedRows {

  private val lock = Any()
  private val launches = HashMap<LocalSessionIdentity, Launch>()

  fun recordLaunch(workspace: SessionWorkspaceId, row: AgentThread) {
    val session = row.localIdentity
    synchronized(lock) {
      // A repeated launch replaces the row but keeps the collected workspaces, the claim state and
      // sentPrompt from the first launch.
      launches.getOrPut(session) { Launch(row) }.also {
        it.row = row
        it.workspaces += workspace
      }
    }
  }

  fun forget(session: LocalSessionIdentity) {
    synchronized(lock) { launches.remove(session) }
  }

  internal fun keptTurnActivity(
    session: LocalSessionIdentity,
    facts: AgentSessionRowSourceFacts,
    liveTurnEnded: Boolean,
  ): AgentSessionActivity? {
    // Once the live turn has ended, the launched running turn is no longer kept.
    if (liveTurnEnded) return null
    return synchronized(lock) {
      launches[session]?.row
        ?.takeIf { it.keepsTurnOver(facts) }
        ?.activity
    }
  }

  fun sourceRowOf(session: LocalSessionIdentity): AgentThread? = synchronized(lock) { launches[session]?.row }

  internal fun sessionsIn(workspace: SessionWorkspaceId): Set<LocalSessionIdentity> =
    synchronized(lock) { launches.filterValues { workspace in it.workspaces }.keys }

  internal fun claimed(session: LocalSessionIdentity): Boolean =
    synchronized(lock) { launches[session]?.lastClaimedUpdatedAt != null }

  /**
   * Returns null for sessions that were never launched here. Example: with a launched updatedAt of
   * 100 and no claim yet, an observed 100 gives false and 101 gives true.
   */
  fun sourceCaughtUp(observed: AgentThread): Boolean? {
    val positive: Boolean
    synchronized(lock) {
      val launch = launches[observed.localIdentity] ?: return null
      val claimedAt = launch.lastClaimedUpdatedAt
      positive = if (claimedAt != null) {
        claimedAt >= launch.row.updatedAt && launch.claimShowsItsTitle
      } else {
        observed.updatedAt > launch.row.updatedAt
      }
    }
    return positive
  }

  internal fun reconciledWithLaunch(
    session: LocalSessionIdentity,
    claimed: AgentSessionRowSourceFacts,
    listedByAgent: Boolean,
    liveTurnEnded: Boolean = false,
  ): AgentSessionLaunchReconciliation? {
    val (launchedRow, stepped) = synchronized(lock) {
      val launch = launches[session] ?: return null
      launch.lastClaimedUpdatedAt = claimed.updatedAt
      // If the agent does not list the session, its title is accepted. Without a sent prompt, the
      // title counts if the claim is newer or matches. After a prompt, the first claimed title
      // becomes the baseline. For example, launched "New", first claim "Untitled", then "Fix bug"
      // gives false, then true.
      launch.claimShowsItsTitle = if (!listedByAgent) {
        true
      } else if (!launch.sentPrompt) {
        claimed.updatedAt > launch.row.updatedAt || claimed.title == launch.row.title
      } else {
        val baseline = launch.titleBaseline ?: claimed.title.also { launch.titleBaseline = it }
        claimed.title != baseline || baseline == launch.row.title
      }
      launch.row to launch.claimShowsItsTitle
    }
    val reconciledFacts = claimed.copy(
      title = if (stepped) claimed.title else launchedRow.title,
      sessionOrigin = claimed.sessionOrigin.mergedWith(launchedRow.sessionOrigin).mergedWith(AgentSessionOrigin.User),
    )
    // Only a strictly newer claim wins, and it returns no launched row. Otherwise the launched
    // activity and times override, and the row is returned.
    if (claimed.updatedAt > launchedRow.updatedAt) {
      val source = if (!liveTurnEnded && launchedRow.keepsTurnOver(claimed)) {
        reconciledFacts.copy(activity = launchedRow.activity)
      } else reconciledFacts
      return AgentSessionLaunchReconciliation(source, null)
    }
    return AgentSessionLaunchReconciliation(
      reconciledFacts.copy(
        activity = launchedRow.activity,
        updatedAt = launchedRow.updatedAt,
        completedTurnEndedAt = launchedRow.completedTurnEndedAt,
      ),
      launchedRow,
    )
  }

  private class Launch(var row: AgentThread) {

    /**
     * Fixed when the entry is created, so later rows from recordLaunch do not change it.
     */
    val sentPrompt: Boolean = row.lastUserPromptAt != null
    val workspaces = mutableSetOf<SessionWorkspaceId>()

    var lastClaimedUpdatedAt: Long? = null
    var titleBaseline: String? = null
    var claimShowsItsTitle = false
  }
}

// The launched row keeps its own running turn while the claimed facts show no newer finished turn.
private fun AgentThread.keepsTurnOver(claimed: AgentSessionRowSourceFacts): Boolean {
  if (!airOwnsCreatedActivity || !isTurnInProgress(activity)) return false
  if (isTurnInProgress(claimed.activity) || claimed.stoppedWithError) return false
  // Example: prompt at 50 and a claimed turn ending at 40 means an older turn, so the running turn
  // is kept. An end at 60 returns false.
  val turnEnd = claimed.completedTurnEndedAt ?: return true
  return turnEnd < (lastUserPromptAt ?: updatedAt)
}
