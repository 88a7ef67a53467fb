/*
 * Exposes one non-experimental MCP tool that renames only the Air session bound to the calling
 * connection. The tool reads the local agent id from the current call's session options.
 * renameBoundSession checks that id, passes the id and title to requestTitle, and fails the call
 * through mcpFail if either step refuses.
 */
package com.intellij.air.acp.mcp

import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpCallInfoOrNull
import com.intellij.mcpserver.mcpFail
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlin.coroutines.coroutineContext

class AcpSessionTitleMcpToolset(
  private val requestTitle: suspend (String, String) -> Boolean = { threadId, title ->
    ApplicationManager.getApplication().serviceAsync<AirIdeMcpChats>().requestTitle(threadId, title)
  },
) : McpToolset {
  override fun isExperimental(): Boolean = false

  @McpTool
  @McpDescription(description = "Set a short, descriptive title for this Air session. Changes session metadata only, never repository files. Cannot rename another session.")
  suspend fun air_set_session_title(
    @McpDescription(description = "A concise title, at most 256 characters. Air cuts a longer title.")
    title: String,
  ): String = renameBoundSession(coroutineContext.mcpCallInfoOrNull?.mcpSessionOptions?.localAgentId, title)

  internal suspend fun renameBoundSession(boundThreadId: String?, title: String): String {
    // A null id and a blank id both fail here, before requestTitle runs.
    val threadId = boundThreadId?.takeIf { it.isNotBlank() } ?: mcpFail("This tool requires a private Air session connection")
    if (!requestTitle(threadId, title)) mcpFail("The bound session is unavailable or the title is invalid")
    return "Session title updated"
  }
}
