/*
 * Decides by elimination whether a thread id belongs to the Codex app server. After trimming, the
 * id must be non-empty and must match none of the other id schemes.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.session.api.isAllocatedLocalSessionId

private const val LEGACY_LAUNCH_HANDLE_PREFIX = "new-"
private const val ENGINE_THREAD_ID_PREFIX = "acp:"

/**
 * For example, " new-7 " trims to "new-7" and returns false.
 */
fun isCodexAppServerOwnedThreadId(threadId: String): Boolean {
  val normalizedId = threadId.trim()
  return normalizedId.isNotEmpty() &&
    !normalizedId.startsWith(LEGACY_LAUNCH_HANDLE_PREFIX) &&
    !normalizedId.startsWith(ENGINE_THREAD_ID_PREFIX) &&
    !isAllocatedLocalSessionId(normalizedId)
}
