package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelExecApi
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.environmentVariables
import com.intellij.platform.eel.fs.EelFileUtils
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.pathSeparator
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.getOsFamily
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.utils.consumeAsInputStream
import com.intellij.platform.eel.spawnProcess
import com.intellij.util.io.Decompressor
import com.intellij.util.io.HttpRequests
import com.intellij.util.io.sha256Hex
import com.intellij.util.text.VersionComparatorUtil
import java.io.ByteArrayOutputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermission
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.io.path.exists
import kotlin.io.path.isExecutable
import kotlin.io.path.isRegularFile
import kotlin.io.path.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

/**
 * Manages runtime environments for ACP Registry agents.
 *
 * Handles detection of whether required runtimes (e.g. Node.js)
 * are installed, and provides methods to download them from official sources.
 *
 * Runtimes are installed per-device and shared between all agents that need them.
 * Each supported type gets a specific pinned version. After the pinned one is installed,
 * older versions under the same type directory are removed.
 */
@Service(Service.Level.APP)
class AcpRuntimeManager {

  /**
   * Installation status of a runtime.
   */
  data class RuntimeInfo(
    /** The type of runtime */
    val type: RuntimeType,
    /** Version of the runtime (null if unknown) */
    val version: String?,
    /** Path to the executable */
    val executablePath: Path,
    /** Path to the runtime root directory */
    val runtimeDir: Path,
  ) {
    /**
     * Recomputed on every access from runtimeDir.
     */
    val environmentVariables: Map<String, String>
      get() = type.getEnvironmentVariables(runtimeDir)

    /** Directory that should be added to PATH so the runtime is discoverable */
    val runtimeBinDir: Path
      get() = executablePath.parent
  }

  /**
   * Types of runtimes that can be managed.
   */
  sealed interface RuntimeType {
    /** The command used by agents (e.g., "npx") */
    val commandName: String

    /** Directory name for this runtime type (e.g., "node") */
    val dirName: String

    /** Pinned version used for lookup and install. */
    val defaultVersion: String

    /** Human-readable name (e.g., "Node.js") */
    val displayName: String

    /** Base names of the executables that belong to this runtime family. */
    val familyBaseNames: List<String>

    /** Returns the name of the executable file in the install dir for [osFamily]. */
    fun executableFileName(osFamily: EelOsFamily): String

    /** Returns environment variables that should be set when running agents using this runtime */
    fun getEnvironmentVariables(runtimeDir: Path): Map<String, String>

    /** Returns CLI args for warming up a package with this runtime (e.g., ["-y", "pkg"] for npx) */
    fun buildWarmupCommandArgs(packageName: String): List<String>

    /** Platforms where this runtime can be downloaded/installed. */
    val supportedPlatforms: Set<String>

    /**
     * Downloads and installs this runtime.
     *
     * @return path of an executable inside the installed runtime if installation succeeded, null otherwise
     */
    suspend fun downloadRuntime(
      targetPlatform: EelPlatform,
      runtimeDir: Path,
      indicator: ProgressIndicator? = null
    ): Path?

    /**
     * Installs this runtime from an already-downloaded archive.
     */
    @VisibleForTesting
    @ApiStatus.Internal
    suspend fun installRuntimeFromArchive(
      targetPlatform: EelPlatform,
      runtimeDir: Path,
      archivePath: Path
    ): Path?

    /** Archive file name for [targetPlatform], or null if the platform is not supported. */
    @VisibleForTesting
    @ApiStatus.Internal
    fun archiveFileName(targetPlatform: EelPlatform): String?

    /** Platform-specific archive suffix and its expected SHA-256 checksum */
    data class DownloadArtifact(
      val platformSuffix: String,
      val sha256: String,
    )

    /** Node.js runtime (includes npx, npm) */
    data object Npx : RuntimeType {
      override val commandName = "npx"
      override val dirName = "node"
      // Also the name of the version directory; changing it makes lookup miss the old install,
      // triggers a new download, and then deletes older version dirs.
      override val defaultVersion = "24.19.0"
      override val displayName = "Node.js"
      override val familyBaseNames = listOf("node", "npm", commandName)

