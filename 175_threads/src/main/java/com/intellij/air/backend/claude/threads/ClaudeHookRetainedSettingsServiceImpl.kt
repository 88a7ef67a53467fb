/*
 * Collects the settings files still retained, joining those recorded for jobs with those passed to
 * air sessions through "--settings". If either source cannot be determined, the whole answer is
 * Unknown.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.airSession.AirSessionCli
import com.intellij.air.backend.airSession.agentArgumentFiles

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClaudeHookRetainedSettingsServiceImpl internal constructor(
  private val jobFiles: ClaudeJobRetainedFiles = ClaudeJobRetainedFiles(),
  private val airSessions: AirSessionCli = AirSessionCli(),
) : ClaudeHookRetainedSettingsService {
  override suspend fun retainedSettingsPaths(): ClaudeRetainedFiles {
    // The job lookup runs on Dispatchers.IO; an Unknown result returns at once without querying
    // sessions.
    val jobPaths = when (val files = withContext(Dispatchers.IO) { jobFiles.retainedSettingsPaths() }) {
      ClaudeRetainedFiles.Unknown -> return ClaudeRetainedFiles.Unknown
      is ClaudeRetainedFiles.Known -> files
    }
    // A null list of session files makes the combined result Unknown.
    val sessionFiles = airSessions.agentArgumentFiles("--settings") ?: return ClaudeRetainedFiles.Unknown
    return jobPaths + ClaudeRetainedFiles.Known(sessionFiles)
  }
}
