/*
 * Holds the stored facts for one agent session: manual title, user color, read state, last open
 * time, changed-file reads and issue links. Each Owned flag defaults to whether its value is
 * present. A caller can still pass a null value with the flag set to true, which keeps a
 * deliberate clear distinct from never set.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import org.jetbrains.annotations.ApiStatus

/**
 * Durable facts kept by [AgentSessionFactsStore].
 *
 * The `*Owned` markers distinguish an absent value from one deliberately set absent.
 */
@ApiStatus.Internal
data class AgentSessionFacts(
  @JvmField val manualTitle: String? = null,
  @JvmField val userColor: AgentThreadUserColor? = null,
  @JvmField val readFacts: AgentSessionReadFacts = AgentSessionReadFacts.NONE,
  @JvmField val lastOpenedAt: Long? = null,
  @JvmField val changedFileReads: Map<String, AgentSessionChangedFileRevision> = emptyMap(),
  @JvmField val manualTitleOwned: Boolean = manualTitle != null,
  @JvmField val userColorOwned: Boolean = userColor != null,
  @JvmField val readFactsOwned: Boolean = !readFacts.isEmpty(),
  @JvmField val issueLinks: List<SessionIssueLink> = emptyList(),
) {
  /**
   * Returns true only when every value is absent and no Owned flag is set. For example, a null
   * manualTitle with manualTitleOwned true is not empty.
   */
  fun isEmpty(): Boolean =
    manualTitle == null &&
    !manualTitleOwned &&
    userColor == null &&
    !userColorOwned &&
    readFacts.isEmpty() &&
    !readFactsOwned &&
    lastOpenedAt == null &&
    changedFileReads.isEmpty() &&
    issueLinks.isEmpty()

  /**
   * Returns the given title unless a manual title is stored, which then takes precedence.
   */
  fun presentedTitle(title: String): String = manualTitle ?: title

  companion object {
    /**
     * All defaults, so isEmpty returns true.
     */
    val NONE: AgentSessionFacts = AgentSessionFacts()
  }
}