      // On Windows the npx entry point is a .cmd script, not an .exe.
      override fun executableFileName(osFamily: EelOsFamily): String =
        if (osFamily.isWindows) "$commandName.cmd" else commandName

      // The npm cache lives inside the version directory, so deleting a superseded version also
      // removes its cache. Paths are given in the target machine's form.
      override fun getEnvironmentVariables(runtimeDir: Path): Map<String, String> =
        mapOf(
          "NPM_CONFIG_CACHE" to runtimeDir.resolve("npm-cache").asEelPath().toString(),
          "NPM_CONFIG_MIN_RELEASE_AGE" to "0",
          "NPM_CONFIG_GLOBAL" to "false",
          "NPM_CONFIG_DRY_RUN" to "false",
          "NPM_CONFIG_INCLUDE" to "optional",
          "NPM_CONFIG_ENGINE_STRICT" to "false",
          "NPM_CONFIG_STRICT_PEER_DEPS" to "false",
          "NODE_USE_SYSTEM_CA" to "1",
        )

      override fun buildWarmupCommandArgs(packageName: String) = listOf("-y", packageName)

      // Keys have the form os-arch; values are the archive suffix and its SHA-256. Every hash
      // belongs to defaultVersion, so changing the version requires replacing all six hashes.
      private val PLATFORM_TO_NODE_ARTIFACT = mapOf(
        "darwin-aarch64" to DownloadArtifact("darwin-arm64", "8294b7aa9b03997481c06babf1e8b270c859358f27da57a11509afe537ac381d"),
        "darwin-x86_64" to DownloadArtifact("darwin-x64", "d1b5e999db158c62fe8f7267a4476b035d8bd93b1a605bac24a3f0dd166e3316"),
        "linux-aarch64" to DownloadArtifact("linux-arm64", "d28c8a5bf0a808f0ed434a1dce8c54ae98f0371c0bd86ac58abc613f73e6643f"),
        "linux-x86_64" to DownloadArtifact("linux-x64", "f625d97cd707df4ff96254916fbc5ff014f09c09effe5a1e0ca8f6d41a8789d4"),
        "windows-x86_64" to DownloadArtifact("win-x64", "57f71ab3652e797d84acddc79c81cc9ff1c6ddb2a1974cdb83f00fee9bff4c73"),
        "windows-aarch64" to DownloadArtifact("win-arm64", "8502f4a50b458d4cc38ed8f2001556c2cd239d464920f74017926ccb1e1c157f"),
      )
      override val supportedPlatforms: Set<String> = PLATFORM_TO_NODE_ARTIFACT.keys

      override fun archiveFileName(targetPlatform: EelPlatform): String? {
        val artifact = PLATFORM_TO_NODE_ARTIFACT[Platform.fromEelPlatform(targetPlatform)] ?: return null
        val extension = if (targetPlatform.osFamily.isWindows) "zip" else "tar.gz"
        // Example: "node-v24.19.0-linux-x64.tar.gz" or "node-v24.19.0-win-x64.zip".
        return "node-v$defaultVersion-${artifact.platformSuffix}.$extension"
      }

      override suspend fun downloadRuntime(targetPlatform: EelPlatform, runtimeDir: Path, indicator: ProgressIndicator?): Path? {
        return installRuntime(targetPlatform, runtimeDir, indicator, sourceArchive = null)
      }

      override suspend fun installRuntimeFromArchive(targetPlatform: EelPlatform, runtimeDir: Path, archivePath: Path): Path? {
        return installRuntime(targetPlatform, runtimeDir, indicator = null, sourceArchive = archivePath)
      }

