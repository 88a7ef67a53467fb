/*
 * Checks GitHub owner and repository names, and appends issue links whose URLs are not already
 * present.
 */
@file:JvmName("SessionIssueLinkKt")

package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

/** GitHub owner and repository segments: A-Z, a-z, 0-9, hyphen, underscore, or period, up to 100 characters. */
@ApiStatus.Internal
val GITHUB_NAME_PATTERN: Regex = Regex("[A-Za-z0-9_.-]{1,100}")

/**
 * Rejects the dot-only names that the pattern would otherwise accept.
 */
internal fun String.isGitHubName(): Boolean =
  matches(GITHUB_NAME_PATTERN) && this != "." && this != ".."

@ApiStatus.Internal
fun List<SessionIssueLink>.withIssueLinks(added: List<SessionIssueLink>): List<SessionIssueLink> {
  if (added.isEmpty()) return this
  val urls = mapTo(HashSet()) { it.url }
  var result: MutableList<SessionIssueLink>? = null
  for (link in added) {
    // The receiver is copied only on the first unseen URL, so a batch of only duplicates returns
    // this unchanged.
    if (urls.add(link.url)) (result ?: ArrayList(this).also { result = it }).add(link)
  }
  return result ?: this
}
