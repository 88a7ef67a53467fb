/*
 * Writes the registry as JSON to the cache path, creating parent directories first. It reports
 * success as a boolean instead of throwing.
 */
package com.intellij.air.acp.runtime.registry

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.writeText

internal suspend fun AcpRegistryFetcher.saveToCache(cachePath: Path, registry: AcpExternalRegistry): Boolean {
  return try {
    Files.createDirectories(cachePath.parent)
    cachePath.writeText(json.encodeToString(AcpExternalRegistry.serializer(), registry))
    logger.debug("Saved registry to cache: $cachePath")
    true
  }
  catch (e: Exception) {
    logger.warn("Failed to save registry to cache", e)
    false
  }
}
