/*
 * Exposes normalizeConcreteAgentThreadId as a stateless singleton function that maps a thread id
 * to its normalized form.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.shared.threads.model.normalizeConcreteAgentThreadId

private object NormalizeConcreteThreadIdFunction : (String) -> String {
  override fun invoke(threadId: String): String {
    return normalizeConcreteAgentThreadId(threadId)
  }
}
