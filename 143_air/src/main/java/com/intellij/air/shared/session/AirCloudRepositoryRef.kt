/*
 * Parses git remote URLs, in scheme form or scp-like user@host:path form, into a serializable
 * host, organization and repository triple. It returns null when there is no host or fewer than
 * two path segments.
 */
package com.intellij.air.shared.session

import com.intellij.util.io.URLUtil
import java.net.URI
import java.net.URISyntaxException
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Identifies a repository by service host, organization and repository name, parsed from a git remote URL.
 */
@Serializable
@ApiStatus.Internal
data class AirCloudRepositoryRef(
  val serviceHost: String,
  val organization: String,
  val repositoryName: String,
) {
  val displayPath: String get() = "$organization/$repositoryName"

  /** Lower-cased identity used to match a local git repository. */
  val matchKey: String
    get() = "${serviceHost.lowercase()}/${organization.lowercase()}/${repositoryName.lowercase()}"

  companion object {
    fun fromRemoteUrl(remoteUrl: String): AirCloudRepositoryRef? {
      // Slashes are trimmed before and after dropping ".git", so both "repo.git/" and "repo/.git"
      // reduce to "repo".
      val normalized = remoteUrl.trim().trimEnd('/').removeSuffix(".git").trimEnd('/')
      if (normalized.isEmpty()) return null
      val uri = try {
        if (URLUtil.containsScheme(normalized)) {
          URI(normalized)
        }
        else {
          // scp-like "user@host:org/repo"
          val rewritten = normalized.substringAfterLast('@').replaceFirst(":", "/")
          URI("ssh://$rewritten")
        }
      }
      catch (_: URISyntaxException) {
        return null
      }
      val host = uri.host ?: return null
      if (host.isBlank()) return null
      val segments = uri.path?.split('/').orEmpty().filter { it.isNotBlank() }
      if (segments.size < 2) return null
      return AirCloudRepositoryRef(host, segments[segments.size - 2], segments.last())
    }
  }
}
