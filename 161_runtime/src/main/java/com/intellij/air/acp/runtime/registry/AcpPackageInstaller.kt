package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelExecApi
import com.intellij.platform.eel.environmentVariables
import com.intellij.platform.eel.pathSeparator
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.fs.EelFileUtils
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.asEelPath
import java.nio.file.Files
import java.nio.file.Path
import java.io.OutputStream
import java.util.concurrent.CancellationException
import kotlin.concurrent.thread
import java.util.concurrent.TimeUnit
import kotlin.io.path.writeText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
internal class AcpPackageInstaller {
  fun installPackageForAgentInBackground(agentId: AcpAgentId) {
    if (!isAgentDownloadPermitted(agentId)) {
      logger.debug("Download consent not granted for $agentId; skipping package install")
      return
    }
    val installedAgent = service<AcpAgentInstallationState>().getInstalledAgent(agentId)
    if (installedAgent == null) {
      logger.debug("Agent not installed: $agentId; skipping package install")
      return
    }
    // The descriptor list is fixed here, before the task starts, so EELs that appear later are not
    // covered by this run.
    val eelDescriptors = getAvailableEelDescriptors()

    // The third argument makes the task not cancellable from the UI. indicator.checkCanceled()
    // still stops between descriptors if the indicator is cancelled some other way.
    ProgressManager.getInstance().run(object : Task.Backgroundable(
      null,
      AcpRuntimeBundle.message("progress.title.installing.agent", installedAgent.name),
      false
    ) {
      override fun run(indicator: ProgressIndicator) {
        eelDescriptors.forEach {
          indicator.checkCanceled()
          try {
            runBlockingMaybeCancellable {
              ensurePackageInstalled(agentId, installedAgent.version, installedAgent.npmPackageName, it, indicator)
            }
          } catch (e: Exception) {
            logger.warn("Cannot install package ${installedAgent.npmPackageName} for $agentId: $e")
          }
        }
      }
    })
  }

  /**
   * Makes sure the npm package `packageName` is installed under the
   * version directory for (`agentId`, `version`) on the given EEL,
   * installing it via `npm install <packageName>` if missing.
   *
   * The second presence check and the install run under
   * [AcpAgentArtifactCache.withExclusiveAccess] for the same
   * `(agentId, eelDescriptor)` key.
   *
   * When `requireInstalledSnapshot` is `true`, the agent must still be
   * installed once the lock is held ([checkAgentStillInstalled]).
   */
  suspend fun ensurePackageInstalled(
    agentId: AcpAgentId,
    version: String,
    packageName: String,
    eelDescriptor: EelDescriptor,
    indicator: ProgressIndicator? = null,
    runtime: AcpRuntimeManager.RuntimeInfo? = null,
    requireInstalledSnapshot: Boolean = false,
  ): Path? = withContext(Dispatchers.IO) {
    val aether = serviceAsync<AcpPaths>()
    val installDir = aether.getAgentVersionDir(agentId, version, eelDescriptor)

    // Fast path: a completed install is ready — no lock, no consent check.
    if (isPackageInstalled(installDir)) {
      logger.debug("npm package '$packageName' for $agentId already installed at $installDir")
      return@withContext installDir
    }

    // The presence check is done twice. The first check skips the lock for a finished install. The
    // second check, under the lock, stops a waiting run from reinstalling what the holder just
    // completed.
    serviceAsync<AcpAgentArtifactCache>().withExclusiveAccess(agentId, eelDescriptor) {
      // Another run may have completed the same install while we waited.
      if (isPackageInstalled(installDir)) {
        logger.debug("npm package '$packageName' for $agentId was installed by a concurrent run")
        return@withExclusiveAccess installDir
      }
      if (requireInstalledSnapshot) {
        // The caller's snapshot of the installed agent must still be current.
        checkAgentStillInstalled(agentId)
      }
      if (!isAgentDownloadPermitted(agentId)) {
        // Consent may have been revoked while we waited for the lock; refuse before downloading.
        throw AcpDownloadConsentRefusal("Download consent not granted for $agentId; refusing to download the runtime and npm package '$packageName'")
      }
      // A runtime passed by the caller is used as is. Otherwise npx is ensured here, and a null
      // result ends the install as a runtime download failure.
      val resolvedRuntime = runtime
                            ?: serviceAsync<AcpRuntimeManager>().ensureRuntime(AcpRuntimeManager.RuntimeType.Npx, eelDescriptor, indicator)
                            ?: throw AcpInstallFailure(
                              AcpAgentInstallationFailureReason.RUNTIME_DOWNLOAD_FAILED,
                              "Node.js runtime is unavailable; cannot npm install '$packageName' for $agentId")
      runNpmInstall(eelDescriptor, resolvedRuntime, installDir, packageName, indicator)
      installDir
    }
  }

