/*
 * Reads and decodes a registry from a local file without touching the cache or the status.
 */
package com.intellij.air.acp.runtime.registry

import java.nio.file.Path
import kotlin.io.path.readText

internal suspend fun AcpRegistryFetcher.loadFromLocalPath(path: Path): AcpExternalRegistry? {
  return try {
    val content = path.readText()
    val registry = json.decodeFromString<AcpExternalRegistry>(content)
    logger.info("Loaded registry from local path: ${registry.agents.size} agents")
    registry
  }
  catch (e: Exception) {
    // Even an unreadable or missing file is recorded as an invalid payload.
    lastRefreshFailureReason = AcpRegistryRefreshFailureReason.INVALID_PAYLOAD
    logger.warn("Failed to load registry from local path: $path", e)
    null
  }
}
