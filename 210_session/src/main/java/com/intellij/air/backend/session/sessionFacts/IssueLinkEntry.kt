/*
 * Holds the serializable stored form of a session issue link, with every field nullable and the
 * kind and source kept as enum names. link() turns an entry back into a SessionIssueLink and
 * returns null when the url or key is missing or blank, or the kind name is unknown.
 */
package com.intellij.air.backend.session.sessionFacts

import com.intellij.air.shared.session.GitHubIssueCoordinates
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.session.SessionIssueLinkKind
import com.intellij.air.shared.session.SessionIssueLinkSource
import kotlinx.serialization.Serializable

@Serializable
private data class IssueLinkEntry(
  val url: String? = null,
  val key: String? = null,
  val kind: String? = null,
  val owner: String? = null,
  val repository: String? = null,
  val number: Int? = null,
  val source: String? = null,
) {
  fun link(): SessionIssueLink? {
    val storedUrl = url?.takeIf { it.isNotBlank() } ?: return null
    val storedKey = key?.takeIf { it.isNotBlank() } ?: return null
    // The kind must match an enum name exactly, so a null, misspelled or differently cased kind
    // drops the whole entry.
    val storedKind = SessionIssueLinkKind.entries.firstOrNull { it.name == kind } ?: return null
    val coordinates = when (storedKind) {
      SessionIssueLinkKind.GITHUB_ISSUE, SessionIssueLinkKind.GITHUB_PULL_REQUEST -> {
        // A GitHub link without complete coordinates is dropped.
        GitHubIssueCoordinates.ofOrNull(owner, repository, number) ?: return null
      }
      // External links get no GitHub coordinates, even when owner, repository and number are
      // stored.
      SessionIssueLinkKind.EXTERNAL -> null
    }
    // A missing or unknown source does not drop the link and falls back to USER_PROMPT.
    return SessionIssueLink(
      url = storedUrl,
      key = storedKey,
      kind = storedKind,
      github = coordinates,
      source = SessionIssueLinkSource.entries.firstOrNull { it.name == source }
               ?: SessionIssueLinkSource.USER_PROMPT,
    )
  }
}
