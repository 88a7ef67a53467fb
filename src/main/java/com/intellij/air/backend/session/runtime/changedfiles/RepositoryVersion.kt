package com.intellij.air.backend.session.runtime.changedfiles

/** A repository's current version: its HEAD commit and the base recorded for each changed path. */
private class RepositoryVersion(val head: String?, val basesByPath: Map<String, String?>) {

  /**
   * Whether this version differs from [previous]: HEAD moved or any path present in both versions has a different
   * base. Paths listed in only one version are ignored.
   */
  fun movedFrom(previous: RepositoryVersion): Boolean {
    // A HEAD change alone counts as moved, including null to non-null.
    if (head != previous.head) return true
    // A path with a null base on both sides compares equal.
    return basesByPath.any { (path, base) -> path in previous.basesByPath && previous.basesByPath[path] != base }
  }
}
