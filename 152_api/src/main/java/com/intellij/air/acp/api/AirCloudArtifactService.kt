package com.intellij.air.acp.api

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import org.jetbrains.annotations.ApiStatus

/**
 * Looks up downloadable artifacts of AIR Cloud sessions.
 */
@ApiStatus.Internal
interface AirCloudArtifactService {
  /**
   * Finds an artifact by the [sessionId] and [path]; null when none is found.
   */
  suspend fun find(sessionId: String, path: String): AirCloudArtifactDownload?

  companion object {
    // Suspends while the application-level service loads, so call it from a coroutine; all
    // projects share one instance.
    suspend fun getInstance(): AirCloudArtifactService? =
      ApplicationManager.getApplication().serviceAsync<AirCloudArtifactService>()
  }
}
