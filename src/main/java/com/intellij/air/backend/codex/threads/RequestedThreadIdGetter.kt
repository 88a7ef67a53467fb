/*
 * Stateless singleton function that returns the threadId property of a RequestedCodexThreadCost
 * unchanged.
 */
package com.intellij.air.backend.codex.threads

private object RequestedThreadIdGetter : (RequestedCodexThreadCost) -> String {
  override fun invoke(requestedThread: RequestedCodexThreadCost): String {
    return requestedThread.threadId
  }
}
