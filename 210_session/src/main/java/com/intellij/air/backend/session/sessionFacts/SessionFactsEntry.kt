/*
 * Holds one session's stored facts in a serializable form, with a default for every field, and
 * turns them into AgentSessionFacts. The conversion drops blank titles and paths, non-positive
 * timestamps and unknown colour names, and counts a field as owned when its flag is set or a
 * usable value is present.
 */
package com.intellij.air.backend.session.sessionFacts

import com.intellij.air.backend.session.api.AgentSessionFacts
import com.intellij.air.backend.session.api.AgentSessionReadFacts
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.withIssueLinks
import kotlinx.serialization.Serializable

@Serializable
private data class SessionFactsEntry(
  val projectDirectory: String = "",
  @Serializable(with = StoredLocalSessionIdSerializer::class)
  val localSessionId: LocalSessionId? = null,
  val manualTitle: String? = null,
  val userColor: String? = null,
  val read: ReadStateEntry? = null,
  val view: ViewStateEntry? = null,
  val changedAt: Long = 0,
  val lastOpenedAt: Long = 0,
  val manualTitleOwned: Boolean = false,
  val userColorOwned: Boolean = false,
  val readFactsOwned: Boolean = false,
  val readFactsObserved: Boolean = false,
  val issueLinks: List<IssueLinkEntry> = emptyList(),
  val changedFileReads: List<ChangedFileReadEntry> = emptyList(),
) {
  fun facts(): AgentSessionFacts {
    // Names must match enum entries exactly, so an unknown name gives null and leaves
    // userColorOwned to the stored flag.
    val color = userColor?.let { name -> AgentThreadUserColor.entries.firstOrNull { it.name == name } }
    val readFacts = AgentSessionReadFacts(read?.readState(), view?.viewState())
    // Entries with a repeated path keep the last revision in the map. Non-empty read facts count
    // as owned only when not marked observed.
    return AgentSessionFacts(
      manualTitle = manualTitle?.takeIf(String::isNotBlank),
      userColor = color,
      readFacts = readFacts,
      lastOpenedAt = lastOpenedAt.takeIf { it > 0L },
      observedChangedFileReads = changedFileReads
        .mapNotNull { entry -> entry.path.takeIf(String::isNotBlank)?.let { it to entry.revision() } }
        .toMap(),
      manualTitleOwned = manualTitleOwned || !manualTitle.isNullOrBlank(),
      userColorOwned = userColorOwned || color != null,
      readFactsOwned = readFactsOwned || (!readFacts.isEmpty && !readFactsObserved),
      issueLinks = withIssueLinks(emptyList(), issueLinks.mapNotNull(IssueLinkEntry::link)),
    )
  }

}
