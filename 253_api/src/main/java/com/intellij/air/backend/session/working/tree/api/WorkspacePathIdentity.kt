/*
 * Turns workspace path strings into parsed, normalized paths, resolves real paths, and detects
 * whether the file system is case sensitive, memoizing each result in a process-wide cache.
 * Spellings map to a normalized path plus its forward-slash form in a bounded concurrent map.
 * Real-path lookups go through a shared directory cache, and when a path itself cannot be resolved
 * they fall back to resolving its nearest existing ancestor. resolveRealDirectory and
 * resolveParentAliases recurse into each other through that cache. The test hook clears all three
 * caches.
 */
package com.intellij.air.backend.session.working.tree.api

import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileAttributes
import com.intellij.openapi.util.io.FileSystemUtil
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
@TestOnly
public fun resetWorkspacePathIdentityCachesForTests() {
  normalizedWorkspacePathsBySpelling.clear()
  workspaceRealDirectoryCache.invalidate()
  workspaceFileSystemCaseSensitivityByPath.clear()
}

@ApiStatus.Internal
public fun parseNormalizedWorkspacePath(path: String): Path? {
  return cachedWorkspacePath(path).normalizedPath
}

@ApiStatus.Internal
public fun normalizeWorkspacePathSeparators(path: String): String {
  // An unparseable spelling comes back unchanged.
  return cachedWorkspacePath(path).pathWithNormalizedSeparators ?: path
}

private fun cachedWorkspacePath(path: String): NormalizedPath {
  normalizedWorkspacePathsBySpelling[path]?.let { cached ->
    return cached
  }
  val parsed = parseAirPathOrNull(path)
  val normalized = NormalizedPath(
    normalizedPath = parsed?.normalize(),
    pathWithNormalizedSeparators = parsed?.invariantSeparatorsPathString,
  )
  if (normalizedWorkspacePathsBySpelling.size >= MAX_CACHED_NORMALIZED_PATHS) {
    // Keeps the spelling cache bounded by dropping all entries once it is full.
    normalizedWorkspacePathsBySpelling.clear()
  }
  // putIfAbsent returns whichever entry another thread stored first, so concurrent callers share
  // one instance; unparseable spellings are cached too, with null fields, so they are not parsed
  // again.
  return normalizedWorkspacePathsBySpelling.putIfAbsent(path, normalized) ?: normalized
}

@ApiStatus.Internal
public fun resolveWorkspaceRealPath(path: Path, fresh: Boolean = false): Path? {
  // Normalizing first means spellings that differ only in `.` or `..` segments reach the cache in
  // one form.
  val normalized = path.normalize()
  return resolveRealDirectory(normalized, fresh)
}

@ApiStatus.Internal
@TestOnly
public fun resolveWorkspaceRealPathForTests(path: Path, resolver: (Path) -> Path?): Path? {
  val normalized = path.normalize()
  return workspaceRealDirectoryCache.resolve(normalized, fresh = false, resolver = resolver)
}

@ApiStatus.Internal
public fun invalidateWorkspacePathResolutionCache() {
  workspaceRealDirectoryCache.invalidate()
}

@ApiStatus.Internal
public fun resolveWorkspaceFileSystemCaseSensitivity(path: String): Boolean {
  val parsed = parseNormalizedWorkspacePath(path)
  val cacheKey = parsed?.invariantSeparatorsPathString ?: path
  // Results stay cached until the test reset. Unparseable paths and any error while reading the
  // parent's attributes fall back to the platform default.
  return workspaceFileSystemCaseSensitivityByPath.computeIfAbsent(cacheKey) {
    runCatching {
      parsed?.let(FileSystemUtil::readParentCaseSensitivity)
    }.getOrNull().let { sensitivity ->
      when (sensitivity) {
        FileAttributes.CaseSensitivity.SENSITIVE -> true
        FileAttributes.CaseSensitivity.INSENSITIVE -> false
        else -> SystemInfo.isFileSystemCaseSensitive
      }
    }
  }
}

private const val MAX_CACHED_NORMALIZED_PATHS: Int = 4_096
private val workspaceFileSystemCaseSensitivityByPath: ConcurrentHashMap<String, Boolean> =
  ConcurrentHashMap()
private val normalizedWorkspacePathsBySpelling: ConcurrentHashMap<String, NormalizedPath> =
  ConcurrentHashMap()

internal val WORKSPACE_REAL_DIRECTORY_TTL: Duration = 10.toDuration(DurationUnit.SECONDS)
private const val MAX_CACHED_REAL_DIRECTORIES: Int = 1_024
private val workspaceRealDirectoryCache: WorkspaceRealDirectoryCache =
  WorkspaceRealDirectoryCache()

/**
 * Any failure of toRealPath, such as a missing file, yields null instead of throwing.
 */
private fun Path.toRealPathOrNull(): Path? =
  runCatching { toRealPath().normalize() }.getOrNull()

private fun resolveRealDirectory(directory: Path, fresh: Boolean): Path? {
  // The fallback always passes fresh = false, so only this top-level lookup honours the caller's
  // fresh flag.
  return workspaceRealDirectoryCache.resolve(
    directory = directory,
    fresh = fresh,
    resolver = { directory -> directory.toRealPathOrNull() ?: directory.resolveParentAliases(fresh = false) },
  )
}

private fun Path.resolveParentAliases(fresh: Boolean): Path? {
  // The path may not exist yet: resolve the nearest existing ancestor and re-append the missing
  // segments, so existing parent aliases such as macOS `/etc` still resolve.
  val suffix = ArrayDeque<Path>()
  // A root path has no parent and cannot be resolved this way.
  val parent = parent ?: return null
  var existingAncestor = parent
  fileName?.let { suffix.addFirst(it) }
  // For `/etc/new/a.txt` where only `/etc` exists, the suffix collects `new` and `a.txt` in that
  // order, and `/etc` becomes the ancestor.
  while (!Files.exists(existingAncestor)) {
    existingAncestor.fileName?.let { suffix.addFirst(it) }
    existingAncestor = existingAncestor.parent ?: return null
  }
  // This goes back through the cache, so ancestors are memoized like any directory. Appending the
  // suffix then gives, for example, `/private/etc/new/a.txt`.
  var resolved = resolveRealDirectory(existingAncestor, fresh) ?: return null
  for (segment in suffix) {
    resolved = resolved.resolve(segment)
  }
  return resolved.normalize()
}