      private suspend fun installRuntime(
        targetPlatform: EelPlatform,
        runtimeDir: Path,
        indicator: ProgressIndicator?,
        sourceArchive: Path?,
      ): Path? {
        val artifact = PLATFORM_TO_NODE_ARTIFACT[Platform.fromEelPlatform(targetPlatform)] ?: run {
          logger.warn("Unsupported platform for Node.js download: $targetPlatform")
          return null
        }

        // Windows uses .zip, macOS/Linux use .tar.gz
        val extension = if (targetPlatform.osFamily.isWindows) "zip" else "tar.gz"
        // Top-level directory inside the archive
        val distPrefix = "node-v$defaultVersion-${artifact.platformSuffix}"
        // Cannot be null here because the artifact lookup above already succeeded for this
        // platform.
        val fileName = archiveFileName(targetPlatform) ?: error("Required value was null.")
        // For linux-x64 this is NODE_DOWNLOAD_BASE/v24.19.0/node-v24.19.0-linux-x64.tar.gz.
        val url = "$NODE_DOWNLOAD_BASE/v$defaultVersion/$fileName"

        return withContext(Dispatchers.IO) {
          val stagingDir = stagingDirFor(runtimeDir)
          // Clears leftovers of an interrupted earlier attempt; installing on top of them could
          // mix files of two attempts.
          if (!cleanRuntimeDir(stagingDir)) {
            throw RuntimeException(AcpRuntimeBundle.message("error.cannot.clean.node.staging.dir"))
          }

          // A fixed sibling name in the type directory; the finally block removes it even when no
          // download was made.
          val tempDir = runtimeDir.resolveSibling("node-download-temp")
          try {
            val archive = sourceArchive ?: run {
              indicator?.text = AcpRuntimeBundle.message("progress.text.downloading.node", defaultVersion)
              logger.info("Downloading $fileName from $url")
              Files.createDirectories(tempDir)
              val archivePath = tempDir.resolve(fileName)
              HttpRequests.request(url)
                .productNameAsUserAgent()
                .saveToFile(archivePath, indicator)
              archivePath
            }

            // Checked before extraction, also for a caller-supplied archive, so only archives with
            // the pinned hash are ever unpacked.
            if (!verifyChecksum(archive, fileName, artifact.sha256)) {
              deleteStagingQuietly(stagingDir)
              return@withContext null
            }

            indicator?.text = AcpRuntimeBundle.message("progress.text.extracting.node")
            logger.info("Extracting Node.js runtime")
            val decompressor = if (extension == "zip") Decompressor.Zip(archive) else Decompressor.Tar(archive)
            // Strips the top-level folder, e.g. "node-v24.19.0-linux-x64/bin/npx" becomes
            // "bin/npx" inside stagingDir.
            decompressor.removePrefixPath(distPrefix).extract(stagingDir)

            // All family executables get execute bits, not only npx, since npx and npm are run
            // together with node.
            for (name in familyBaseNames) {
              findNodeExecutable(stagingDir, name, targetPlatform.osFamily)?.makeExecutable()
            }
            val executable = findNodeExecutable(stagingDir, commandName, targetPlatform.osFamily)
            if (executable == null) {
              logger.warn("Extracted but $commandName not found for $targetPlatform")
              deleteStagingQuietly(stagingDir)
              return@withContext null
            }

            indicator?.text = AcpRuntimeBundle.message("progress.text.validating.node")
            logger.info("Validating Node.js installation at $stagingDir")
            // Validation runs on the staged copy so that a broken extraction never replaces a
            // working install in runtimeDir.
            if (!validateInstall(this@Npx, executable, stagingDir, targetPlatform = targetPlatform)) {
              logger.warn("Validation of Node.js installation at $stagingDir failed")
              deleteStagingQuietly(stagingDir)
              return@withContext null
            }

            // promoteStagedInstall deletes any existing runtimeDir first, so on failure the old
            // install may already be gone.
            if (!promoteStagedInstall(stagingDir, runtimeDir)) {
              deleteStagingQuietly(stagingDir)
              return@withContext null
            }
            logger.info("Successfully installed Node.js to $runtimeDir")
            // Looked up again in runtimeDir because the staging path no longer exists after the
            // move.
            findNodeExecutable(runtimeDir, commandName, targetPlatform.osFamily)
          }
          catch (e: CancellationException) {
            deleteStagingQuietly(stagingDir)
            throw e
          }
          catch (e: Exception) {
            logger.error("Failed to download Node.js", e)
            deleteStagingQuietly(stagingDir)
            null
          }
          finally {
            EelFileUtils.deleteRecursively(tempDir)
          }
        }
      }
    }

