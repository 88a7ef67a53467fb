package com.intellij.air.acp.runtime.process

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpProcessLaunchException
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.ide.progress.withBackgroundProgress
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Resolves command strings to executable paths, managing runtime downloads as needed.
 *
 * This object coordinates with [AcpRuntimeManager] to ensure required runtimes are
 * available before process launch.
 */
@ApiStatus.Internal
internal object AcpCommandResolver {

    /**
     * A data class, so equal runtime type and descriptor give an equal map key. The descriptor is
     * part of the key, so downloads of one runtime into different environments take different
     * locks and do not wait on each other.
     */
    private data class RuntimeDownloadKey(
        val runtimeType: AcpRuntimeManager.RuntimeType,
        val eelDescriptor: EelDescriptor
    )

    private val downloadMutexes = ConcurrentHashMap<RuntimeDownloadKey, Mutex>()

    /**
     * Ensures the required runtime is downloaded/available and resolves the command
     * to an absolute path.
     *
     * If the command is a known runtime, this method downloads the runtime if needed
     * and returns the path to the downloaded executable.
     *
     * If the command is not a known runtime, it is returned as-is.
     *
     * [launchDir] is the directory of the launch, when the launch has a project context. It lets a
     * runtime download show progress in the window of the project containing it, even if another
     * window is focused.
     *
     * @return a [ResolvedRuntimeConfig] with the resolved config and runtime metadata
     * @throws AcpProcessLaunchException.RuntimeDownloadFailed if the runtime download fails
     */
    suspend fun ensureRuntimeAndResolveCommand(
        eelDescriptor: EelDescriptor,
        config: AcpAgentStartConfig,
        agentName: String,
        launchDir: Path? = null,
    ): ResolvedRuntimeConfig = withContext(Dispatchers.IO) {
        /**
         * The whole resolution runs on the IO dispatcher, so the download and runtime lookups do
         * not block the caller's thread.
         */
        val command = config.command
        logger.debug { "ensureRuntimeAndResolveCommand called for agent='$agentName', command='$command'" }

        // Determine the runtime type from the command
        val runtimeType = AcpRuntimeManager.RuntimeType.fromCommandName(command)
            // Not a runtime — use the command as-is
            ?: return@withContext ResolvedRuntimeConfig(config)

        // The runtime is needed: make sure it is (or becomes) available.
        // The "already available" fast path is re-checked under the download lock to avoid a TOCTOU.
        val runtimeManager = ApplicationManager.getApplication().serviceAsync<AcpRuntimeManager>()
        /**
         * Lock-free fast path: when the runtime is already available, no mutex is created or
         * taken.
         */
        runtimeManager.getRuntime(runtimeType, eelDescriptor)?.let { runtimeInfo ->
            logger.debug { "Using managed runtime '$command' at ${runtimeInfo.executablePath} for agent='$agentName'" }
            // Only the command is swapped for the runtime's absolute executable path; base args,
            // ACP args, env and working dir carry over unchanged.
            return@withContext ResolvedRuntimeConfig(
                AcpAgentStartConfig.create(
                    command = runtimeInfo.executablePath.toString(),
                    baseArgs = config.baseArgs,
                    acpArgs = config.acpArgs,
                    env = config.env,
                    workingDir = config.workingDir
                ),
                runtimeInfo
            )
        }

        val runtimeName = runtimeType.displayName
        /**
         * Kotlin's getOrPut on a ConcurrentMap goes through putIfAbsent, so concurrent callers for
         * one key all lock the same Mutex even if a spare one is built during a race. Entries are
         * kept for the lifetime of the object.
         */
        val runtimeInfo = downloadMutexes.getOrPut(RuntimeDownloadKey(runtimeType, eelDescriptor)) {
            Mutex()
        }.withLock {
            // Re-check under the per-key mutex: another agent may have just downloaded the identical runtime.
            runtimeManager.getRuntime(runtimeType, eelDescriptor) ?: run {
                logger.info("Downloading managed runtime for '$command' (required by agent '$agentName')")
                // Run the download as a background task in the IDE's progress indicator so
                // that it is cancellable and visible to the user.
                // Returns null only when no window is suitable to show the progress — the download
                // then runs without a progress indicator instead of hijacking an unrelated window.
                val progressProject = resolveDownloadProgressFrame(launchDir)
                // Both branches run the same ensureRuntime call; only the progress display
                // differs.
                if (progressProject != null) {
                    withBackgroundProgress(
                        progressProject,
                        AcpRuntimeBundle.message("progress.title.downloading.runtime", runtimeName)
                    ) { runtimeManager.ensureRuntime(runtimeType, eelDescriptor) }
                } else {
                    logger.warn(
                        "No window can show the '$runtimeName' runtime download for agent '$agentName'; " +
                            "downloading without progress"
                    )
                    runtimeManager.ensureRuntime(runtimeType, eelDescriptor)
                }
            }
        } ?: run {
            // Reached only when ensureRuntime returned null, since the re-check result is used
            // first. The lock is already released when this throws.
            val ex = AcpProcessLaunchException.RuntimeDownloadFailed(agentName, runtimeName)
            logger.warn(ex.message)
            throw ex
        }

        /**
         * Also reached when the re-check under the lock found a runtime that another caller had
         * just downloaded.
         */
        logger.info("Managed runtime '$command' downloaded to ${runtimeInfo.executablePath} for agent='$agentName'")
        ResolvedRuntimeConfig(
            AcpAgentStartConfig.create(
                command = runtimeInfo.executablePath.toString(),
                baseArgs = config.baseArgs,
                acpArgs = config.acpArgs,
                env = config.env,
                workingDir = config.workingDir
            ),
            runtimeInfo
        )
    }

    /**
     * Picks the project whose frame shows the 'runtime is being downloaded …' background progress for a
     * launch, preferring an open project that contains [launchDir].
     */
    private suspend fun resolveDownloadProgressFrame(launchDir: Path?): Project? =
        chooseDownloadProgressFrame(
            ProjectManager.getInstance().openProjects.filter { !it.isDefault && !it.isDisposed },
            projectBelongsTo = { project -> launchDir != null && launchDir.isUnder(project.basePath) },
            fallback = { downloadProgressFrameFallback() },
        )

    /** Whether this path is under the given project base path. */
    private fun Path.isUnder(basePath: String?): Boolean =
        basePath != null && runCatching { startsWith(Path.of(basePath)) }.getOrDefault(false)
}
