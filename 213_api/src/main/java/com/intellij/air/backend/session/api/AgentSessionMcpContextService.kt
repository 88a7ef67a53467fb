/*
 * Binds a session reference to an MCP context made of a workspace id and a project directory, and
 * later resolves, rebinds or removes that binding. The abstract methods hold the storage, while
 * the overloads only convert their inputs into these calls. The implementation comes from the
 * service lookup.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
abstract class AgentSessionMcpContextService {
  abstract fun bind(ref: SessionRef, context: AgentSessionMcpContext): Boolean

  fun bind(ref: SessionRef, workspaceId: SessionWorkspaceId, projectDirectory: Path): Boolean =
    bind(ref, AgentSessionMcpContext(workspaceId, projectDirectory))

  /**
   * Path.of turns the request's directory string into a Path and throws if the string is not a
   * valid path.
   */
  fun bind(request: SessionLaunchRequest): Boolean =
    bind(ref = request.sessionRef, workspaceId = request.sessionWorkspaceId, projectDirectory = Path.of(request.projectDirectory))

  abstract fun rebind(previousRef: SessionRef, ref: SessionRef): Boolean

  abstract fun resolve(ref: SessionRef): AgentSessionMcpContext?

  fun resolve(access: AgentLaunchAccess): AgentSessionMcpContext? {
    // When the access has no project directory, this returns null without a lookup. Otherwise it
    // builds a ref from that directory's log-path key and the thread id.
    return resolve(
      SessionRef(
        logPathKey = SessionLogPathKey.ofProjectDirectory(access.projectDirectory?.toString() ?: return null),
        sessionId = access.threadId,
      )
    )
  }

  abstract fun remove(ref: SessionRef)

  companion object {
    fun getInstance(): AgentSessionMcpContextService = service()
  }
}
