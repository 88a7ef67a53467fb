/*
 * Decides whether a remote URL points at the project's Git remote by comparing both in normalized
 * form.
 */
package com.intellij.air.acp.cloud

internal class AirCloudSessionRemoteMatcher private constructor(
  private val normalizedProjectRemote: String,
) {
  companion object {
    /**
     * Returns null when the project URL fails to normalize, so no matcher exists without a usable
     * project remote.
     */
    fun create(projectRemoteUrl: String): AirCloudSessionRemoteMatcher? {
      val normalizedRemote = normalizeGitRemoteUrl(projectRemoteUrl) ?: return null
      return AirCloudSessionRemoteMatcher(normalizedRemote)
    }
  }

  fun matches(remoteUrl: String?): Boolean {
    // A null normalization result gives false, because the stored project remote is never null.
    return normalizeGitRemoteUrl(remoteUrl) == normalizedProjectRemote
  }
}
