package com.intellij.air.backend.claude.threads

import java.nio.file.Path

/**
 * Captures which files remain on disk for a Claude session.
 * [Unknown] treats every path as retained.
 */
internal sealed interface ClaudeRetainedFiles {
  fun retains(path: Path): Boolean

  /**
   * Unknown on either side makes the result Unknown, since adding to "every path retained" still
   * retains every path; two Known sets are unioned.
   */
  operator fun plus(other: ClaudeRetainedFiles): ClaudeRetainedFiles {
    return when (this) {
      Unknown -> Unknown
      is Known -> when (other) {
        Unknown -> Unknown
        is Known -> Known(paths + other.paths)
      }
    }
  }

  data class Known(val paths: Set<Path>) : ClaudeRetainedFiles {
    override fun retains(path: Path): Boolean {
      // Only the argument is normalized, so stored paths must already be normalized to match.
      return path.normalize() in paths
    }
  }

  data object Unknown : ClaudeRetainedFiles {
    override fun retains(path: Path): Boolean = true
  }

  companion object {
    val NONE: ClaudeRetainedFiles = Known(emptySet())
  }
}
