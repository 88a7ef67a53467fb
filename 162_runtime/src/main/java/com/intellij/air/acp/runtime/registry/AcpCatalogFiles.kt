package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeRpcException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

private val logger = Logger.getInstance(AcpCatalogChannel::class.java)

private val NO_PARAMS = JsonObject(emptyMap())

@ApiStatus.Internal
suspend fun ensureAcpConfigurationFile(): Path? =
  ensureAcpConfigurationFile(ApplicationManager.getApplication().serviceAsync<AcpCatalogChannel>())

/**
 * Asks the catalog channel to ensure the ACP configuration file exists and returns its path.
 * Failures are logged; on an I/O failure the channel's known `acp.json` path is returned.
 *
 * @return the file to open, or null when there is nothing to open.
 */
suspend fun ensureAcpConfigurationFile(channel: AcpCatalogChannel): Path? {
  val result = try {
    channel.request("x-air-ide/acpEnsureConfigFile", NO_PARAMS)
  }
  catch (e: AirIdeRpcException) {
    when (e.reason) {
      "customAgentsDenied" -> logger.info("The workspace policy denies custom agents, so acp.json is not opened")
      "io" -> {
        logger.warn("Cannot create the default ACP configuration: ${e.errorMessage}")
        // An I/O failure still returns the known acp.json path so it can be opened; this is null
        // when the channel has no paths.
        return channel.paths?.acpJson
      }
      else -> logger.warn("Cannot create the default ACP configuration", e)
    }
    // A policy denial and any other failure open nothing.
    return null
  }
  if (result == null) {
    logger.warn("No ACP catalog channel, so acp.json is not opened")
    return null
  }
  // A non-object answer or a missing path field yields null, which is logged, not thrown.
  val path = (result as? JsonObject)?.stringField("path")
  if (path == null) {
    logger.warn("The answer of x-air-ide/acpEnsureConfigFile names no path: ${result}")
  }
  return path?.let { Path.of(it) }
}

/**
 * Re-checks the catalog files, but only when the ACP catalog channel has already been created.
 */
fun checkCatalogFilesOnActivation() {
  // getServiceIfCreated keeps activation from creating the channel; with no application or no
  // channel, nothing is checked.
  val channel = ApplicationManager.getApplication()?.getServiceIfCreated(AcpCatalogChannel::class.java) ?: return
  channel.checkFiles()
}
