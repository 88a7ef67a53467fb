/*
 * Pairs a project directory's airPath string with a file system Path.
 */
package com.intellij.air.backend.claude.threads

import java.nio.file.Path
import kotlin.jvm.JvmField

internal class ClaudeHookProjectDirectory(
  @JvmField val airPath: String,
  @JvmField val path: Path,
)
