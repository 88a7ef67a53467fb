package com.intellij.air.shared.session.view.gui

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.jetbrains.annotations.ApiStatus

private const val GITHUB_HOST_PATTERN = "github\\.com"

private val httpGitHubUrlPattern = Regex("^https?://(?:[^@/]+@)?$GITHUB_HOST_PATTERN/([^/]+)/([^/]+?)(?:\\.git)?/?$")

private val sshGitHubUrlPattern = Regex("^ssh://(?:[^@/]+@)?$GITHUB_HOST_PATTERN/([^/]+)/([^/]+?)(?:\\.git)?/?$")

private val scpGitHubUrlPattern = Regex("^(?:[^@]+@)?$GITHUB_HOST_PATTERN:([^/]+)/([^/]+?)(?:\\.git)?/?$")

@ApiStatus.Internal
fun buildResultsBranchPullRequestUrl(
  repositoryUrl: String,
  baseBranch: String?,
  headBranch: String,
): String? {
  val repository = parseGitHubRepository(repositoryUrl) ?: return null
  // With a base branch the range is base...head, e.g. main...feat/x; without one only the head is
  // used.
  val targetRange = baseBranch
    ?.let { "${encodeBranchPath(it)}...${encodeBranchPath(headBranch)}" }
    ?: encodeBranchPath(headBranch)
  return "https://github.com/${repository.owner}/${repository.repository}/compare/$targetRange?expand=1"
}

private fun parseGitHubRepository(remoteUrl: String): GitHubRepository? {
  return listOf(httpGitHubUrlPattern, sshGitHubUrlPattern, scpGitHubUrlPattern)
    .firstNotNullOfOrNull { pattern ->
      pattern.matchEntire(remoteUrl)?.groupValues?.let { groups ->
        GitHubRepository(groups[1], groups[2])
      }
    }
}

/**
 * Each segment is encoded separately so slashes stay literal path separators.
 */
private fun encodeBranchPath(branch: String): String {
  return branch.split('/').joinToString("/") { segment ->
    URLEncoder.encode(segment, StandardCharsets.UTF_8)
  }
}

private data class GitHubRepository(
  val owner: String,
  val repository: String,
)
