@file:JvmName("AgentSessionUiMcpToolsKt")

package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionUiView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * encodeDefaults makes view fields left at their default values still appear in the tool result.
 */
private val UI_JSON: Json = Json { encodeDefaults = true }

/** Serializes a view as the tool result, leaving out its source. */
internal fun result(view: AgentSessionUiView): String = JsonObject(
  UI_JSON.encodeToJsonElement(view).jsonObject - "source",
).toString()

// Actions accepted by the air_ui tool.
internal val UI_ACTIONS = listOf("present", "state", "close")

/** Name of the MCP tool that drives the agent session UI. */
public const val AIR_UI_TOOL_NAME: String = "air_ui"
