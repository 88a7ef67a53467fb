/*
 * Resolves each agent from ApplicationAgents to a workspace directory under a home path. It
 * answers lookups from that: one agent's directory, its session identity, all sessions keyed by
 * workspace id, and whether a path is such a workspace. Every call reads the agent list and home
 * again, with no caching.
 */
package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.shared.core.airAgentHomeDirectory
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.session.state.AgentApplicationSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentApplicationWorkspace(
  private val home: () -> Path,
) {
  private val applicationAgents = ApplicationAgents()

  /**
   * The no-argument form takes its home from airAgentHomeDirectory, while the primary constructor
   * accepts any home supplier.
   */
  constructor() : this(::airAgentHomeDirectory)

  /**
   * Returns null when no current agent has this id or directoryOf gives no directory for it; the
   * first matching agent is used.
   */
  fun path(agentId: AgentId): String? {
    val agent = applicationAgents.current().firstOrNull { it.agentId == agentId } ?: return null
    return directoryOf(agent, home())?.normalizedPath()
  }

  fun identity(agentId: AgentId): LocalSessionIdentity? =
    path(agentId)?.let { directory ->
      applicationSessionIdentity(directory, agentId)
    }

  fun sessionsByWorkspace(): Map<SessionWorkspaceId, AgentApplicationSession> {
    val agents = applicationAgents.current()
    if (agents.isEmpty()) return emptyMap()
    val home = home()
    val result = LinkedHashMap<SessionWorkspaceId, AgentApplicationSession>()
    for (agent in agents) {
      // Agents without a directory are skipped; if two agents map to one workspace id, the later
      // one replaces the entry.
      val directory = directoryOf(agent, home)?.normalizedPath() ?: continue
      val identity = applicationSessionIdentity(directory, agent.agentId)
      result[sessionWorkspaceIdFromBackendPath(directory)] =
        AgentApplicationSession(agent.agentId, identity, sourceSessionId = null)
    }
    return result
  }

  fun isPath(path: String): Boolean = workspaceDirectoryOf(path) != null

  internal fun prepareIfWorkspace(normalizedPath: String) {
    val directory = workspaceDirectoryOf(normalizedPath) ?: return
    prepareTrustedWorkspace(directory, "application session workspace", Path::createPrivateDirectories)
  }

  /**
   * Normalizes the requested path and returns the first agent directory whose normalized form
   * equals it, or null.
   */
  private fun workspaceDirectoryOf(path: String): Path? {
    val agents = applicationAgents.current()
    if (agents.isEmpty()) return null
    val home = home()
    val normalizedRequestedPath = normalizeAirPath(path)
    return agents.firstNotNullOfOrNull { agent ->
      directoryOf(agent, home)?.takeIf { directory ->
        directory.normalizedPath() == normalizedRequestedPath
      }
    }
  }

  companion object {
    val instance: AgentApplicationWorkspace
      get() = service()
  }
}
