/*
 * Supplies extra log directories for upload by splitting the session folders under the log root
 * into those tied to the connected host and all others. getAdditionalLogFiles works out the roots,
 * asks the host over its protocol for fingerprints (waiting at most 10 seconds), reads each
 * session folder's stored fingerprints and sorts the folder with hasMatchingFp. Any exception is
 * logged and yields an empty list.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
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
    val ssMatcher = SS.toRegex()
    val logDirectory = PathManager.getLogDir()

    // If the log directory's own name matches the session pattern, it is itself a session and its
    // parent holds all sessions; otherwise the log directory is the root and no current session is
    // known.
    val (ssRoot, mainRoot) = when {
      // the log directory is either a session directory or the root of all sessions
      ssMatcher.matches(logDirectory.name) -> Pair(logDirectory, logDirectory.parent)
      else -> Pair(null, logDirectory)
    }

    try {
      val allSessions = mainRoot.listDirectoryEntries()
      if (allSessions.isEmpty()) return emptyList()

      // Null when there is no project or the host does not answer in time, so the name-based
      // fallback below decides what counts as matching.
      val hostFingerprints = project?.let { proj ->
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            getProtocol(proj).codeWithMeDiagnosticsModel
              .getFingerprints.startSuspending(Unit)
          }
        }
      }?.fingerprints

      val matchingSessions = mutableListOf<Path>()
      val otherSessions = mutableListOf<Path>()

      for (directory in allSessions) {
        if (!directory.isDirectory()) continue
        // Non-directories and names that fail the pattern are skipped and land in neither list.
        if (!directory.name.matches(ssMatcher)) continue

        val fingerprintsPath = directory.resolve(FingerprintJsonManager.SESSIONS_JSON)

        var allFingerprints = emptyList<Fingerprint>()
        // A folder without the fingerprint file keeps an empty list, which can never match by
        // fingerprint.
        if (fingerprintsPath.exists()) {
          allFingerprints = FingerprintJsonManager().getFingerprints(fingerprintsPath, false)
        }

        if (hasMatchingFp(allFingerprints, hostFingerprints)) {
          matchingSessions.add(directory)
        }
        else {
          // without host fingerprints only the current log session counts as matching
          if (hostFingerprints == null && directory.name == ssRoot?.name) {
              matchingSessions.add(directory)
            } else {
              otherSessions.add(directory)
            }
        }
      }

      val currentSession = LogProvider.LogsEntry(TX, matchingSessions)
      val previousSessions = LogProvider.LogsEntry(TY, otherSessions)

      // Always two entries, with matching sessions first, even when either list is empty.
      return listOf(currentSession, previousSessions)
    }
    catch (e: Exception) {
      LOG.error(TZ, e)
      return emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean {
    // With a null or empty host list, no session can match by fingerprint.
    if (hostFingerprints.isNullOrEmpty()) return false

    return clientFingerprints.any { fingerprint ->
      hostFingerprints.contains(fingerprint.fingerprint)
    }
  }

  companion object {
    private val SS = "sS8B25VUmqE9hzkxSlJQM5MidbEM8O5QhAvpXKFjHX8Q".s
  }
}
