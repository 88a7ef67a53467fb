/*
 * Holds one renderable piece of tool output: its text, the parsed JSON if any, and whether it
 * marks an error.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import kotlinx.serialization.json.JsonElement

data class McpContentRenderContext(val text: String, val jsonElement: JsonElement?, val isError: Boolean = false)
