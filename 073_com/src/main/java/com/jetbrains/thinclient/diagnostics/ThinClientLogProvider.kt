/*
 * Gathers this client's per-session log folders for log upload and sorts them into two labelled
 * entries: sessions matching the current host connection, and every other session folder. It
 * checks whether the configured log dir is itself a session folder, fetches the host's
 * fingerprints for the project with a time limit, then scans the session-pattern folders beside
 * it. Any exception is logged and an empty list is returned.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.protocol.protocolModel
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

internal class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    try {
      // if the log dir itself is a session folder, the session folders are looked up in its parent
      val logRegex = Regex(decryptString("f75btbksExw76X5JF+1MGA"))
      val logDir = PathManager.getLogDir()
      val sessionLogDir = if (logRegex.matches(logDir.name)) logDir else null
      // When the log dir is itself a session folder, its siblings are scanned through the parent;
      // otherwise its children are scanned and sessionLogDir stays null.
      val logDirForClientInfo = if (sessionLogDir != null) logDir.parent else logDir

      val fingerprints = project?.let {
        runBlockingCancellable {
          // On timeout this yields null, as does a null project, so fingerprints ends up null and
          // the name-based rule below applies.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            project.protocolModel().codeWithMeDiagnosticsModel
              .getFingerprints.startSuspending(Unit)
          }
        }
      }?.fingerprints

      // listFiles gives null if the folder can't be listed; the whole folder is then returned as
      // one unnamed entry.
      val allLogDirs = logDirForClientInfo.toFile().listFiles()
                       // just ignore sessions if there's no way to collect any data from them
                       ?: return listOf(LogProvider.LogsEntry("", listOf(logDirForClientInfo)))

      val satisfyingLogDirs = mutableListOf<Path>()
      val craftySessions = mutableListOf<Path>()

      for (file in allLogDirs) {
        if (!file.isDirectory) continue
        if (!logRegex.matches(file.name)) continue
        val fingerprintFile = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val clientFingerprints = if (fingerprintFile.exists()) {
          FingerprintJsonManager().getFingerprints(
            fingerprintFile.toPath(),
            checkLiveliness = false,
          )
        }
        else {
          // A session folder without a sessions file can never match by fingerprint.
          emptyList()
        }

        val hasMatchingFp = hasMatchingFp(clientFingerprints, fingerprints)
        // if we don't have any set fingeprints, heuristically consider underlying
        // session to be "matching" - if its folder is matching current session
        if (hasMatchingFp || (fingerprints == null && file.name == sessionLogDir?.name)) {
          satisfyingLogDirs += file.toPath()
        }
        else {
          craftySessions += file.toPath()
        }
      }

      val satisfyingDirsEntry = LogProvider.LogsEntry(
        decryptString("EurirvYDCmp3kVdfze+M9A"),
        satisfyingLogDirs
      )
      val craftySessionsDirEntry = LogProvider.LogsEntry(
        decryptString("qAPScgw4tg+L5higksIw/w"),
        craftySessions,
      )

      // Both entries are returned even when one has no folders.
      return listOf(satisfyingDirsEntry, craftySessionsDirEntry)
    }
    catch (e: Exception) {
      LOG.error(decryptString("Hk3oTq9vLc0RbXw7Pz2yVA"), e)
    }
    return listOf()
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // An empty host list counts as no match, never as a match for everything.
    if (hostFingerprints.isNullOrEmpty()) return false
    if (clientFingerprints == null) return false
    return clientFingerprints.any { it.fingerprint in hostFingerprints }
  }

  companion object {
    const val GET_FINGERPRINTS_TIMEOUT = 10
  }
}
