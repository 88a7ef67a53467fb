/*
 * Turns GitHub web URLs into GitHubRegistry values and builds github.com and raw-content URLs back
 * from a registry. Both parsers check the host, match the path against a case-insensitive regex,
 * strip a .git suffix from the repository and normalise paths with cleanRepoPath. The URL builders
 * percent-encode the ref and each path segment.
 */
package com.intellij.aiagentextensions.skills.loader.github

import com.intellij.aiagentextensions.skills.loader.model.GitHubRegistry
import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object GitHubUrlParser {
  /**
   * Returns null for another host, a non-matching path or a blank owner or repository;
   * /o/r.git/tree/dev/skills/ gives repository r, ref dev, root skills, while /o/r gives a null
   * ref and empty root.
   */
  fun parseRegistry(uri: URI): GitHubRegistry? {
    if (!isGitHub(uri)) {
      return null
    }

    val match = REPO_PATH_REGEX.matchEntire(uri.path) ?: return null
    val owner = match.groups["owner"]?.value.orEmpty()
    val repository = match.groups["repository"]?.value.orEmpty().removeSuffix(".git")
    if (owner.isBlank() || repository.isBlank()) {
      return null
    }

    return GitHubRegistry(
      uri = uri,
      owner = owner,
      repository = repository,
      ref = match.groups["ref"]?.value?.takeIf { it.isNotBlank() },
      root = cleanRepoPath(match.groups["root"]?.value.orEmpty()),
    )
  }

  fun parseSkillSource(uri: URI?): GitHubRegistry? {
    if (uri == null || !isGitHub(uri)) {
      return null
    }

    val match = BLOB_PATH_REGEX.matchEntire(uri.path) ?: return null
    val owner = match.groups["owner"]?.value.orEmpty()
    val repository = match.groups["repository"]?.value.orEmpty().removeSuffix(".git")
    if (owner.isBlank() || repository.isBlank()) {
      return null
    }

    val ref = match.groups["ref"]?.value?.takeIf { it.isNotBlank() } ?: return null
    val filePath = cleanRepoPath(match.groups["path"]?.value.orEmpty())
    // The blob URL must point at a SKILL.md file; its directory becomes the registry root
    val root = when {
      filePath == "SKILL.md" -> ""
      filePath.endsWith("/SKILL.md") -> filePath.removeSuffix("/SKILL.md")
      else -> return null
    }
    // A SKILL.md at the repository top level leaves root empty and is rejected;
    // /o/r/blob/main/skills/lint/SKILL.md gives root skills/lint.
    if (root.isBlank()) {
      return null
    }

    return GitHubRegistry(
      uri = uri,
      owner = owner,
      repository = repository,
      ref = ref,
      root = root,
    )
  }

  fun repoUrl(registry: GitHubRegistry, kind: String, ref: String, repoPath: String): String {
    val encodedRef = encodePathSegment(ref)
    val encodedPath = encodeRepoPath(repoPath)
    val base = "$GITHUB_BASE_URL/${registry.owner}/${registry.repository}/$kind/$encodedRef"
    return if (encodedPath.isBlank()) base else "$base/$encodedPath"
  }

  fun rawContentUrl(registry: GitHubRegistry, ref: String, repoPath: String): String {
    val encodedRef = encodePathSegment(ref)
    val encodedPath = encodeRepoPath(repoPath)
    val base = "$GITHUB_RAW_BASE_URL/${registry.owner}/${registry.repository}/$encodedRef"
    return if (encodedPath.isBlank()) base else "$base/$encodedPath"
  }

  internal fun cleanRepoPath(path: String): String {
    return path.replace('\\', '/').trim('/')
  }

  private fun encodeRepoPath(path: String): String {
    // Empty segments are dropped, so a//b encodes as a/b.
    return cleanRepoPath(path).split('/').filter { it.isNotBlank() }.joinToString("/") { encodePathSegment(it) }
  }

  private fun encodePathSegment(value: String): String {
    // URLEncoder writes spaces as + and a literal + as %2B, so this replacement only affects
    // spaces; a slash becomes %2F.
    return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20")
  }

  private fun isGitHub(uri: URI): Boolean {
    val host = uri.host?.removePrefix("www.")?.lowercase()
    return host == GITHUB_HOST
  }

  private val REPO_PATH_REGEX =
    Regex("^/(?<owner>[^/]+)/(?<repository>[^/]+)(?:/tree/(?<ref>[^/]+)(?:/(?<root>.*))?)?/?$", RegexOption.IGNORE_CASE)
  private val BLOB_PATH_REGEX =
    Regex("^/(?<owner>[^/]+)/(?<repository>[^/]+)/blob/(?<ref>[^/]+)/(?<path>.+)$", RegexOption.IGNORE_CASE)

  const val GITHUB_HOST: String = "github.com"
  const val GITHUB_BASE_URL: String = "https://github.com"
  private const val GITHUB_RAW_BASE_URL = "https://raw.githubusercontent.com"
}
