/*
 * Collects the issue links of the given rendered session rows, skipping rows with no session and
 * archived sessions, and keeps one link per URL. gitHubUrls then narrows that list to the URLs of
 * links that carry GitHub data.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.session.SessionIssueLink
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val SESSION_ISSUE_DEMAND_DEBOUNCE: Duration = 500.toDuration(DurationUnit.MILLISECONDS)

internal fun renderedIssueLinks(
  rowIds: Set<SessionRowId>,
  sessions: SessionsSnapshot,
): List<SessionIssueLink> {
  // Keyed by URL so that a link shared by several sessions appears once, in the order it was first
  // met while iterating the row set.
  val links = LinkedHashMap<String, SessionIssueLink>()
  for (rowId in rowIds) {
    val session = sessions.getSession(rowId) ?: continue
    if (session.archived) continue
    for (link in session.issueLinks) {
      // For a duplicate URL, the first link object seen is kept and later ones are ignored.
      links.putIfAbsent(link.url, link)
    }
  }
  return links.values.toList()
}

internal fun gitHubUrls(links: List<SessionIssueLink>): List<String> {
  return links.filter { it.github != null }.map { it.url }
}
