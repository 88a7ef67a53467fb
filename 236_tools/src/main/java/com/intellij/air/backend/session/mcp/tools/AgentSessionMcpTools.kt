/*
 * Helpers that build MCP argument schema properties whose descriptions come from the bundle key
 * argument.<name>.
 */
package com.intellij.air.backend.session.mcp.tools

import com.intellij.air.backend.session.mcp.api.airMcpProperty
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/**
 * Each name becomes a string-typed property keyed by that name.
 */
internal fun stringProperties(vararg names: String): JsonObject = buildJsonObject {
  names.forEach { name -> put(name, property("string", name)) }
}

internal fun property(type: String, name: String): JsonObject =
  airMcpProperty(type, AirSessionMcpBundle.message("argument.$name"))
