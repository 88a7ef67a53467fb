package com.intellij.air.acp.runtime.process

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpProcessLaunchException
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.air.acp.runtime.registry.AcpNodeReleaseSelector
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.ide.progress.withBackgroundProgress
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves agent commands against the managed runtime registry.
 *
 * When an agent's command maps to a known runtime type, the resolver checks the
 * runtime registry. If the runtime isn't available, it is downloaded via the runtime
 * manager.
 */
@ApiStatus.Internal
object AcpCommandResolver {
  /**
   * Key for a runtime download: one download per runtime type per EEL, serialized by a mutex.
   * The same runtime can be downloaded independently on different EEL targets.
   */
  private data class RuntimeDownloadKey(
    val runtimeType: AcpRuntimeManager.RuntimeType,
    val eelDescriptor: EelDescriptor,
  )

  /**
   * Per-[RuntimeDownloadKey] mutexes ensure that only one download runs at a time
   * for a given runtime type + EEL pair. A second waiter re-checks
   * [AcpRuntimeManager.getRuntime] inside the lock and reuses the runtime downloaded by the
   * first caller.
   */
  private val downloadMutexes = ConcurrentHashMap<RuntimeDownloadKey, Mutex>()

  /**
   * Ensures the runtime for the agent's command is available and resolves the start configuration.
   *
   * The resolver only applies runtime management to known runtime command names. If the command isn't
   * managed-runtime based, the config is passed through as-is.
   *
   * If the runtime isn't available, it will be downloaded automatically (with background
   * progress when a project window can show it). If the download fails, an
   * [AcpProcessLaunchException.RuntimeDownloadFailed] is thrown.
   *
   * @param eelDescriptor the EEL descriptor to use the right runtime registry
   * @param config The agent start configuration
   * @param agentName Name of the agent (for log and error messages)
   * @param progressHint a filesystem [Path] used to find which open project window should host
   *   the download progress indicator (the window owning the path, else the focused window).
   *   Pass null to skip the lookup and resolve the progress-hosting window from focus.
   * @return [ResolvedRuntimeConfig] with the resolved command
   * @throws AcpProcessLaunchException.RuntimeDownloadFailed if the download fails
   */
  suspend fun ensureRuntimeAndResolveCommand(
    eelDescriptor: EelDescriptor,
    config: AcpAgentStartConfig,
    agentName: String,
    progressHint: Path? = null,
  ): ResolvedRuntimeConfig = withContext(Dispatchers.IO) {
    val eelApi = eelDescriptor.toEelApi()
    val home = eelApi.userInfo.home
    /**
     * Paths are resolved against the home directory of the EEL target's user, not the local one,
     * so a remote target uses its own home.
     */
    val expandedConfig = config.resolvePaths(home)

    val command = expandedConfig.command
    logger.debug { "ensureRuntimeAndResolveCommand called for agent='$agentName', command='$command'" }

    // Only check known runtime types
    val runtimeType = AcpRuntimeManager.RuntimeType.fromCommandName(command)
    /**
     * Unmanaged commands return before any runtime service is loaded, with paths already resolved.
     */
    if (runtimeType == null) {
      // Not a managed command - pass through as-is
      return@withContext ResolvedRuntimeConfig(expandedConfig)
    }

    val manager = serviceAsync<AcpRuntimeManager>()

    /**
     * Only managed commands wait for the release selector, and the wait finishes before any
     * registry lookup or download.
     */
    serviceAsync<AcpNodeReleaseSelector>().awaitSelected()

    val existingInfo = manager.getRuntime(runtimeType, eelDescriptor)
    if (existingInfo != null) {
      logger.debug { "Using managed runtime '$command' at ${existingInfo.executablePath} for agent='$agentName'" }
      // Only the command is replaced by the managed executable path; base args, ACP args, env and
      // working directory are kept unchanged.
      return@withContext ResolvedRuntimeConfig(
        AcpAgentStartConfig.create(existingInfo.executablePath.toString(), expandedConfig.baseArgs, expandedConfig.acpArgs, expandedConfig.env, expandedConfig.workingDir),
        existingInfo
      )
    }

    val downloadKey = RuntimeDownloadKey(runtimeType, eelDescriptor)
    /**
     * Kotlin's getOrPut on a ConcurrentMap gives every caller the same Mutex for a key, even when
     * several race to create it. Entries are never removed, so there is at most one mutex per
     * runtime type and EEL pair.
     */
    val downloadMutex = downloadMutexes.getOrPut(downloadKey) { Mutex() }
    val runtimeName = runtimeType.displayName

    val info = downloadMutex.withLock {
      // Re-check inside the lock: if the runtime was concurrently downloaded (by another download initiator), reuse it
      manager.getRuntime(runtimeType, eelDescriptor) ?: run {
        logger.info("Downloading managed runtime for '$command' (required by agent '$agentName')")
        val window = resolveDownloadProgressFrame(progressHint)
        // With no usable project window the download still runs, just without a visible indicator.
        if (window == null) {
          logger.warn("No window can show the '$runtimeName' runtime download for agent '$agentName'; downloading without progress")
          manager.ensureRuntime(runtimeType, eelDescriptor)
        } else {
          val progressTitle = AcpRuntimeBundle.message("progress.title.downloading.runtime", runtimeName)
          withBackgroundProgress(window, progressTitle) {
            manager.ensureRuntime(runtimeType, eelDescriptor)
          }
        }
      }
    }

    /**
     * A null result means ensureRuntime produced nothing. The lock is already released here, so
     * the next caller for this key tries the download again.
     */
    if (info == null) {
      val exception = AcpProcessLaunchException.RuntimeDownloadFailed(agentName, runtimeName)
      logger.warn(exception.message)
      throw exception
    }

    logger.info("Managed runtime '$command' downloaded to ${info.executablePath} for agent='$agentName'")
    ResolvedRuntimeConfig(
      AcpAgentStartConfig.create(info.executablePath.toString(), expandedConfig.baseArgs, expandedConfig.acpArgs, expandedConfig.env, expandedConfig.workingDir),
      info
    )
  }

  /**
   * Resolves the frame whose project window should host the runtime download progress indicator.
   *
   * Picks the project window that represents the agent start: the open project whose base path
   * contains [progressHint]. If no such project exists, falls back to the focused project window.
   */
  private suspend fun resolveDownloadProgressFrame(progressHint: Path?): Project? {
    // Default and disposed projects cannot host progress, so they are never candidates.
    val openProjects = ProjectManager.getInstance().openProjects
      .filter { !it.isDefault && !it.isDisposed }
    return chooseDownloadProgressFrame(
      openProjects = openProjects,
      isPathInProject = { project ->
        progressHint != null && progressHint.isUnder(airProjectBasePath(project))
      },
      focusedResolver = { candidates ->
        val focusedProject = IdeFocusManager.getGlobalInstance().lastFocusedFrame?.project
        candidates.firstOrNull { it == focusedProject }
      },
    )
  }

  private fun Path.isUnder(basePath: String?): Boolean {
    if (basePath == null) return false
    // A base path that cannot be parsed counts as "not under" instead of throwing.
    val base = runCatching { Path.of(basePath) }.getOrNull() ?: return false
    // startsWith compares whole path components, so "/a/bc" is not under "/a/b".
    return runCatching { startsWith(base) }.getOrDefault(false)
  }
}