    companion object {
      val entries: List<RuntimeType> = listOf(Npx)

      /**
       * Only the exact command "npx" maps to a runtime; "npx.cmd" or a full path returns null.
       */
      fun fromCommandName(command: String): RuntimeType? = if (command == "npx") Npx else null
    }
  }

  /** Composite key for download lock based on runtime type and target machine */
  private data class RuntimeDownloadKey(
    val runtimeType: RuntimeType,
    val eelDescriptor: EelDescriptor,
  )

  /**
   * Runtime downloads currently in progress.
   * Entries are removed in the finally block of the last running download task for that key.
   */
  private val downloadingRuntimes = ConcurrentHashMap.newKeySet<RuntimeDownloadKey>()
  /** Number of running download tasks per key; guarded by downloadingRuntimes. */
  private val downloadTaskCounts = HashMap<RuntimeDownloadKey, Int>()
  /**
   * Rebuilt from downloadingRuntimes after each change and never updated independently.
   */
  private val _downloadingRuntimesFlow = MutableStateFlow<Set<RuntimeType>>(emptySet())

  /** Flow of runtime types currently being downloaded */
  val downloadingRuntimesFlow: StateFlow<Set<RuntimeType>> = _downloadingRuntimesFlow.asStateFlow()

  private val downloadMutexes = ConcurrentHashMap<RuntimeDownloadKey, Mutex>()

  /**
   * Checks if a runtime is installed for the specified device.
   */
  fun getRuntime(type: RuntimeType, eelDescriptor: EelDescriptor): RuntimeInfo? =
    getRuntimeImpl(type, service<AcpPaths>().getRuntimesDir(eelDescriptor))

  private fun getRuntimeImpl(type: RuntimeType, runtimesDir: Path): RuntimeInfo? {
    val runtimeDir = runtimesDir.resolve(type.dirName)
    if (!runtimeDir.exists()) {
      logger.debug { "Runtime lookup ${type.commandName}: runtime dir does not exist: $runtimeDir" }
      return null
    }

    /**
     * Only the pinned version directory is considered; other versions on disk are ignored by
     * lookup.
     */
    val defaultVerDir = runtimeDir.resolve(type.defaultVersion)
    return findRuntimeInVersionDir(defaultVerDir, type)
  }


  /**
   * Finds a runtime executable in a version directory.
   */
  private fun findRuntimeInVersionDir(versionDir: Path, type: RuntimeType): RuntimeInfo? {
    if (!versionDir.exists()) {
      logger.debug { "Runtime lookup ${type.commandName}: version dir does not exist: $versionDir" }
      return null
    }

    val executable = when(type) {
      is RuntimeType.Npx -> findNodeExecutable(versionDir, type.commandName, versionDir.getOsFamily())
    }
    // A file that exists without execute permission counts as not installed.
    if (executable == null || !executable.isExecutable()) {
      logger.debug { "Runtime lookup ${type.commandName}: executable missing or not executable in $versionDir (probed: $executable)" }
      return null
    }

    logger.trace { "Runtime lookup ${type.commandName}: found valid install, executable=$executable" }
    return RuntimeInfo(
      type = type,
      version = versionDir.fileName.toString(),
      executablePath = executable,
      runtimeDir = versionDir
    )
  }

  /**
   * Ensures a runtime is installed, downloading it if necessary.
   * If the runtime is currently being downloaded by another call,
   * waits for that download to complete instead of starting a new one.
   */
  suspend fun ensureRuntime(
    type: RuntimeType,
    eelDescriptor: EelDescriptor,
    indicator: ProgressIndicator? = null
  ): RuntimeInfo? {
    // Fast path without taking the lock.
    getRuntime(type, eelDescriptor)?.let { return it }

    // Not installed: download it
    return downloadRuntime(type, eelDescriptor, indicator)
  }

