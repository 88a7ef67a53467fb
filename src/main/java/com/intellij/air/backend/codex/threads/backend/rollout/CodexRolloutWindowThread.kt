/*
 * File-private record that ties a source of any type to its path, normalized working directory,
 * optional parent thread id, window metadata and thread id.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import java.nio.file.Path

private data class CodexRolloutWindowThread<T>(
  @JvmField val source: T,
  @JvmField val path: Path,
  @JvmField val normalizedCwd: String,
  @JvmField val parentThreadId: String?,
  @JvmField val window: CodexRolloutWindowMetadata,
  @JvmField val threadId: String,
)
