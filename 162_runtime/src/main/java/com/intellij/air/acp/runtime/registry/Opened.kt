/*
 * Holds a list of reports alongside a map of JSON values keyed by string.
 */
package com.intellij.air.acp.runtime.registry

import kotlinx.serialization.json.JsonElement

class Opened(
  val reports: List<Report>,
  val sent: Map<String, JsonElement>,
)
