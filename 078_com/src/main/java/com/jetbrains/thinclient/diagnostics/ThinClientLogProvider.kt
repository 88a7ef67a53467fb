/*
 * Sorts sibling log directories into two upload groups: those whose sessions file shares a
 * fingerprint with the ones the diagnostics service reports for the project, and all others. If
 * the current log directory's name matches the decoded pattern, it is the client directory and its
 * parent is scanned. Otherwise the log directory itself is scanned. Fingerprints come from a
 * blocking, cancellable call capped at GET_FINGERPRINTS_TIMEOUT seconds. Any exception is logged
 * and gives an empty list.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.NonNls
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    @NonNls val ignoreName = Strings.decode("szi.xi", 28619833871733)
    @NonNls val clientDirPath = PathManager.getLogDir()
    // A match means the log directory is a client directory, so scanning moves up one level; with
    // no match no client directory is known.
    val matchesName = ignoreName.toRegex().matches(clientDirPath.name)
    val clientDir: Path?
    val overallLogDir: Path?
    if (matchesName) {
      clientDir = clientDirPath
      overallLogDir = clientDirPath.parent
    }
    else {
      clientDir = null
      overallLogDir = clientDirPath
    }

    return try {
      val data = if (project != null) {
        runBlockingCancellable {
          // A timeout yields null, exactly like having no project, so matching falls back to the
          // client-directory rule below.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ThinClientDiagnosticsService.getInstance(project).getFingerprints()
          }
        }
      }
      else {
        null
      }
      val fingerprints = data?.fingerprints
      val matchingDirs = mutableListOf<Path>()
      val otherDirs = mutableListOf<Path>()

      // If the directory cannot be listed, the whole log directory is returned as one entry with
      // an empty name.
      val entries = overallLogDir!!.toFile().listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(overallLogDir)))
      for (dir in entries) {
        if (!dir.isDirectory) continue
        // Directories whose names fail the same pattern belong to neither group.
        if (!ignoreName.toRegex().matches(dir.name)) continue
        val fingerprintsJson = dir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val clientFingerprints = if (fingerprintsJson.exists()) {
          FingerprintJsonManager().getFingerprints(fingerprintsJson.toPath(), false)
        }
        else {
          emptyList()
        }
        val mathces = clientFingerprints.hasMatchingFp(fingerprints)
        if (mathces) {
          matchingDirs += dir.toPath()
        }
        else if (fingerprints == null && dir.name == clientDir?.name) {
          // Without host fingerprints, the current client's own log directory counts as matching.
          matchingDirs += dir.toPath()
        }
        else {
          otherDirs += dir.toPath()
        }
      }
      val matchingLogs = LogProvider.LogsEntry(Strings.decode("vji.cm.irkebs", 27537439156405), matchingDirs)
      val otherLogs = LogProvider.LogsEntry(Strings.decode("njpd.am.cds", 33218047365580), otherDirs)
      listOf(matchingLogs, otherLogs)
    }
    catch (e: Exception) {
      @NonNls val errorMessage = Strings.decode("ckivacfk.jjiydb.gciubpfhtk.rff.iei xxptket", 24214622771604)
      LOG.error(errorMessage, e)
      emptyList()
    }
  }

  private fun List<Fingerprint>?.hasMatchingFp(hostFingerprints: List<String>?): Boolean {
    // A null or empty host list never matches. Only a null list then lets the current client's own
    // directory count as matching, while an empty list sends every directory to the second group.
    if (hostFingerprints.isNullOrEmpty()) return false
    return this?.any { hostFingerprints.contains(it.fingerprint) } ?: false
  }

  companion object {
    /**
     * In seconds; converted to a Duration where it is used.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10
  }
}
