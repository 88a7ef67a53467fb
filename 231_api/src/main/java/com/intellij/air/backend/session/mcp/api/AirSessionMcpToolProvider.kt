/*
 * Extension point that contributes session MCP tools, built per options by a suspending call whose
 * list can vary with them.
 */
package com.intellij.air.backend.session.mcp.api

import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionMcpToolProvider {
  suspend fun tools(options: AirSessionMcpOptions): List<AirSessionMcpTool>

  companion object {
    val EP_NAME: ExtensionPointName<AirSessionMcpToolProvider> =
      ExtensionPointName("com.intellij.air.sessionMcpTools")
  }
}
