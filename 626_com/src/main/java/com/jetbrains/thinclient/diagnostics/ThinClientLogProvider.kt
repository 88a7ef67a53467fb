/*
 * Collects session log folders for the log uploader and sorts them into a matching and a
 * non-matching entry. getAdditionalLogFiles asks the host, through the project model, for its
 * fingerprint list, waiting at most GET_FINGERPRINTS_TIMEOUT seconds. It then reads each session
 * folder's sessions JSON file and uses hasMatchingFp to test it against that list. Any exception
 * is logged and yields no entries.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.model.ProjectModelUtil
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
    override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
        val logDir = PathManager.getLogDir()
        // Split session log folders into two groups.
        // Matching logs are logs where we can find a match using fingerprints,
        // or, if the host provided no fingerprints, the current log folder.
        val sessionFolderPattern = Regex(".+4d10b2673830389f")
        // When the current log directory is itself a session folder, it is the active folder and
        // its parent becomes the root to scan. Otherwise the log directory is the root and there
        // is no active folder.
        val activeLogCacheFile = if (sessionFolderPattern.matches(logDir.name)) logDir else null
        val logCacheRoot = if (sessionFolderPattern.matches(logDir.name)) logDir.parent else logDir
        try {
            // A null project or a timeout leaves fingerprintsData null, so froHost is null. This
            // blocks the calling thread for up to 10 seconds.
            val fingerprintsData = project?.let {
                runBlockingCancellable {
                    withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
                        ProjectModelUtil.getModelRoot(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
                    }
                }
            }
            val froHost = fingerprintsData?.fingerprints
            val matchingLogs = ArrayList<Path>()
            val notMatchingLogs = ArrayList<Path>()
            // listFiles returns null if the root is not a readable directory. In that case the
            // root is returned as one entry with an empty name.
            val logsDirs = logCacheRoot.toFile().listFiles() ?: return listOf<LogProvider.LogsEntry>(
                LogProvider.LogsEntry("", listOf(logCacheRoot))
            )
            for (logDirName in logsDirs) {
                if (!logDirName.isDirectory) continue
                if (!sessionFolderPattern.matches(logDirName.name)) continue
                val fingerprintsFile = logDirName.resolve(FingerprintJsonManager.SESSIONS_JSON)
                // A folder without a sessions file gets an empty list, so only the active-folder
                // fallback can mark it as matching.
                val froClientMetadata = if (fingerprintsFile.exists()) {
                    FingerprintJsonManager().getFingerprints(fingerprintsFile.toPath(), false)
                } else emptyList()
                val hasMatchingFp = hasMatchingFp(froClientMetadata, froHost)
                // The fallback applies only when froHost is null, not when it is empty. For
                // example, with no host list, only the folder whose name equals the active
                // folder's name goes to matchingLogs.
                val matchesByCreated = if (hasMatchingFp) true else {
                    if (froHost == null) logDirName.name == activeLogCacheFile?.name else false
                }
                if (matchesByCreated) {
                    matchingLogs.add(logDirName.toPath())
                }
                else {
                    notMatchingLogs.add(logDirName.toPath())
                }
            }
            val matchingLogsEntry = LogProvider.LogsEntry("matching_fp", matchingLogs)
            val notMatchingFpEntry = LogProvider.LogsEntry("not_matching_fp", notMatchingLogs)
            return listOf(matchingLogsEntry, notMatchingFpEntry)
        }
        catch (e: Exception) {
            //do not add any logs if something goes wrong
            LOG.error("Failed to add active sessions to log collection folder", e)
            return emptyList()
        }
    }

    /**
     * Returns false for a null or empty host list and for a null client list; otherwise true if
     * any client fingerprint appears in the host list.
     */
    private fun hasMatchingFp(froClient: List<Fingerprint>?, froHost: List<String>?): Boolean {
        if (froHost == null || froHost.isEmpty()) {
            return false
        }
        return froClient?.any { froHost.contains(it.fingerprint) } == true
    }

    companion object {
        /**
         * The value is in seconds; it is converted with .seconds before it is passed to
         * withTimeoutOrNull.
         */
        const val GET_FINGERPRINTS_TIMEOUT: Int = 10
    }
}
