/*
 * Collects issue links from a prompt or other text, first GitHub URLs found directly and then the
 * project's issue navigation matches. Links are keyed by URL, so the first link seen for a URL is
 * kept. Scanning stops at MAX_SCANNED_CHARS, and navigation matching runs only for a project that
 * is not disposed.
 */
package com.intellij.air.shared.session.vcs

import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.session.SessionIssueLinkKind
import com.intellij.air.shared.session.SessionIssueLinkSource
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus.Internal

@Internal
object SessionIssueLinkDetector {
  fun detect(
    text: CharSequence,
    project: Project?,
    source: SessionIssueLinkSource = SessionIssueLinkSource.USER_PROMPT,
  ): List<SessionIssueLink> {
    if (text.isBlank()) return emptyList()

    // Only the first 65,536 characters are searched, so a link that starts past that offset, or
    // straddles it, is not found.
    val scanned = if (text.length > MAX_SCANNED_CHARS) text.subSequence(0, MAX_SCANNED_CHARS) else text
    // The insertion-ordered map keeps GitHub URL hits first, and putIfAbsent ignores any later
    // link with the same URL.
    val links = linkedMapOf<String, SessionIssueLink>()

    for (match in findGitHubIssueUrls(scanned)) {
      links.putIfAbsent(
        match.url,
        SessionIssueLink(
          url = match.url,
          key = match.coordinates.key,
          kind = match.kind,
          coordinates = match.coordinates,
          source = source,
        ),
      )
    }

    if (project != null && !project.isDisposed) {
      for (match in IssueNavigationLinkDetector.findInText(scanned, project)) {
        val link = match.toSessionIssueLink(source) ?: continue
        links.putIfAbsent(link.url, link)
      }
    }

    return links.values.toList()
  }

  const val MAX_SCANNED_CHARS = 64 * 1024

  private fun AirIssueNavigationMatch.toSessionIssueLink(source: SessionIssueLinkSource): SessionIssueLink? {
    // A blank target URL or blank matched text drops the match.
    val url = targetUrl.trim().ifEmpty { return null }
    val key = text.trim().ifEmpty { return null }
    // A navigation target that parses as a GitHub issue URL is normalized and gets coordinates,
    // but its key stays the matched text, for example "#42". Any other URL is kept unchanged with
    // kind EXTERNAL.
    val github = parseGitHubIssueUrl(url)
    return if (github != null) {
      SessionIssueLink(
        url = github.url,
        key = key,
        kind = github.kind,
        coordinates = github.coordinates,
        source = source,
      )
    }
    else {
      SessionIssueLink(
        url = url,
        key = key,
        kind = SessionIssueLinkKind.EXTERNAL,
        coordinates = null,
        source = source,
      )
    }
  }
}
