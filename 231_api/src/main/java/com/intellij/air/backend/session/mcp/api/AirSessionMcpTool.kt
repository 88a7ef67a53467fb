/*
 * One session MCP tool: an MCP tool definition and a suspending call that returns a string result.
 */
package com.intellij.air.backend.session.mcp.api

import io.modelcontextprotocol.kotlin.sdk.types.Tool
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionMcpTool {
  val definition: Tool

  suspend fun call(arguments: JsonObject): String
}
