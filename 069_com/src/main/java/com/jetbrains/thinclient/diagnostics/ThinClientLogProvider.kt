/*
 * Gathers the thin client's per-session log directories for a logs upload and splits them into two
 * entries. It finds the log root, asks the connected host for its fingerprints over the project's
 * protocol, and reads the fingerprints saved in each session directory's sessions JSON file.
 * Directories that share a fingerprint with the host go into the first entry, and the others go
 * into the second.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.getCodeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val regex = Regex(SESSION_DIR_PATTERN)

    val logDir = PathManager.getLogDir()

    // If the log directory's own name matches the session pattern, it is the current session and
    // its parent holds all sessions; otherwise the log directory itself is the root and there is
    // no current session.
    val currentSessionDir: Path?
    val logsRootDir: Path?

    if (regex.matches(logDir.name)) {
      currentSessionDir = logDir
      logsRootDir = logDir.parent
    }
    else {
      currentSessionDir = null
      logsRootDir = logDir
    }
    try {
      val sessionDirs = logsRootDir!!.listDirectoryEntries()
      if (sessionDirs.isEmpty()) {
        return emptyList()
      }
      // The host query waits at most 10 seconds. A timeout or a null project leaves
      // hostCredentials null, so no directory can match by fingerprint.
      val hostCredentials = if (project != null)
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            val protocol = project.getProtocol()
            getCodeWithMeDiagnosticsModel(protocol).getFingerprints.startSuspending(Unit)
          }
        }
      else null
      val hostFingerprints = hostCredentials?.fingerprints

      val logs = mutableListOf<Path>()
      val oldLogs = mutableListOf<Path>()

      for (sessionDir in sessionDirs) {
        // Plain files, and directories whose names don't match the pattern, are left out of both
        // entries.
        if (!sessionDir.isDirectory()) continue
        if (!regex.matches(sessionDir.name)) continue
        val sessionCredsFile = sessionDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        var clientCredentials: List<Fingerprint> = emptyList()
        if (sessionCredsFile.exists()) {
          // A session without the JSON file keeps an empty fingerprint list, which never matches.
          clientCredentials = FingerprintJsonManager().getFingerprints(sessionCredsFile, false)
        }
        val matches = hasMatchingFp(clientCredentials, hostFingerprints)
        if (!matches) {
          // Without host fingerprints only the current session directory counts as matching.
          if (hostFingerprints == null && sessionDir.name == currentSessionDir?.name) {
            logs.add(sessionDir)
          }
          else {
            oldLogs.add(sessionDir)
          }
        }
        else {
          logs.add(sessionDir)
        }
      }

      val matchingLogs = LogProvider.LogsEntry(
        LOGS_ENTRY_TITLE,
        logs,
      )
      val sessionLogs = LogProvider.LogsEntry(
        OLD_LOGS_ENTRY_TITLE,
        oldLogs,
      )

      return listOf(matchingLogs, sessionLogs)
    }
    catch (e: Exception) {
      // Any exception, including one from listing the root or from the host call, is logged and
      // yields no entries at all.
      LOG.error(COLLECT_ERROR_MESSAGE, e)
      return emptyList()
    }
  }

  /**
   * True only when a client fingerprint string appears in the host list. For example, client [a,
   * b] against host [b] matches, while a null or empty host list always gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }
    if (clientFingerprints.isEmpty()) {
      return false
    }
    for (cfp in clientFingerprints) {
      if (hostFingerprints.contains(cfp.fingerprint)) {
        return true
      }
    }
    return false
  }

  private companion object {
    private const val SESSION_DIR_PATTERN = ""
    private const val LOGS_ENTRY_TITLE = ""
    private const val OLD_LOGS_ENTRY_TITLE = ""
    private const val COLLECT_ERROR_MESSAGE = ""
  }
}
