/*
 * Caches file fingerprints by absolute normalized path, so repeated builds can reuse an entry that
 * readFileFingerprint returns unchanged. Any exception in a build yields null.
 */
package com.intellij.air.backend.session.api

import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentSessionFileFingerprintCache(
  private val generationSampler: AgentSessionFileGenerationSampler = DefaultFileGenerationSampler,
) {
  /**
   * Insertion-ordered, so the first iterator entry is the oldest path and the map stays at 64
   * entries or fewer.
   */
  private val entriesByPath = LinkedHashMap<Path, CachedFileFingerprint>()

  fun build(path: Path): AgentSessionFileFingerprint? = runCatching {
    val normalizedPath = path.toAbsolutePath().normalize()
    val cached = entriesByPath[normalizedPath]
    val current = readFileFingerprint(path = path, cached = cached, generationSampler = generationSampler)
    when {
      current == null -> {
        entriesByPath.remove(normalizedPath)
        null
      }
      current === cached -> current.fingerprint
      else -> {
        // Evict the oldest entry before adding a new path to a full cache
        if (cached == null && entriesByPath.size >= 64) {
          val iterator = entriesByPath.entries.iterator()
          iterator.next()
          iterator.remove()
        }
        // Replacing an existing key keeps its original position, so eviction follows first
        // insertion rather than last update.
        entriesByPath[current.normalizedPath] = current
        current.fingerprint
      }
    }
  }.getOrNull()

  fun invalidate(path: Path) {
    runCatching { path.toAbsolutePath().normalize() }.getOrNull()?.let(entriesByPath::remove)
  }
}
