/*
 * Matches text against the project's configured issue navigation links, either finding every
 * occurrence in free text or testing whether a whole token is one issue reference. Both paths read
 * links through getConfiguration, which returns null for a disposed project.
 */
package com.intellij.air.shared.session.vcs

import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.IssueNavigationConfiguration
import org.jetbrains.annotations.ApiStatus.Internal

@Internal
object IssueNavigationLinkDetector {
  fun findInText(text: CharSequence, project: Project): List<AirIssueNavigationMatch> {
    if (text.isEmpty()) return emptyList()
    val configuration = getConfiguration(project) ?: return emptyList()
    val links = configuration.links
    if (links.isEmpty()) return emptyList()

    // Matches from all links collect in one list, and sort then puts them in LinkMatch's natural
    // order.
    val matches = mutableListOf<IssueNavigationConfiguration.LinkMatch>()
    for (link in links) {
      IssueNavigationConfiguration.findIssueLinkMatches(text, link, matches)
    }
    if (matches.isEmpty()) return emptyList()
    matches.sort()

    // The half-open TextRange becomes an inclusive IntRange through until, so offsets 4 and 9 give
    // range 4..8 and five characters of text.
    return matches.map { match ->
      AirIssueNavigationMatch(
        range = match.range.startOffset until match.range.endOffset,
        text = text.subSequence(match.range.startOffset, match.range.endOffset).toString(),
        targetUrl = match.targetUrl,
      )
    }
  }

  fun detectCode(content: String, project: Project): AirIssueNavigationMatch? {
    if (content.isEmpty()) {
      return null
    }
    // Only a single token without whitespace can be a code, so "ABC-1 fix" returns null without
    // reading any links.
    if (content.any { it.isWhitespace() }) {
      return null
    }

    val links = getConfiguration(project)?.links ?: return null
    if (links.isEmpty()) {
      return null
    }

    for (link in links) {
      val issuePattern = link.issuePattern ?: continue
      val matcher = issuePattern.matcher(content)
      // matches() requires the whole content to fit the pattern. replaceFirst then substitutes the
      // groups into linkRegexp, and because the whole content matched, the result is the link URL
      // alone.
      if (!matcher.matches()) {
        continue
      }
      val targetUrl = try {
        issuePattern.matcher(content).replaceFirst(link.linkRegexp)
      }
      catch (_: Exception) {
        null
      }
      if (targetUrl != null) {
        return AirIssueNavigationMatch(range = 0..content.lastIndex, text = content, targetUrl = targetUrl)
      }
    }
    return null
  }

  private fun getConfiguration(project: Project): IssueNavigationConfiguration? {
    if (project.isDisposed) return null
    return IssueNavigationConfiguration.getInstance(project)
  }
}