  private suspend fun downloadRuntime(
    type: RuntimeType,
    eelDescriptor: EelDescriptor,
    indicator: ProgressIndicator? = null
  ): RuntimeInfo? {
    // One mutex per runtime type and target machine, so concurrent callers for the same pair run
    // one install while other pairs proceed in parallel. Entries are never removed from the map.
    val mutex = downloadMutexes.computeIfAbsent(RuntimeDownloadKey(type, eelDescriptor)) { Mutex() }
    return mutex.withLock {
      // Checked again under the lock: a caller that waited here finds the install finished by the
      // previous holder and returns it instead of downloading again.
      getRuntime(type, eelDescriptor)?.let { return@withLock it }

      val runtimeDir = serviceAsync<AcpPaths>().getRuntimeDir(type.dirName, type.defaultVersion, eelDescriptor)
      val eel = runtimeDir.getEelDescriptor().toEelApi()
      val executablePath = type.downloadRuntime(eel.platform, runtimeDir, indicator)
      // The found executable may be npx.exe, npx.cmd or npx.bat on Windows, but the returned path
      // is always renamed to executableFileName, e.g. "npx.cmd" on Windows and "npx" elsewhere.
      val execPath = executablePath?.resolveSibling(type.executableFileName(executablePath.getOsFamily())) ?: return@withLock null
      // Runs only after a successful install, so older versions are never removed while the pinned
      // one is missing.
      deleteSupersededRuntimeVersions(type, serviceAsync<AcpPaths>().getRuntimesDir(eelDescriptor))

      return@withLock RuntimeInfo(
        type = type,
        version = type.defaultVersion,
        executablePath = execPath,
        runtimeDir = runtimeDir
      )
    }
  }

  /**
   * Downloads the runtime required for an installed agent in the background.
   * Does nothing if:
   * - The agent is not installed
   * - The agent doesn't require a known runtime
   * - The runtime is already installed
   * - Download consent not checked for given agent
   *
   * Shows progress in a background task indicator.
   */
  fun downloadRuntimeForAgentInBackground(agentId: AcpAgentId) {
    // Consent is checked before anything else, so without it no task is started.
    if (!isAgentDownloadPermitted(agentId)) {
      logger.debug("Download consent not granted for $agentId; skipping runtime download")
      return
    }

    val installedAgent = service<AcpAgentInstallationState>().getInstalledAgent(agentId) ?: run {
      logger.debug("Agent not installed: $agentId")
      return
    }
    // Read before the task is queued; descriptors added later are not covered by this run.
    val availableEelDescriptors = getAvailableEelDescriptors()
    ProgressManager.getInstance().run(
      object : Task.Backgroundable(null, AcpRuntimeBundle.message("progress.title.downloading.agent", installedAgent.name), true) {
        override fun run(progressIndicator: ProgressIndicator) {
          try {
            val command = installedAgent.distribution.getCommand(null)
                          ?: throw RuntimeException(AcpRuntimeBundle.message("error.agent.no.runnable.distribution", agentId))
            val runtimeType = RuntimeType.fromCommandName(command.executable)
            if (runtimeType != null) {
              for (eelDescriptor in availableEelDescriptors) {
                progressIndicator.text = AcpRuntimeBundle.message("progress.text.downloading.runtime", runtimeType.displayName)
                progressIndicator.isIndeterminate = true
                val key = RuntimeDownloadKey(runtimeType, eelDescriptor)
                synchronized(downloadingRuntimes) {
                  downloadTaskCounts[key] = (downloadTaskCounts[key] ?: 0) + 1
                  downloadingRuntimes.add(key)
                  // The flow exposes types only, so a type stays in it while any machine is still
                  // downloading it.
                  _downloadingRuntimesFlow.value = downloadingRuntimes.mapTo(HashSet()) { it.runtimeType }
                }
                try {
                  // Bridges to the suspend API from the background task thread and stays
                  // cancellable by the indicator.
                  runBlockingCancellable {
                    ensureRuntime(runtimeType, eelDescriptor, progressIndicator)
                  }
                }
                catch (e: Exception) {
                  // The first failing machine aborts the loop, so the remaining machines are not
                  // attempted.
                  throw RuntimeException(AcpRuntimeBundle.message("error.failed.to.download.required.runtime", runtimeType.displayName, e), e)
                }
                finally {
                  synchronized(downloadingRuntimes) {
                    val remaining = (downloadTaskCounts[key] ?: 1) - 1
                    if (remaining <= 0) {
                      downloadTaskCounts.remove(key)
                      downloadingRuntimes.remove(key)
                    }
                    else {
                      downloadTaskCounts[key] = remaining
                    }
                    _downloadingRuntimesFlow.value = downloadingRuntimes.mapTo(HashSet()) { it.runtimeType }
                  }
                }
              }
            }
          }
          catch (e: Exception) {
            logger.error("Failed to download runtime for installed agent: $agentId", e)
          }
        }
      }
    )
  }

