/*
 * Builds the list of MCP tools for agent sessions, and the options passed in decide which groups
 * appear. A folder tool is added when session folders are enabled, and the automation tools are
 * added when automations are enabled, so the result can hold both groups, one, or neither. Each
 * tool pairs a name, a localized description, an input schema and its required fields with a
 * handler. The handler reads the arguments JSON and forwards the values to a folder, spawn or
 * orchestration toolset. Toolset instances are created per call and captured by the handlers.
 */
package com.intellij.air.backend.session.mcp.tools

import com.intellij.air.backend.session.api.AwaitSessionRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpTool
import com.intellij.air.backend.session.mcp.api.AirSessionMcpToolProvider
import com.intellij.air.backend.session.mcp.api.airMcpOptionalString
import com.intellij.air.backend.session.mcp.api.airMcpString
import com.intellij.air.backend.session.mcp.api.airSessionMcpTool
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

internal class AgentSessionMcpTools : AirSessionMcpToolProvider {

  /**
   * The folder tool always comes before the automation tools, and the list is empty when both
   * option flags are off.
   */
  override suspend fun tools(options: AirSessionMcpOptions): List<AirSessionMcpTool> = buildList {
    if (options.includeSessionFolders) {
      // One toolset instance is shared by every invocation of the folder tool returned from this
      // call.
      val toolset = AgentSessionFolderMcpToolset()
      add(airSessionMcpTool(
        "air_session_folder",
        AirSessionMcpBundle.message("tool.folder.description"),
        inputSchema = buildJsonObject {
          put("operation", property("string", "operation"))
          // Only "operation" is required, so the raw "arguments" element is forwarded as-is and
          // may be null when the caller omits it.
          put("arguments", property("object", "arguments"))
        },
        required = listOf("operation"),
        destructiveHint = true,
      ) { arguments -> toolset.air_session_folder(airMcpString(arguments, "operation"), arguments["arguments"]) })
    }
    if (options.includeAutomations) {
      // The automation tools are rebuilt on each call, so every returned list gets fresh spawn and
      // orchestration toolsets.
      addAll(automationTools())
    }
  }

  private fun automationTools(): List<AirSessionMcpTool> {
    // The spawn toolset backs the agent listing and session start tools.
    val spawn = AgentSessionSpawnMcpToolset()
    // The orchestration toolset backs the await and follow-up tools.
    val orchestration = AgentSessionOrchestrationMcpToolset()
    return listOf(
      airSessionMcpTool(
        "air_list_agents",
        AirSessionMcpBundle.message("tool.list.agents.description"),
        readOnlyHint = true,
        idempotentHint = true,
      ) { _ -> spawn.air_list_agents() },
      airSessionMcpTool(
        "air_start_session",
        AirSessionMcpBundle.message("tool.start.session.description"),
        inputSchema = stringProperties("launchTargetId", "interactionSurfaceId", "prompt", "modelId", "reasoningEffort"),
        required = listOf("launchTargetId", "interactionSurfaceId", "prompt"),
      ) { arguments ->
        spawn.air_start_session(
          airMcpString(arguments, "launchTargetId"),
          airMcpString(arguments, "interactionSurfaceId"),
          airMcpString(arguments, "prompt"),
          airMcpOptionalString(arguments, "modelId"),
          airMcpOptionalString(arguments, "reasoningEffort"),
        )
      },
      airSessionMcpTool(
        "air_await_sessions",
        AirSessionMcpBundle.message("tool.await.sessions.description"),
        inputSchema = buildJsonObject {
          // Each session entry must carry a threadId and may list expected artifact paths as
          // strings. The handler decodes the whole array into AwaitSessionRequest objects, and
          // that decoding fails if the shape does not match.
          put("sessions", buildJsonObject {
            put("type", "array")
            put("items", buildJsonObject {
              put("type", "object")
              put("properties", buildJsonObject {
                put("threadId", property("string", "threadId"))
                put("expectedArtifactPaths", buildJsonObject {
                  put("type", "array")
                  put("items", buildJsonObject { put("type", "string") })
                })
              })
              put("required", buildJsonArray { add("threadId") })
            })
          })
          // The timeout is optional and is decoded as an Int when present.
          put("timeoutSeconds", property("integer", "timeoutSeconds"))
        },
        required = listOf("sessions"),
        readOnlyHint = true,
        idempotentHint = true,
      ) { arguments ->
        orchestration.air_await_sessions(
          sessions = Json.decodeFromJsonElement<List<AwaitSessionRequest>>(arguments.getValue("sessions")),
          // Falls back to 300 seconds when no timeout is given
          timeoutSeconds = arguments["timeoutSeconds"]?.let { Json.decodeFromJsonElement<Int>(it) } ?: 300,
        )
      },
      airSessionMcpTool(
        "air_send_follow_up",
        AirSessionMcpBundle.message("tool.follow.up.description"),
        inputSchema = stringProperties("targetThreadId", "prompt", "requestId"),
        required = listOf("targetThreadId", "prompt", "requestId"),
        idempotentHint = true,
      ) { arguments ->
        orchestration.air_send_follow_up(
          targetThreadId = airMcpString(arguments, "targetThreadId"),
          prompt = airMcpString(arguments, "prompt"),
          requestId = airMcpString(arguments, "requestId"),
        )
      },
    )
  }
}