  /**
   * The installed package directory when the package is already installed under
   * the version directory for (`agentId`, `version`) on the given EEL,
   * or `null` otherwise. Installs nothing.
   */
  internal suspend fun installedPackageDirOrNull(agentId: AcpAgentId, version: String, eelDescriptor: EelDescriptor): Path? =
    withContext(Dispatchers.IO) {
      val aether = serviceAsync<AcpPaths>()
      val installDir = aether.getAgentVersionDir(agentId, version, eelDescriptor)
      // A directory that exists but lacks the completion marker counts as not installed and yields
      // null.
      installDir.takeIf { isPackageInstalled(it) }
    }

  /**
   * Whether [installDir] holds a completed npm package install, per
   * [AcpInstallMarker.isComplete].
   */
  internal fun isPackageInstalled(installDir: Path): Boolean = AcpInstallMarker.isComplete(installDir)

  /**
   * Writes a minimal `package.json` into [installDir] so that npm installs into it.
   */
  internal fun writeInstallAnchor(installDir: Path) {
    // Without a package.json here, npm may climb to a parent directory's package.json and install
    // there. "private": true keeps this anchor from being published.
    installDir.resolve("package.json").writeText("{ \"name\": \"acp-agent\", \"version\": \"0.0.0\", \"private\": true }")
  }

