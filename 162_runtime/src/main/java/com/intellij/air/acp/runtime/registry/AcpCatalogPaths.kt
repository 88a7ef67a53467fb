/*
 * Groups the catalog's file locations and watch flag, and serializes the paths as a JSON object.
 */
package com.intellij.air.acp.runtime.registry

import java.nio.file.Path
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal data class AcpCatalogPaths(
  val installedFile: Path,
  val cacheDir: Path?,
  val acpJson: Path?,
  val overlayFile: Path?,
  val watch: Boolean,
) {
  fun toWire(): JsonObject = buildJsonObject {
    put("installedFile", installedFile.toString())
    // Null paths are omitted rather than written as null, and watch is never serialized.
    cacheDir?.let { put("cacheDir", it.toString()) }
    acpJson?.let { put("acpJson", it.toString()) }
    overlayFile?.let { put("overlayFile", it.toString()) }
  }
}
