package com.intellij.air.acp.runtime.registry

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * The five raw input flows the ACP catalog is composed from, exposed individually in their wire form.
 */
internal class AcpCatalogInputFlows(
  val configuration: StateFlow<JsonObject>,
  val governance: StateFlow<JsonObject>,
  val licenseBlockedIds: StateFlow<JsonArray>,
  val overlayDisabledIds: StateFlow<JsonArray>,
  val installs: StateFlow<JsonArray>,
)
