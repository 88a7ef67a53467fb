package com.intellij.air.backend.session.working.tree.git

private const val MAX_CHECKED_PATHS = 256

/**
 * What a single change means for the ignored-path cache (see [ChangeEffect] for the cases).
 *
 * @param path the changed path
 * @param ignored the ignored entries currently cached, `/`-separated, directories keeping their trailing `/`
 * @param reportedByStatus whether `git status` already reported the path
 * @param exists whether the path is still present on disk after the change
 */
private fun changeEffect(
  path: String,
  ignored: List<String>,
  reportedByStatus: (String) -> Boolean,
  exists: (String) -> Boolean,
): ChangeEffect {
  // `.gitignore` is covered even when ignored itself — its pattern would be stale in the cache
  if (isGitIgnore(path)) return ChangeEffect.ALL
  // The trailing `/` is stripped so a cached `build/` covers the path `build/out/a.txt`.
  val holder = ignored.firstOrNull { path.isAtOrBelow(it.removeSuffix("/")) }?.removeSuffix("/")
  return when {
    // a known ignored entry above the path settles the answer without spawning git
    holder != null && holder != path -> ChangeEffect.NONE
    !exists(path) -> ChangeEffect.GONE
    // Only a path that no cached entry covers and that status did not report needs Git.
    holder == null && !reportedByStatus(path) -> ChangeEffect.CHECK
    else -> ChangeEffect.NONE
  }
}

/**
 * Drops every [cached] entry at or below one of [checkedPaths] or of the [found] entries, then
 * appends the [found] entries, keeping the rest.
 */
private fun merged(
  cached: List<String>,
  checkedPaths: Collection<String>,
  found: List<String>,
): List<String> {
  // Example: cached `[a/b, c/]`, checked `[a]`, found `[c/]` gives `[c/]`, so a refreshed entry is
  // never duplicated.
  val replaced = checkedPaths + found.map { it.removeSuffix("/") }
  return cached
    .filterNot { entry -> replaced.any { entry.removeSuffix("/").isAtOrBelow(it) } }
    .plus(found)
}

/** Whether the path names a `.gitignore` file, at any depth. */
private fun isGitIgnore(path: String): Boolean = path.substringAfterLast('/') == ".gitignore"

/** This path is the [root] itself or lies beneath it — plain prefix matching, no glob. */
private fun String.isAtOrBelow(root: String): Boolean = this == root || startsWith("$root/")
