/*
 * Reads and decodes a cached registry, logs its age and marks the source Ready with it. A read,
 * decode or timestamp failure returns null and leaves the status and failure reason unchanged.
 */
package com.intellij.air.acp.runtime.registry

import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlin.io.path.readText

internal suspend fun AcpRegistryFetcher.loadFromCache(cachePath: Path, source: AcpRegistrySource): AcpExternalRegistry? {
  return try {
    val content = cachePath.readText()
    val registry = json.decodeFromString<AcpExternalRegistry>(content)

    val cacheAge = System.currentTimeMillis() - Files.getLastModifiedTime(cachePath).toMillis()
    // toHours truncates, so a 90-minute-old cache is logged as 1h.
    val cacheAgeHours = TimeUnit.MILLISECONDS.toHours(cacheAge)
    logger.info("Loaded cached registry (${cacheAgeHours}h old): ${registry.agents.size} agents")

    updateStatus(source, AcpRegistryStatus.Ready(registry))
    registry
  }
  catch (e: Exception) {
    logger.warn("Failed to load cached registry", e)
    null
  }
}
