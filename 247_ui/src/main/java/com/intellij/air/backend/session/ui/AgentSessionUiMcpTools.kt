/*
 * Publishes one MCP tool that lets an agent session present, inspect or close a UI view. tools()
 * offers it only when options.includeUi is set, and first gets a library file path for the project
 * directory so the tool description can cite it. Each call parses its arguments into a UiRequest,
 * takes the caller's access token from the call context, and sends the request to the UI service.
 * The service's answer comes back as JSON text.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpTool
import com.intellij.air.backend.session.mcp.api.AirSessionMcpToolProvider
import com.intellij.air.backend.session.mcp.api.airMcpProperty
import com.intellij.air.backend.session.mcp.api.airSessionMcpCall
import com.intellij.air.backend.session.mcp.api.airSessionMcpTool
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.nio.file.Path

/** Exposes the agent session UI as the MCP tool <code>air_ui</code>. */
public class AgentSessionUiMcpTools internal constructor(
  private val uiServiceProvider: suspend () -> AgentSessionUiService,
) : AirSessionMcpToolProvider {
  /**
   * The no-argument constructor fetches the service from the application; the internal constructor
   * lets another provider be passed in.
   */
  @Suppress("unused")
  public constructor() : this(uiServiceProvider = {
    ApplicationManager.getApplication().serviceAsync<AgentSessionUiService>()
  })

  override suspend fun tools(options: AirSessionMcpOptions): List<AirSessionMcpTool> {
    // With the UI turned off, no tool is offered and no library file is prepared.
    if (!options.includeUi) return emptyList()
    val libraryFile = OpenUiLibraryFile.ensure(options.projectDirectory)
    return listOf(uiTool(libraryFile))
  }

  private fun uiTool(libraryFile: Path): AirSessionMcpTool = airSessionMcpTool(
    name = AIR_UI_TOOL_NAME,
    description = AirSessionUiBundle.message("tool.ui", libraryFile),
    inputSchema = buildJsonObject {
      // Only action is required and is limited to UI_ACTIONS; viewId, title and source are
      // optional strings.
      put("action", airMcpProperty("string", AirSessionUiBundle.message("argument.action"), UI_ACTIONS))
      listOf("viewId", "title", "source").forEach { name ->
        put(name, airMcpProperty("string", AirSessionUiBundle.message("argument.$name")))
      }
    },
    requiredArguments = listOf("action"),
  ) { arguments ->
    val request = UiRequest.parse(arguments)
    // The access token from this context limits each service call to the calling session.
    val context = airSessionMcpCall()
    // The provider runs on every call instead of once at construction.
    val service = uiServiceProvider()
    when (request) {
      is UiRequest.Present -> result(service.present(
        sessionToken = context.accessToken,
        requestedViewId = request.viewId,
        title = request.title,
        source = request.source,
      ))
      is UiRequest.State -> result(service.getState(context.accessToken, request.viewId))
      is UiRequest.Close -> {
        service.close(context.accessToken, request.viewId)
        // Closing yields no view, so the result is always the fixed object {"closed":true}.
        buildJsonObject { put("closed", true) }.toString()
      }
    }
  }
}
