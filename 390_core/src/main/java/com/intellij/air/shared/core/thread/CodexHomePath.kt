/*
 * Resolves a Codex home directory, preferring the CODEX_HOME environment value over a default
 * under the user home.
 */
package com.intellij.air.shared.core.thread

import com.intellij.util.SystemProperties
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val CODEX_HOME_ENVIRONMENT_VARIABLE: String = "CODEX_HOME"

@ApiStatus.Internal
fun codexHomePath(
  binaryName: String,
  environment: Map<String, String> = System.getenv(),
  userHomePath: Path = Path.of(SystemProperties.getUserHome()),
): Path {
  // Blank or whitespace-only values count as unset, so the fallback applies.
  val configuredCodexHome = environment[CODEX_HOME_ENVIRONMENT_VARIABLE]?.takeIf { it.isNotBlank() }
  if (configuredCodexHome != null) {
    return Path.of(configuredCodexHome)
  }

  // For example, binaryName "codex" gives userHome/.codex.
  return userHomePath.resolve(".$binaryName")
}