  /**
   * Returns all managed runtimes found in the standard locations.
   * Only returns runtimes that are actually installed.
   */
  fun getAllManagedRuntimes(eelDescriptor: EelDescriptor): List<RuntimeInfo> =
    RuntimeType.entries.mapNotNull { getRuntime(it, eelDescriptor) }

  /**
   * Returns all executable file names of a runtime family for [osFamily]:
   * - Unix: base name (e.g. "npx")
   * - Windows: base name with `.exe`, `.cmd`, `.bat` extensions
   */
  fun getRuntimeFamilyExecutableNames(type: RuntimeType, osFamily: EelOsFamily): List<String> =
    type.familyBaseNames.flatMap { base ->
      getExecutableExtensions(osFamily).map { ext -> "$base$ext" }
    }

  companion object {
    private const val INCOMPLETE_INSTALL_DIR_SUFFIX = ".incomplete"
    private const val NODE_DOWNLOAD_BASE = "https://nodejs.org/dist"
    private const val INSTALL_VALIDATION_TIMEOUT_MS = 30_000L

    private fun getExecutableExtensions(osFamily: EelOsFamily): List<String> =
      if (osFamily.isWindows) listOf(".exe", ".cmd", ".bat") else listOf("")

    private fun findNodeExecutable(versionDir: Path, name: String, osFamily: EelOsFamily): Path? {
      // Node archives place executables at the root on Windows and under bin elsewhere.
      val execHome = if (osFamily.isWindows) versionDir else versionDir.resolve("bin")
      return findExecutableIn(execHome, name, osFamily)
    }

    private fun findExecutableIn(execHome: Path, name: String, osFamily: EelOsFamily): Path? {
      if (!execHome.exists()) return null
      // On Windows, check .exe, .cmd, .bat extensions
      // On Unix, just check the bare name
      val extensions = getExecutableExtensions(osFamily)
      // The first regular file wins, in the order .exe, .cmd, .bat.
      for (ext in extensions) {
        val exec = execHome.resolve("$name$ext")
        if (exec.exists() && exec.isRegularFile()) return exec
      }
      return null
    }

    /**
     * Deletes [dir] recursively and recreates it empty.
     * Returns false if this fails.
     */
    @VisibleForTesting
    internal fun cleanRuntimeDir(dir: Path): Boolean {
      return try {
        if (dir.exists()) {
          // Leftovers are listed for the log only.
          val leftovers = Files.list(dir).use { stream -> stream.map { it.fileName.toString() }.toList() }
          logger.info("Cleaning staging dir before install: $dir, leftovers: $leftovers")
        }
        EelFileUtils.deleteRecursively(dir)
        Files.createDirectories(dir)
        true
      }
      catch (e: Exception) {
        logger.warn("Failed to clean staging dir before install: $dir", e)
        false
      }
    }

    /** Returns the staging sibling for [installDir]. */
    fun stagingDirFor(installDir: Path): Path = installDir.resolveSibling("${installDir.fileName}$INCOMPLETE_INSTALL_DIR_SUFFIX")

    /**
     * Scans the runtime type directory for old versions that are < pinned version and deletes them.
     */
    @VisibleForTesting
    internal fun deleteSupersededRuntimeVersions(type: RuntimeType, runtimesDir: Path) {
      val typeDir = runtimesDir.resolve(type.dirName)
      try {
        // A missing type directory makes Files.list throw; this is logged as a warning, not
        // rethrown.
        val toDelete = Files.list(typeDir).use { stream ->
          stream.filter { isSupersededRuntimeVersionDir(it, type.defaultVersion) }.toList()
        }

        for (dir in toDelete) {
          logger.info("Removing superseded ${type.commandName} runtime: $dir")
          EelFileUtils.deleteRecursively(dir)
        }
      }
      catch (e: Exception) {
        logger.warn("Failed to remove superseded ${type.commandName} runtimes under $typeDir", e)
      }
    }

    /**
     * A version directory is superseded iff it does not carry the staging marker
     * and is strictly less than the pinned default version.
     */
    private fun isSupersededRuntimeVersionDir(candidate: Path, pinnedVersion: String): Boolean {
      val name = candidate.name
      // Staging dirs such as "24.19.0.incomplete" are never treated as superseded, so an install
      // in progress is not deleted. With pin "24.19.0", "22.1.0" is removed and "25.0.0" is kept.
      return !name.endsWith(INCOMPLETE_INSTALL_DIR_SUFFIX) && VersionComparatorUtil.compare(name, pinnedVersion) < 0
    }

    /**
     * Best-effort cleanup of a failed install's staging directory.
     * Cleanup failures are logged, not thrown.
     */
    fun deleteStagingQuietly(stagingDir: Path) {
      try {
        EelFileUtils.deleteRecursively(stagingDir)
      }
      catch (e: Exception) {
        logger.error("Failed to clean up staging dir $stagingDir", e)
      }
    }

    /**
     * Runs [executable] with `--version` to check that the staged install works.
     * Installs for a platform other than the one of [stagingDir]'s machine are not validated.
     */
    suspend fun validateInstall(type: RuntimeType, executable: Path, stagingDir: Path, targetPlatform: EelPlatform): Boolean {
      val eel = stagingDir.getEelDescriptor().toEelApi()
      // Example: a Windows runtime staged on a Linux machine cannot be run, so it is accepted
      // without running it.
      if (Platform.fromEelPlatform(targetPlatform) != Platform.fromEelPlatform(eel.platform)) {
        logger.info("Skipping runtime validation for cross-platform install: $targetPlatform on ${eel.platform}")
        return true
      }
      return runVersionCheck(type, executable, stagingDir, eel) != null
    }

    /**
     * Promotes a successfully-installed [stagingDir] to [installDir] via an atomic move,
     * replacing an existing [installDir].
     */
    @VisibleForTesting
    internal fun promoteStagedInstall(stagingDir: Path, installDir: Path): Boolean {
      return try {
        if (installDir.exists()) {
          logger.info("Removing existing runtime dir before promoting staged install: $installDir")
          EelFileUtils.deleteRecursively(installDir)
        }
        try {
          // Falls back to a plain move when the file system rejects atomic moves; the move is then
          // not atomic.
          Files.move(stagingDir, installDir, StandardCopyOption.ATOMIC_MOVE)
        }
        catch (e: AtomicMoveNotSupportedException) {
          logger.error("Atomic move unexpectedly unsupported for $stagingDir -> $installDir, falling back to plain move", e)
          Files.move(stagingDir, installDir)
        }
        logger.debug { "Promoted staged install $stagingDir -> $installDir" }
        true
      }
      catch (e: Exception) {
        logger.warn("Failed to promote staged install $stagingDir -> $installDir", e)
        false
      }
    }

    /**
     * Returns the trimmed stdout, "" when the exit code is 0 but nothing was printed, and null on
     * non-zero exit, timeout or error.
     */
    private suspend fun runVersionCheck(type: RuntimeType, executable: Path, runtimeDir: Path, eel: EelApi): String? {
      // Use the target's PATH with the candidate runtime's bin directory prepended.
      val targetPath = try {
        val env = eel.exec.environmentVariables().eelIt().await()
        env["PATH"].orEmpty()
      }
      catch (e: EelExecApi.EnvironmentVariablesException) {
        // With an empty target PATH, only the candidate bin dir is searched.
        logger.warn("Runtime validation: failed to get environment variables, using empty PATH", e)
        ""
      }
      val env = buildMap {
        putAll(type.getEnvironmentVariables(runtimeDir))
        // The candidate bin dir goes first, e.g. "<staging>/bin:/usr/bin", so tools found via PATH
        // come from the runtime under test.
        put("PATH", "${executable.parent.asEelPath()}${eel.platform.osFamily.pathSeparator}$targetPath")
      }
      val executablePath = executable.asEelPath()
      val commandDescription = "$executablePath --version"

      return withContext(Dispatchers.IO) {
        val eelProcess = eel.exec.spawnProcess(executablePath.toString())
          .args("--version")
          .env(env)
          .eelIt()

        val stdout = ByteArrayOutputStream()
        // stdout is read concurrently with waiting for exit, so a full output pipe cannot stall
        // the process.
        val drain = async { eelProcess.stdout.consumeAsInputStream().use { it.copyTo(stdout) } }
        try {
          val exitCode = withTimeout(INSTALL_VALIDATION_TIMEOUT_MS) { eelProcess.exitCode.await() }
          drain.join()

          if (exitCode == 0) {
            val version = stdout.toString(Charsets.UTF_8).trim().takeIf { it.isNotEmpty() }
            logger.info("Runtime validation ${type.commandName} ($commandDescription) exited successfully (version: ${version ?: "unknown"})")
            version ?: ""
          }
          else {
            logger.warn("Runtime validation ${type.commandName} ($commandDescription) failed (exit=$exitCode)")
            null
          }
        }
        catch (e: Exception) {
          // withTimeout's own cancellation is caught here and reported as a failed check returning
          // null.
          val error = if (e is TimeoutCancellationException) "Timed out after $INSTALL_VALIDATION_TIMEOUT_MS ms" else e
          logger.warn("Runtime validation ${type.commandName} failed ($commandDescription): $error")
          null
        }
        finally {
          // The process is killed even after a normal exit; errors from kill are ignored.
          runCatching { eelProcess.kill() }
          if (!drain.isCompleted) {
            drain.cancel()
          }
        }
      }
    }

    /**
     * Adds execute bits for owner, group and others while keeping existing bits. A failure is only
     * logged; the isExecutable check at lookup will then reject the install.
     */
    private fun Path.makeExecutable() {
      val osFamily = this.getOsFamily()
      // Windows doesn't use Unix permissions for execution
      // Executability is determined by file extension (.exe, .bat, .cmd, etc.)
      if (osFamily.isWindows) return

      try {
        val permissions = Files.getPosixFilePermissions(this).toMutableSet()
        permissions.addAll(
          setOf(
            PosixFilePermission.OWNER_EXECUTE,
            PosixFilePermission.GROUP_EXECUTE,
            PosixFilePermission.OTHERS_EXECUTE,
          )
        )
        Files.setPosixFilePermissions(this, permissions)
      }
      catch (e: Exception) {
        logger.warn("Failed to set executable permissions on $this", e)
      }
    }

    private fun verifyChecksum(archivePath: Path, fileName: String, expectedChecksum: String): Boolean {
      // Compared as exact strings, so table hashes must use the same hex case that sha256Hex
      // produces.
      val actualChecksum = sha256Hex(archivePath)
      if (actualChecksum != expectedChecksum) {
        logger.warn("Checksum mismatch for $fileName: expected $expectedChecksum, got $actualChecksum")
        return false
      }
      return true
    }
  }
}

/**
 * Shared by the manager, its companion and the nested runtime types.
 */
private val logger: Logger = logger<AcpRuntimeManager>()
