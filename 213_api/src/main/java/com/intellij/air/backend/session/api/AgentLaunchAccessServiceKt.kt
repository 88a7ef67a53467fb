@file:JvmName("AgentLaunchAccessServiceKt")

package com.intellij.air.backend.session.api

import com.intellij.openapi.application.ApplicationManager
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * Rebinds the backend credential and, when the credential has a project directory, moves the
 * session MCP context from the previous thread to the new one.
 */
@ApiStatus.Internal
fun AgentLaunchAccessService.rebindSession(
  token: String,
  previousThreadId: String,
  threadId: String,
  projectDirectory: Path? = null,
  requireExactPreviousThreadId: Boolean = false,
  mcpContextService: AgentSessionMcpContextService? = ApplicationManager.getApplication()?.getService(
    AgentSessionMcpContextService::class.java
  ),
): Boolean {
  // Returns before any rebinding when the token is unknown or revoked.
  authenticate(token) ?: return false
  if (!rebind(token, previousThreadId, threadId, projectDirectory, requireExactPreviousThreadId)) return false
  // Reads the scope after rebind, so the context moves under the directory the credential is now
  // bound to; with no directory the rebind still counts as success.
  val boundProjectDirectory = authenticate(token)?.projectDirectory ?: return true
  val pathKey = SessionLogPathKey.ofProjectDirectory(boundProjectDirectory.toString())
  // Both refs share one path key, so only the thread id changes; a missing service skips the move.
  mcpContextService?.rebind(
    SessionRef(pathKey, previousThreadId),
    SessionRef(pathKey, threadId),
  )
  return true
}
