/*
 * Decides whether a listed session belongs to a request by comparing its normalized cwd with the
 * normalized source path and request cwd. An input that normalizes to null is left out of the
 * accepted set. A session whose cwd normalizes to null never matches.
 */
package com.intellij.air.acp

import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import java.nio.file.Path

class AcpSessionListCwdMatcher private constructor(
  private val acceptedCwds: Set<String>,
) {
  companion object {
    fun create(sourcePath: String, requestCwd: String): AcpSessionListCwdMatcher =
      AcpSessionListCwdMatcher(setOfNotNull(
        normalizeAgentThreadProjectPath(sourcePath),
        normalizeAgentThreadProjectPath(requestCwd),
      ))

    fun create(sourcePath: String, cwd: Path): AcpSessionListCwdMatcher =
      create(sourcePath = sourcePath, requestCwd = cwd.toAcpProcessPathString("ACP session/list cwd"))
  }

  fun matches(session: AcpListedSession): Boolean {
    val normalizedCwd = normalizeAgentThreadProjectPath(session.cwd) ?: return false
    return normalizedCwd in acceptedCwds
  }
}
