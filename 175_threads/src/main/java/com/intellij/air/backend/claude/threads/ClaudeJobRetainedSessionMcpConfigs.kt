/*
 * Offers the session MCP config files named by Claude daemon job states to the session MCP
 * retention API, for the Claude agent only; null is returned when some job state could not be
 * read, meaning the retained set is unknown.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.SessionMcpRetainedConfigsProvider
import com.intellij.air.shared.core.thread.AgentId
import java.nio.file.Path

internal class ClaudeJobRetainedSessionMcpConfigs : SessionMcpRetainedConfigsProvider {
  private val jobFiles = ClaudeJobRetainedFiles()

  override val agentIds: Set<AgentId>
    get() = setOf(CLAUDE_AGENT_THREAD_PROVIDER)

  override fun retainedConfigFiles(): Set<Path>? = when (val retained = jobFiles.retainedMcpConfigPaths()) {
    is ClaudeRetainedFiles.Known -> retained.paths
    ClaudeRetainedFiles.Unknown -> null
  }
}
