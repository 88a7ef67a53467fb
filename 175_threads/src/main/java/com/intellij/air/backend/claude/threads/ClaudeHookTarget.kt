package com.intellij.air.backend.claude.threads

import com.intellij.util.system.OS

import java.nio.file.Path

/**
 * Where hook payloads are delivered: an HTTP endpoint or a command invocation.
 */
sealed interface ClaudeHookTarget {
  class Http(val endpoint: String) : ClaudeHookTarget

  /**
   * Both paths must be given. Only noShell has a default, fixed at construction.
   */
  class Command(
    val binary: Path,
    val portFile: Path,
    /** Defaults to `true` on Windows. */
    val noShell: Boolean = OS.CURRENT == OS.Windows,
  ) : ClaudeHookTarget
}
