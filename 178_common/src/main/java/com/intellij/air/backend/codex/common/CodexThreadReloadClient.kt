/*
 * Defines the suspend thread operations used on reload: resume, unsubscribe, MCP server status
 * lookup and developer message injection.
 */
package com.intellij.air.backend.codex.common

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface CodexThreadReloadClient {
  suspend fun resumeThread(params: CodexThreadResumeParams): CodexResumedThreadSession

  suspend fun unsubscribeThread(threadId: String)

  suspend fun listMcpServerStatus(threadId: String, serverName: String): List<CodexMcpServerStatus>

  suspend fun injectDeveloperMessage(threadId: String, text: String)

  /**
   * Not a suspend function, so callers can read the set of threads with a turn in flight without a
   * coroutine.
   */
  fun getThreadIdsWithTurnInFlight(): Set<String>
}
