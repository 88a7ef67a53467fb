/*
 * Pairs a thread's id with its discovery head, which may be null.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.backend.CodexBackendThread

internal suspend fun CodexRolloutThreadBackend.loadDiscoveryHeadPair(
  thread: CodexBackendThread,
): Pair<String, CodexRolloutHead?> {
  return thread.thread.id to loadDiscoveryHead(thread)
}
