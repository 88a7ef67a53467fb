/*
 * Lets suspending code use the agent session folder command service. Access checks go straight to
 * the service. Command execution turns the service's callback-based handle call into a suspending
 * call that returns the response string, or throws what handle threw.
 */
package com.intellij.air.backend.session.mcp.tools

import com.intellij.air.backend.session.api.AgentSessionFolderCommand
import com.intellij.air.backend.session.api.AgentSessionFolderCommandContext
import com.intellij.air.backend.session.api.AgentSessionFolderCommandService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private val DESTRUCTIVE_OPERATIONS = setOf("markDone", "delete")

internal suspend fun isAgentSessionFolderAccessAllowed(
  context: AgentSessionFolderCommandContext,
  explicitUserConsent: Boolean,
): Boolean {
  val commandService = serviceAsync<AgentSessionFolderCommandService>()
  return commandService.isAccessAllowed(context, explicitUserConsent)
}

internal suspend fun executeAgentSessionFolderCommand(
  context: AgentSessionFolderCommandContext,
  request: AgentSessionFolderCommand,
): String {
  val commandService = serviceAsync<AgentSessionFolderCommandService>()
  // The coroutine stays suspended until handle invokes the callback; if it never does, only
  // cancellation ends the wait.
  return suspendCancellableCoroutine { continuation ->
    try {
      commandService.handle(context, request) { response ->
        if (continuation.isActive) {
          continuation.resume(response)
        }
      }
    }
    catch (e: Exception) {
      // Control-flow exceptions propagate unchanged instead of being delivered to the waiting
      // coroutine.
      rethrowControlFlowException(e)
      if (continuation.isActive) {
        continuation.resumeWithException(e)
      }
    }
  }
}
