/*
 * Recognizes GitHub repositories in git remote URLs, and GitHub issue or pull request links in a
 * single URL or in free text. The three remote patterns are tried in turn. Both issue entry points
 * share one conversion step that checks the coordinates and rebuilds a normalized https URL.
 */
package com.intellij.air.shared.session.vcs

import com.intellij.air.shared.session.GitHubIssueCoordinates
import com.intellij.air.shared.session.SessionIssueLinkKind
import org.jetbrains.annotations.ApiStatus.Internal
import kotlin.text.MatchResult
import kotlin.text.Regex

@Internal
fun parseGitHubRepository(remoteUrl: String): GitHubRepository? {
  return arrayOf(
    httpGitHubUrlPattern,
    sshGitHubUrlPattern,
    scpGitHubUrlPattern,
  ).firstNotNullOfOrNull { pattern ->
    val match = pattern.matchEntire(remoteUrl) ?: return@firstNotNullOfOrNull null
    GitHubRepository(owner = match.groupValues[1], repository = match.groupValues[2])
  }
}

@Internal
fun parseGitHubIssueUrl(url: String): GitHubIssueUrl? {
  return gitHubIssueUrlPattern.matchEntire(url.trim())?.toGitHubIssueUrl()
}

@Internal
fun findGitHubIssueUrls(text: CharSequence): List<GitHubIssueUrl> {
  return gitHubIssueUrlInTextPattern.findAll(text).mapNotNull { match -> match.toGitHubIssueUrl() }.toList()
}

private const val GITHUB_HOST_PATTERN = "github\\.com"

private const val NAME = "[A-Za-z0-9_.-]+"

private val httpGitHubUrlPattern = Regex("^https?://(?:[^@/]+@)?$GITHUB_HOST_PATTERN/([^/]+)/([^/]+?)(?:\\.git)?/?$")

private val sshGitHubUrlPattern = Regex("^ssh://(?:[^@/]+@)?$GITHUB_HOST_PATTERN/([^/]+)/([^/]+?)(?:\\.git)?/?$")

/**
 * The scp form has no scheme and separates host and path with a colon, with an optional user part
 * before "@".
 */
private val scpGitHubUrlPattern = Regex("^(?:[^@]+@)?$GITHUB_HOST_PATTERN:([^/]+)/([^/]+?)(?:\\.git)?/?$")

/**
 * The lookbehind rejects a URL glued to a preceding word character or slash. The lookahead rejects
 * "issues/12abc" and any number longer than nine digits, so the number always fits an Int.
 */
private val gitHubIssueUrlInTextPattern = Regex(
  "(?<![\\w/])https?://(?:www\\.)?$GITHUB_HOST_PATTERN/($NAME)/($NAME)/(issues|pull)/(\\d{1,9})(?![\\w])",
)

/**
 * Unlike the text pattern, this one allows a trailing path, query or fragment after the number,
 * and that part is left out of the result.
 */
private val gitHubIssueUrlPattern = Regex(
  "^https?://(?:www\\.)?$GITHUB_HOST_PATTERN/($NAME)/($NAME)/(issues|pull)/(\\d{1,9})(?:[/?#].*)?$",
)

private fun MatchResult.toGitHubIssueUrl(): GitHubIssueUrl? {
  // The four capture groups are, in order: owner, repository, "issues" or "pull", and the number.
  val (owner, repository, segment, numberText) = destructured
  // A null from ofOrNull drops the match, and findGitHubIssueUrls then skips it.
  val coordinates = GitHubIssueCoordinates.ofOrNull(owner, repository, numberText.toIntOrNull()) ?: return null
  val kind = when (segment) {
    "pull" -> SessionIssueLinkKind.GITHUB_PULL_REQUEST
    else -> SessionIssueLinkKind.GITHUB_ISSUE
  }
  // The URL is rebuilt from the coordinates and the captured segment, so http, www and anything
  // after the number never appear in it.
  return GitHubIssueUrl(
    url = "https://github.com/${coordinates.owner}/${coordinates.repository}/$segment/${coordinates.number}",
    kind = kind,
    coordinates = coordinates,
  )
}
