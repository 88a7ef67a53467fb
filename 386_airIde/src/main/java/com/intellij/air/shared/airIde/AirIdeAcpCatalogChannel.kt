package com.intellij.air.shared.airIde

import com.intellij.openapi.application.PathManager
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * The method that opens the ACP catalog channel. Each part of the catalog has its own
 * `x-air-ide/acpXxxChanged` notification, whose params replace that part whole.
 */
@ApiStatus.Internal
const val AIR_IDE_ACP_CATALOG_OPEN = "x-air-ide/acpCatalogOpen"

/**
 * Each part maps to its notification by upper-casing only the first letter, so "registryRefresh"
 * becomes "x-air-ide/acpRegistryRefreshChanged". Every rule replaces its part whole. Adding a part
 * needs only a new list entry.
 */
@ApiStatus.Internal
val AIR_IDE_ACP_CATALOG_CHANNEL_REDUCER: AirIdeTableReducer = AirIdeTableReducer(
  listOf(
    "runtime", "policy", "registry", "registryRefresh",
    "local", "overlay",
    "presence",
    "entries",
  ).associate { part ->
    "x-air-ide/acp${part.replaceFirstChar(Char::uppercaseChar)}Changed" to
      AirIdeTableRule(AirIdeTableOp.REPLACE, part)
  },
)

// Fixed on-disk locations of the ACP agents' state.
@ApiStatus.Internal
fun airIdeAcpInstalledFile(): Path = PathManager.getCommonDataPath().resolve("acp-agents").resolve("installed.json")
@ApiStatus.Internal
fun airIdeAcpJsonFile(): Path = Path.of(System.getProperty("user.home"), ".jetbrains", "acp.json")
