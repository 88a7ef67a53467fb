/*
 * Holds one listed session's id, working directory, optional title, update time and extra
 * directories.
 */
package com.intellij.air.acp

internal data class AcpListedSession(
  val sessionId: String,
  val cwd: String,
  val title: String?,
  val updatedAtMs: Long?,
  val additionalDirectories: List<String>,
)
