/*
 * Implements the job-state store by parsing jobs/<jobId>/state.json beneath the directory the home
 * provider returns.
 */
package com.intellij.air.backend.claude.threads

import java.nio.file.Path

internal class ClaudeDaemonJobStateReader(
  private val claudeHomeProvider: () -> Path = { claudeHomePath() },
) : ClaudeDaemonJobStateStore {
  override fun read(jobId: String): ClaudeDaemonJobState? {
    // An id that fails the job-id pattern yields null before any path is built.
    if (!jobId.matches(CLAUDE_DAEMON_JOB_ID_REGEX)) return null
    val path = claudeHomeProvider().resolve("jobs").resolve(jobId).resolve("state.json")
    return parseClaudeDaemonJobState(path)
  }
}
