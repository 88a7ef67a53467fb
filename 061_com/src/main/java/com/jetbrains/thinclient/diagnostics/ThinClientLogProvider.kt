/*
 * Supplies extra log folders for log upload by sorting the session log directories under the main
 * log directory into those that belong to the current connection and all the rest.
 * getAdditionalLogFiles first finds the main log directory. When a project is given, it asks the
 * host over the protocol for its session fingerprints, with a timeout. It then compares those
 * fingerprints with each folder's sessions JSON through hasMatchingFp. The result is two named
 * entries, one for matching folders and one for unmatching folders; an exception gives an empty
 * list.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider  {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val logName = Regex("""log-[0-9a-zA-z-+]{28}""")
    val logDir = PathManager.getLogDir();

    var clientSpecificLogDir: Path? = null;
    var mainLogDir: Path;
    // If the current log directory is itself a session folder, its parent holds all the session
    // folders, and this folder is kept for the fallback below.
    if (logName.matches(logDir.name)) {
      clientSpecificLogDir = logDir;
      mainLogDir = clientSpecificLogDir.parent;
    } else {
      mainLogDir = logDir;
    }

    try {
      // With no project there is no connection to ask, so the host fingerprints stay null; a
      // timeout after GET_FINGERPRINTS_TIMEOUT seconds also gives null.
      val fingerprintsFromHost: FingerprintsData? = if (project == null) null else runBlockingCancellable {
        withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
          getProtocol(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
        }
      }
      val fingerpringsFromHostList = fingerprintsFromHost?.fingerprints
      val matchingLogDirs: MutableList<Path> = mutableListOf()
      val unmatchingLogDirs: MutableList<Path> = mutableListOf()

      val mainLogDirAsFile = mainLogDir.toFile()
      // listFiles returns null when the directory can't be listed; then the main directory alone
      // is returned under an empty name.
      val mainLogDirChildren = mainLogDirAsFile.listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(mainLogDir)))
      for (file in mainLogDirChildren) {
        if (!file.isDirectory || !logName.matches(file.name)) continue

        val sessionsJson = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A folder without a sessions file gets an empty list, so it can match only through the
        // fallback below.
        val fingerpringsFromClient = if (sessionsJson.exists()) FingerprintJsonManager().getFingerprints(sessionsJson.toPath(), false) else listOf()
        val matched = hasMatchingFp(fingerpringsFromClient, fingerpringsFromHostList)
        if (matched) {
          matchingLogDirs.add(file.toPath())
        } else {
          if (fingerpringsFromHostList == null && clientSpecificLogDir != null && file.name == clientSpecificLogDir.name) {
            // Failed to get fingerprints from host but we are certain that this is the correct folder
            matchingLogDirs.add(file.toPath())
          } else {
            unmatchingLogDirs.add(file.toPath())
          }
        }
      }

      val successfulConnectionFolders: LogProvider.LogsEntry = LogProvider.LogsEntry("matchingConnectionSubdir", matchingLogDirs);
      val unsuccessfulConnections: LogProvider.LogsEntry = LogProvider.LogsEntry("unsuccessfulConnectionSubdir", unmatchingLogDirs);

      return listOf(successfulConnectionFolders, unsuccessfulConnections);
    } catch (e: Exception) {
      LOG.error("Failed to get thin client log files", e)
    }
    return listOf();
  }

  /**
   * True only when the host list is non-null and non-empty and it contains at least one client
   * fingerprint string. For example, host ["a"] with client fingerprints "b" and "a" gives true,
   * and an empty host list gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints != null && hostFingerprints.isNotEmpty()) {
      if (clientFingerprints == null) {
        return false
      } else {
        return clientFingerprints.any {
          val fp = it.fingerprint
          hostFingerprints.contains(fp)
        }
      }
    } else {
      return false
    }
  }

  companion object {
    /**
     * Read as a count of seconds through .seconds in the timeout call.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10 // seconds
  }
}