  /**
   * Installs [packageName] into [installDir] via `npm install <packageName>`
   * using the npm of [runtimeInfo]. Marks [installDir] with [AcpInstallMarker]
   * on success, which [isPackageInstalled] checks next time.
   */
  private suspend fun runNpmInstall(
    eelDescriptor: EelDescriptor,
    runtimeInfo: AcpRuntimeManager.RuntimeInfo,
    installDir: Path,
    packageName: String,
    indicator: ProgressIndicator?,
  ) {
    val eel = eelDescriptor.toEelApi()
    val npmExecutable = if (eel.platform.osFamily.isWindows) "npm.cmd" else "npm"
    val npmPath = runtimeInfo.runtimeBinDir.resolve(npmExecutable)

    withContext(Dispatchers.IO) {
      indicator?.isIndeterminate = true
      // On any failure, the partial install is removed in the catch below.
      try {
        // This wipes whatever is in installDir, such as leftovers of a run that never wrote the
        // completion marker, before npm starts.
        if (!prepareInstallDir(installDir)) {
          throw AcpInstallFailure(AcpAgentInstallationFailureReason.PACKAGE_INSTALL_FAILED,
                                  "Failed to prepare $installDir for npm install '$packageName'")
        }
        // Anchor npm to installDir with a minimal package.json.
        writeInstallAnchor(installDir)

        val commandLine = GeneralCommandLine(npmPath.toString(), "install", packageName)
          .withWorkingDirectory(installDir)
        for ((key, value) in runtimeInfo.environmentVariables) {
          commandLine.withEnvironment(key, value)
        }

        // The variables are read from the EEL target, not the IDE process. If reading them fails,
        // PATH is just the runtime bin dir.
        val environmentVariables = try {
          eel.exec.environmentVariables().eelIt().await()
        }
        catch (e: EelExecApi.EnvironmentVariablesException) {
          logger.warn("npm install: failed to read environment PATH, using empty PATH", e)
          emptyMap()
        }
        val path = environmentVariables["PATH"].orEmpty()
        // The runtime bin dir goes first so its node and npm shadow any on the target. For
        // example, "/opt/node/bin" + ":" + "/usr/bin" gives "/opt/node/bin:/usr/bin", and Windows
        // uses ";" as the separator.
        commandLine.withEnvironment("PATH", runtimeInfo.runtimeBinDir.asEelPath().toString() + eel.platform.osFamily.pathSeparator + path)

        logger.info("Installing package '$packageName' into $installDir via ${commandLine.commandLineString}")
        val started = System.currentTimeMillis()
        val process = commandLine.createProcess()
        // Both pipes are drained while npm runs so that a full pipe cannot block it.
        val stderrOutput = StringBuilder()
        thread(isDaemon = true, name = "npm install stdout") {
          runCatching { process.inputStream.use { it.copyTo(OutputStream.nullOutputStream()) } }
        }
        val stderrDrain = thread(isDaemon = true, name = "npm install stderr") {
          runCatching { process.errorStream.bufferedReader(Charsets.UTF_8).use { stderrOutput.append(it.readText()) } }
        }
        try {
          // The wait is bounded by NPM_INSTALL_TIMEOUT_MS. A hung npm is killed and the install is
          // reported as failed.
          val finished = process.waitFor(NPM_INSTALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
          if (!finished) {
            process.destroyForcibly()
            throw AcpInstallFailure(AcpAgentInstallationFailureReason.PACKAGE_INSTALL_FAILED,
                                    "npm install '$packageName' timed out after ${NPM_INSTALL_TIMEOUT_MS}ms")
          }
          if (process.exitValue() != 0) {
            stderrDrain.join()
            val stderr = stderrOutput.toString().trim()
            throw AcpInstallFailure(AcpAgentInstallationFailureReason.PACKAGE_INSTALL_FAILED,
                                    "npm install '$packageName' failed with exit code ${process.exitValue()}\n$stderr")
          }
        }
        catch (e: CancellationException) {
          // Cancellation kills npm before rethrowing, so no orphan process keeps writing into
          // installDir while the outer catch deletes it.
          process.destroyForcibly()
          throw e
        }
        // The marker is written only after npm exits 0, so isPackageInstalled never accepts a
        // half-finished directory.
        markInstalled(installDir, packageName)
        logger.info("Installed package '$packageName' into $installDir in ${System.currentTimeMillis() - started}ms")
      }
      catch (e: Throwable) {
        deleteQuietly(installDir)
        throw e
      }
    }
  }

  /**
   * Deletes [installDir] and recreates it empty; `false` (and a logged
   * warning) if that fails.
   */
  internal fun prepareInstallDir(installDir: Path): Boolean = try {
    EelFileUtils.deleteRecursively(installDir)
    Files.createDirectories(installDir)
    true
  }
  catch (e: Exception) {
    logger.warn("Failed to prepare install dir before npm install: $installDir", e)
    false
  }

  internal fun markInstalled(installDir: Path, packageName: String) = AcpInstallMarker.markComplete(installDir, packageName)

  /**
   * Best-effort cleanup of an install dir whose npm install failed.
   * Failures are only logged.
   */
  private fun deleteQuietly(dir: Path) {
    try {
      EelFileUtils.deleteRecursively(dir)
    }
    catch (e: Exception) {
      // A cleanup failure is logged but not thrown, so the original install failure stays the one
      // the caller sees.
      logger.error("Failed to clean up partial install dir $dir", e)
    }
  }

  companion object {
    /**
     * Upper bound for a single `npm install <packageName>`.
     */
    private const val NPM_INSTALL_TIMEOUT_MS = 300_000L
  }
}
