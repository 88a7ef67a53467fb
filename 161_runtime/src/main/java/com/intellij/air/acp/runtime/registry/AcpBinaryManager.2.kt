/*
 * Makes sure an agent's binary distribution is present and runnable in the environment a project
 * runs in, by downloading, verifying and extracting an archive into a per-version agent directory.
 * resolveLazyBinary looks up the installed agent and picks the binary distribution for the
 * environment's platform, then hands off to the public downloadAndExtractImpl. That method returns
 * early when the install marker and executable are already there; otherwise it works under an
 * exclusive lock per agent and environment. Under the lock it reuses or fetches the archive,
 * checks its SHA-256, extracts it, sets execute permissions, clears the macOS quarantine attribute
 * and writes the completion marker last. While the transfer runs, the agent's id is published
 * through downloadingAgentsFlow.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.isMac
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.fs.EelFileUtils
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.getOsFamily
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.util.io.Decompressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermission
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.name

@Service(Service.Level.APP)
internal class AcpBinaryManager {

    /**
     * Keyed by agent and environment, so the same agent downloading into two environments counts
     * as two entries.
     */
    private val downloadingAgents = ConcurrentHashMap.newKeySet<AgentWithTargetEnv>()

    /**
     * Holds only agent ids, so the two entries for one agent collapse into a single id here.
     */
    private val _downloadingAgentsFlow = MutableStateFlow<Set<AcpAgentId>>(emptySet())
    val downloadingAgentsFlow: StateFlow<Set<AcpAgentId>> = _downloadingAgentsFlow.asStateFlow()

    /**
     * Checks if an agent binary is installed and executable in the environment identified by [eelDescriptor].
     */
    internal fun isBinaryReady(
        agent: ExternalAgent,
        distribution: AcpDistributionResolver.ResolvedDistribution.Binary,
        eelDescriptor: EelDescriptor,
    ): Boolean {
        val agentId = agent.id
        // The directory depends on the agent id, the version and the environment, so each version
        // in each environment is checked on its own.
        val agentDir = service<AcpPaths>().getAgentVersionDir(agentId, agent.version, eelDescriptor)
        val ready = isBinaryComplete(agentDir, distribution.target.cmd)
        logger.debug("isBinaryReady($agentId): ready=$ready, dir=$agentDir")
        return ready
    }

    private fun isBinaryComplete(
        agentDir: Path,
        cmd: String,
    ): Boolean {
        // The marker is written only after a full install, so a directory left half-extracted
        // reads as not ready even if the executable file exists.
        if (!AcpInstallMarker.isComplete(agentDir)) return false
        val executable = resolveExecutablePath(agentDir, cmd)
        // Files.isExecutable checks access for the current process, so a file whose execute bit
        // was never set reads as not ready.
        return Files.exists(executable) && Files.isExecutable(executable)
    }

    private fun setDownloading(key: AgentWithTargetEnv, downloading: Boolean) {
        if (downloading) {
            downloadingAgents.add(key)
        } else {
            downloadingAgents.remove(key)
        }
        // The published set is rebuilt from the whole key set, not toggled. If an agent is
        // downloading into two environments and one finishes, its id stays in the flow.
        _downloadingAgentsFlow.value = downloadingAgents.mapTo(mutableSetOf()) { it.agentId }
    }

    suspend fun resolveLazyBinary(
        agentId: AcpAgentId,
        project: Project,
        indicator: ProgressIndicator? = null,
    ): AcpAgentStartConfig? {
        val installationState = serviceAsync<AcpAgentInstallationState>()
        val installedAgent = installationState.getInstalledAgent(agentId)
        // A missing installation gives null, not an exception, so callers can tell not-installed
        // apart from a consent refusal.
        if (installedAgent == null) {
            logger.warn("Agent not installed: $agentId")
            return null
        }
        val eelDescriptor = project.getEelDescriptor()
        val eelApi = eelDescriptor.toEelApi()
        val platformInfo = eelApi.platform
        val resolved = AcpDistributionResolver.resolve(installedAgent, platformInfo)
        // Only binary distributions are handled here; any other resolved kind for this platform
        // gives null.
        if (resolved !is AcpDistributionResolver.ResolvedDistribution.Binary) {
            logger.warn("Agent $agentId does not have binary distribution for current platform")
            return null
        }
        try {
            // requireInstalledSnapshot is true, so an uninstall that happens while this call waits
            // for the lock ends in AcpAgentUninstalledException, which is handled below.
            val extractedPath = downloadAndExtractImpl(agentId, installedAgent.version, resolved.target, eelDescriptor,
                                                       indicator = indicator, requireInstalledSnapshot = true)
            return AcpDistributionResolver.toAgentStartConfig(resolved, extractedPath)
        } catch (e: CancellationException) {
            // Caught before the generic Exception branch so that cancellation is not turned into a
            // null result.
            throw e
        } catch (_: AcpAgentUninstalledException) {
            // Agent was uninstalled while its binary was resolving; not treated as a failure.
            logger.warn("Agent uninstalled while resolving its binary: $agentId")
            return null
        } catch (e: AcpDownloadConsentRefusal) {
            // Consent refusal is propagated to the caller instead of being swallowed.
            throw e
        } catch (e: Exception) {
            // Every other failure, including the AcpInstallFailure raised by
            // downloadAndExtractImpl, is logged and turned into null.
            logger.warn("Failed to resolve lazy binary for $agentId: ${e.message}", e)
            return null
        }
    }

    /**
     * Download and extract an agent archive for a specific target.
     *
     * The work runs under [AcpAgentArtifactCache.withExclusiveAccess]. Within the lock, the method re-checks
     * whether the binary is already complete and either reuses it, reuses the downloaded archive, or
     * downloads and extracts it.
     *
     * @param agentId Agent identifier.
     * @param version Version string of the agent.
     * @param target Binary target to download. Determines the archive URL, the expected SHA-256 and the
     * command of the executable.
     * @param eelDescriptor Identifies the environment where the agent will run. Determines the cache root
     * via [AcpPaths].
     * @param indicator Progress indicator for download UI, or `null` for headless/background callers.
     * @param requireInstalledSnapshot When `true`, after acquiring the lock the method checks that the agent
     * is still installed and fails with [AcpAgentUninstalledException] otherwise.
     */
    suspend fun downloadAndExtractImpl(
        agentId: AcpAgentId,
        version: String,
        target: BinaryTarget,
        eelDescriptor: EelDescriptor,
        indicator: ProgressIndicator? = null,
        requireInstalledSnapshot: Boolean = false,
    ): Path {
        val agentDir = service<AcpPaths>().getAgentVersionDir(agentId, version, eelDescriptor)
        // The archive is kept in a separate download directory, so a failed extraction can wipe
        // agentDir without losing the download.
        val downloadDir = service<AcpPaths>().getDownloadDir(agentId, version, eelDescriptor)

        // Fast-path: skip work if binary is already ready (no locking needed)
        if (isBinaryComplete(agentDir, target.cmd)) {
            logger.info("Using cached binary for $agentId v$version in $agentDir")
            return agentDir
        }

        val key = AgentWithTargetEnv(agentId, eelDescriptor)
        // The lock covers the agent and environment but not the version. Installs of two versions
        // of one agent in the same environment therefore wait for each other.
        return service<AcpAgentArtifactCache>().withExclusiveAccess(agentId, eelDescriptor) {
            // Re-check under lock - another process may have completed while we were waiting
            if (isBinaryComplete(agentDir, target.cmd)) {
                logger.info("Binary became available while waiting for lock: $agentId v$version")
                return@withExclusiveAccess agentDir
            }

            if (requireInstalledSnapshot) {
                // This check runs after the lock is taken, because the agent may have been
                // uninstalled while this call was waiting.
                checkAgentStillInstalled(agentId)
            }

            // Refuse to download the binary when download consent has not been granted.
            if (!isAgentDownloadPermitted(agentId)) {
                // This is thrown outside the try below, so it reaches the caller as
                // AcpDownloadConsentRefusal and is not wrapped in AcpInstallFailure.
                throw AcpDownloadConsentRefusal("Download consent not granted for $agentId; refusing to download the agent binary")
            }

            logger.info("Downloading $agentId v$version from ${target.archive}")
            // The downloading flag covers only the actual I/O, not the wait for the lock, and the
            // finally block clears it on every exit.
            setDownloading(key, true)
            try {
                withContext(Dispatchers.IO) {
                    checkCanceled()
                    Files.createDirectories(agentDir)
                    Files.createDirectories(downloadDir)

                    // The archive is named after the last URL segment, for example
                    // ".../agent-1.2.tar.gz" gives "agent-1.2.tar.gz". downloadArchive derives the
                    // same name, so archivePath points at the file it writes.
                    val archiveName = target.archive.substringAfterLast("/")
                    val archivePath = downloadDir.resolve(archiveName)

                    // Reuse a previously downloaded archive if it is present and non-empty
                    val hasCachedArchive = Files.exists(archivePath) && Files.size(archivePath) != 0L

                    try {
                        // A cached, non-empty archive is tried first without downloading; its
                        // checksum is still verified, so a bad cached copy fails here and leads to
                        // the retry.
                        downloadAndExtractImpl(archivePath, downloadDir, !hasCachedArchive, agentId, agentDir, target, indicator)
                    } catch (e: Exception) {
                        // Cancellation and other control-flow exceptions are rethrown here, so
                        // they never set off the retry.
                        rethrowControlFlowException(e)
                        // Archive might be corrupt/incomplete - retry with fresh download (forced)
                        val archiveSize = if (Files.exists(archivePath)) Files.size(archivePath) else -1L
                        logger.warn("Archive processing failed (archive size: $archiveSize bytes), retrying with fresh download: ${e.message}")
                        // Delete potentially corrupt archive and force fresh download
                        Files.deleteIfExists(archivePath)
                        // Partly extracted files are removed so the retry extracts into an empty
                        // directory; if the retry also fails, its exception reaches the outer
                        // catch.
                        if (Files.exists(agentDir)) {
                            EelFileUtils.deleteRecursively(agentDir)
                            Files.createDirectories(agentDir)
                        }
                        downloadAndExtractImpl(archivePath, downloadDir, true, agentId, agentDir, target, indicator)
                    }
                }
            } catch (e: Exception) {
                rethrowControlFlowException(e)
                // Any non-control-flow failure, including a failed retry or a checksum mismatch,
                // becomes BINARY_DOWNLOAD_FAILED with the original exception as cause.
                throw AcpInstallFailure(
                    AcpAgentInstallationFailureReason.BINARY_DOWNLOAD_FAILED,
                    "Failed to download ${target.archive} for $agentId v$version: ${e.message}",
                    e,
                )
            } finally {
                setDownloading(key, false)
            }

            // Record when this agent was last used.
            service<AcpAgentInstallationState>().updateLastUsed(agentId)

            logger.info("Successfully installed $agentId v$version to $agentDir")
            agentDir
        }
    }

    /**
     * The steps run in a fixed order: download if needed, verify, extract, check the executable,
     * set permissions, clear quarantine, and write the marker. Writing the marker last means any
     * failure before it leaves the directory incomplete in the eyes of isBinaryComplete.
     */
    private suspend fun downloadAndExtractImpl(
        archivePath: Path,
        downloadDir: Path,
        forceDownload: Boolean,
        agentId: AcpAgentId,
        agentDir: Path,
        target: BinaryTarget,
        indicator: ProgressIndicator?,
    ) {
        withContext(Dispatchers.IO) {
            // Download archive if needed (or forced)
            if (forceDownload) {
                // Delete corrupt archive if it exists
                Files.deleteIfExists(archivePath)
                indicator?.text = AcpRuntimeBundle.message("progress.text.downloading.agent", agentId)
                // Progress is shown as determinate only during the transfer; extraction and
                // verification below switch it to indeterminate.
                indicator?.isIndeterminate = false
                downloadArchive(target.archive, downloadDir, indicator)
            } else {
                logger.info("Using cached archive: $archivePath")
            }

            checkCanceled()

            indicator?.text = AcpRuntimeBundle.message("progress.text.extracting.agent", agentId)
            indicator?.isIndeterminate = true

            // Verification comes before extraction, so a mismatching archive never writes files
            // into agentDir.
            verifyChecksum(archivePath, target.sha256)
            extractArchive(archivePath, agentDir, target.cmd)

            // Without the executable the install is not marked complete
            val executablePath = resolveExecutablePath(agentDir, target.cmd)
            if (!Files.exists(executablePath)) {
                throw IOException("Executable not found after extraction: $executablePath")
            }
            // makeExecutable logs failures instead of throwing, so the install can still be marked
            // complete; isBinaryComplete's isExecutable check then reports it as not ready.
            makeExecutable(executablePath)
            removeMacOSQuarantineAttribute(executablePath)

            // Mark the install as complete so that isBinaryComplete accepts the agent dir.
            AcpInstallMarker.markComplete(agentDir, target.cmd)
        }
    }

    /**
     * The returned path is not used by the caller in this class, which works out the same path on
     * its own.
     */
    private suspend fun downloadArchive(url: String, targetDir: Path, indicator: ProgressIndicator?): Path {
        val fileName = url.substringAfterLast("/")
        val archivePath = targetDir.resolve(fileName)

        logger.info("Starting download of $fileName from $url")

        withContext(Dispatchers.IO) {
            downloadArchiveFile(archivePath, indicator, url)
        }

        return archivePath
    }

    private suspend fun extractArchive(archivePath: Path, targetDir: Path, expectedCmd: String) {
        // Lowercased so that extensions such as ".ZIP" or ".TGZ" still match.
        val name = archivePath.name.lowercase()

        withContext(Dispatchers.IO) {
            when {
                name.endsWith(".zip") -> {
                    logger.debug("Extracting ZIP: $archivePath")
                    Decompressor.Zip(archivePath).withZipExtensions().extract(targetDir)
                }

                name.endsWith(".tar.gz") || name.endsWith(".tgz") -> {
                    logger.debug("Extracting TAR.GZ: $archivePath")
                    Decompressor.Tar(archivePath).extract(targetDir)
                }

                name.endsWith(".tar.bz2") || name.endsWith(".tbz2") -> {
                    logger.debug("Extracting TAR.BZ2: $archivePath")
                    Decompressor.Tar(archivePath).extract(targetDir)
                }

                else -> {
                    // Any name without a known archive extension is treated as the executable
                    // itself and copied under the command's name.
                    logger.debug("Treating as raw binary: $archivePath -> $expectedCmd")

                    // For example, the command "./agent" in a Windows environment becomes
                    // "agent.exe".
                    var targetName = expectedCmd.removePrefix("./")
                    if (targetDir.getOsFamily().isWindows && !targetName.endsWith(".exe")) {
                        targetName += ".exe"
                    }

                    val targetPath = targetDir.resolve(targetName)

                    // Files.copy without REPLACE_EXISTING fails if the target exists, so a stale
                    // file is deleted first.
                    Files.deleteIfExists(targetPath)
                    Files.copy(archivePath, targetPath)
                }
            }
        }
    }

    private suspend fun verifyChecksum(archivePath: Path, expectedSha256: String?) {
        // A target without a checksum skips verification entirely.
        if (expectedSha256 == null) return

        val actual = withContext(Dispatchers.IO) {
            computeSha256(archivePath)
        }

        // The comparison ignores case, so an expected hash written in upper-case hex still
        // matches.
        if (!actual.equals(expectedSha256, ignoreCase = true)) {
            throw IOException("Checksum mismatch for archive $archivePath: expected $expectedSha256, got $actual")
        }
    }

    private fun resolveExecutablePath(baseDir: Path, cmd: String): Path {
        // For example, "./bin/agent" under baseDir resolves to baseDir/bin/agent.
        val cleanCmd = cmd.removePrefix("./")
        return baseDir.resolve(cleanCmd)
    }

    private suspend fun makeExecutable(path: Path) {
        // The OS family comes from the environment that owns the path, not from the IDE host.
        val osFamily = path.getOsFamily()
        if (osFamily.isWindows) {
            // Windows doesn't use POSIX permissions
            return
        }

        withContext(Dispatchers.IO) {
            try {
                // The execute bits for owner, group and others are added to the existing
                // permissions, and no other bit is changed.
                val perms = Files.getPosixFilePermissions(path).toMutableSet()
                perms.add(PosixFilePermission.OWNER_EXECUTE)
                perms.add(PosixFilePermission.GROUP_EXECUTE)
                perms.add(PosixFilePermission.OTHERS_EXECUTE)
                Files.setPosixFilePermissions(path, perms)
            } catch (e: Exception) {
                logger.warn("Failed to set executable permissions on $path", e)
            }
        }
    }

    private suspend fun removeMacOSQuarantineAttribute(path: Path) {
        // The platform comes from the environment that owns the path, so the attribute is removed
        // only when that environment is macOS.
        val eelPlatform = path.getEelDescriptor().toEelApi().platform
        if (!eelPlatform.isMac) {
            return
        }

        withContext(Dispatchers.IO) {
            removeQuarantine(path)
        }
    }
}
