/*
 * Looks up one artifact of a cloud session by path and returns its name, size and download URL, or
 * null when none matches. Each call gets credentials from the supplied suspend function and builds
 * a new spawner client from them.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.api.AirCloudArtifactDownload
import com.intellij.air.acp.api.AirCloudArtifactService

/**
 * Resolves artifacts of a cloud session to their download URLs.
 */
class AirCloudArtifactServiceImpl(
  private val credentials: suspend () -> AirCloudCredentialsSource,
) : AirCloudArtifactService {

  constructor() : this(
    credentials = { AirCloudCredentialsService.getInstanceAsync() },
  )

  override suspend fun find(sessionId: String, path: String): AirCloudArtifactDownload? {
    val source = credentials()
    val client = AirCloudSpawnerClient(source.resolve())
    val artifacts = client.listArtifacts(sessionId)
    val match = cloudArtifactOf(path, artifacts)
    if (match == null) {
      LOG.info("No artifact of the cloud session $sessionId holds $path. The session has ${artifacts.size} artifact(s).")
      return null
    }

    // The URL is requested only after a match is found, and it uses the artifact's name rather
    // than the queried path.
    val downloadUrl = client.artifactDownloadUrl(sessionId, match.name)
    return AirCloudArtifactDownload(name = match.name, sizeBytes = match.sizeBytes, downloadUrl = downloadUrl)
  }
}
