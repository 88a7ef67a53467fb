/*
 * Installs Node.js in a fixed order: clean staging, obtain the archive, verify its checksum,
 * extract it with the prefix stripped, mark the binaries executable, validate, then promote
 * staging into runtimeDir. Any failed step returns null instead of throwing. The finally block
 * removes staging on every exit path, success included.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.cleanRuntimeDir
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.deleteStagingQuietly
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.findNodeExecutable
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.makeExecutable
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.promoteStagedInstall
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.stagingDirFor
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.validateInstall
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.Companion.verifyChecksum
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager.RuntimeType
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.checkCanceled
import com.intellij.platform.eel.EelPlatform
import com.intellij.util.io.Decompressor
import com.intellij.util.io.HttpRequests
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

/**
 * Downloads (or copies from [sourceArchive]) a Node.js distribution archive and extracts it so
 * the `node` and `npx` executables end up under [runtimeDir]. Uses a staging directory so a failed
 * or cancelled install cannot corrupt an existing runtime — the destination is only touched once
 * the staged install has been validated.
 */
internal suspend fun installNpxRuntime(
  runtimeDir: Path,
  targetPlatform: EelPlatform,
  url: String,
  indicator: ProgressIndicator?,
  fileName: String,
  sourceArchive: Path?,
  artifact: RuntimeType.DownloadArtifact,
  extension: String,
  distPrefix: String,
): Path? {
  // Computed outside the try block so the finally block can always delete it.
  val stagingDir = stagingDirFor(runtimeDir)
  try {
    logger.info(
      "Installing Node.js v${RuntimeType.Npx.defaultVersion} for " +
        "$targetPlatform from $url into $runtimeDir"
    )
    indicator?.text = AcpRuntimeBundle.message("progress.text.downloading.node", RuntimeType.Npx.defaultVersion)
    indicator?.isIndeterminate = true
    // Staging must start empty; if it cannot be cleaned, the install stops before any download.
    if (!cleanRuntimeDir(stagingDir)) return null

    val archivePath = stagingDir.resolve(fileName)
    // A supplied local archive replaces the download, and both end up at archivePath, so later
    // steps don't depend on which branch ran.
    if (sourceArchive != null) {
      Files.copy(sourceArchive, archivePath, StandardCopyOption.REPLACE_EXISTING)
    }
    else {
      withDownloadIndicator(indicator) { progressIndicator ->
        HttpRequests.request(url)
          .userAgent("JetBrains-ACP-Agent-Manager/1.0")
          .saveToFile(archivePath, progressIndicator)
      }
    }
    // Cancellation is checked after the possibly long download, before any verification work.
    checkCanceled()

    indicator?.text = AcpRuntimeBundle.message("progress.text.verifying.node")
    // The archive is checked against the artifact's sha256 before extraction, so an unverified
    // archive is never unpacked.
    if (!verifyChecksum(archivePath, fileName, artifact.sha256)) return null

    checkCanceled()
    indicator?.text = AcpRuntimeBundle.message("progress.text.extracting.node")
    // Strip the top-level distribution folder so node/npx are extracted directly under the staging directory.
    if (extension == "zip") {
      // For example, with distPrefix "dist", the entry "dist/bin/node" is extracted as "bin/node"
      // under stagingDir.
      Decompressor.Zip(archivePath).removePrefixPath(distPrefix).extract(stagingDir)
    }
    else {
      Decompressor.Tar(archivePath).removePrefixPath(distPrefix).extract(stagingDir)
    }
    // The archive is removed so that promotion does not carry it into runtimeDir.
    Files.deleteIfExists(archivePath)

    Files.createDirectories(stagingDir.resolve("npm-cache"))
    // The lookup uses the target platform's OS family, not the host's, and both node and npx must
    // be present.
    val nodeBin = findNodeExecutable(stagingDir, "node", targetPlatform.osFamily)
    val npxBin = findNodeExecutable(stagingDir, "npx", targetPlatform.osFamily)
    if (nodeBin == null || npxBin == null) {
      logger.warn("Node executable not found after extraction (stripped prefix '$distPrefix'): node=$nodeBin, npx=$npxBin in $stagingDir")
      return null
    }
    if (logger.isDebugEnabled) {
      logger.debug("Extracted Node.js archive with prefix '$distPrefix' stripped: node=$nodeBin, npx=$npxBin")
    }
    makeExecutable(nodeBin)
    makeExecutable(npxBin)
    // npm is optional: it is made executable only if found, and its absence does not fail the
    // install.
    findNodeExecutable(stagingDir, "npm", targetPlatform.osFamily)?.let(::makeExecutable)

    if (!validateInstall(RuntimeType.Npx, npxBin, stagingDir, targetPlatform)) return null
    if (!promoteStagedInstall(stagingDir, runtimeDir)) return null
    // node is looked up again under runtimeDir because the staged path no longer points at the
    // installed location after promotion.
    val installedNodeBin = findNodeExecutable(runtimeDir, "node", targetPlatform.osFamily)
    if (installedNodeBin == null) {
      logger.warn("Node executable missing after promoting $stagingDir to $runtimeDir")
      return null
    }
    logger.info("Installed Node.js v${RuntimeType.Npx.defaultVersion} to $runtimeDir")
    return installedNodeBin
  }
  catch (e: Exception) {
    // Control-flow exceptions such as cancellation are rethrown, so only real failures are logged
    // and turned into null.
    rethrowControlFlowException(e)
    logger.warn("Failed to download Node.js v${RuntimeType.Npx.defaultVersion}", e)
    return null
  }
  finally {
    // Runs on success, failure and cancellation alike, clearing whatever remains of staging.
    deleteStagingQuietly(stagingDir)
  }
}
