/*
 * Lets an agent rename only the session its MCP connection was opened for. The tool reads
 * localAgentId from the current call's session options, which createAirIdeMcpSessionOptions sets
 * to the thread id. The title service is fetched through the titles supplier on each rename.
 */
package com.intellij.air.acp.mcp

import com.intellij.air.acp.api.AcpSessionTitleService
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpCallInfoOrNull
import com.intellij.mcpserver.mcpFail
import com.intellij.openapi.components.service
import kotlinx.coroutines.currentCoroutineContext

/**
 * Exposes a narrow agent-facing tool that can update only the connection's immutable bound session.
 */
internal class AcpSessionTitleMcpToolset(
  private val titles: suspend () -> AcpSessionTitleService = {
    service<AcpSessionTitleService>()
  },
) : McpToolset {
  override fun isExperimental(): Boolean = false

  @McpTool
  @McpDescription("Set a short, descriptive title for this Air session. Changes session metadata only, never repository files. Cannot rename another session.")
  suspend fun air_set_session_title(
    @McpDescription("A concise title, at most 160 characters") title: String,
  ): String {
    // This is null when the call has no MCP call info or no session options.
    val boundSessionId = currentCoroutineContext().mcpCallInfoOrNull?.mcpSessionOptions?.localAgentId
    return renameBoundSession(boundThreadId = boundSessionId, title = title)
  }

  internal suspend fun renameBoundSession(boundThreadId: String?, title: String): String {
    // A null, empty or whitespace-only id, such as "  ", fails the call before the service is
    // touched.
    val boundThreadId = boundThreadId?.takeIf { it.isNotBlank() }
      ?: mcpFail("This tool requires a private Air session connection")
    val renamed = titles().renameCurrentSession(boundThreadId = boundThreadId, title = title)
    // A false result from the service becomes a tool failure, not a success message.
    if (!renamed) {
      mcpFail("The bound session is unavailable or the title is invalid")
    }
    return "Session title updated"
  }
}
