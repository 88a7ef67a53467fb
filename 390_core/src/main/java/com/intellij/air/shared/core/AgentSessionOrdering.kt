package com.intellij.air.shared.core

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus.Internal

/**
 * The timestamp the session list sorts by: the last user prompt, else the provider's update time, else 0.
 */
@Internal
fun agentSessionDisplayOrderAt(providerUpdatedAt: Long?, lastUserPromptAt: Long?): Long = lastUserPromptAt ?: providerUpdatedAt ?: 0L

/**
 * The order the agent session lists sort by: the latest display timestamp first, then agent id, local session id and project directory,
 * each breaking the ties left by the previous key. Missing local session ids and project directories sort last.
 */
@Internal
fun <T> agentSessionDisplayOrder(
  displayOrderAt: (T) -> Long?,
  agentId: (T) -> String?,
  localSessionIdentity: (T) -> LocalSessionIdentity?,
): Comparator<T> {
  val order = nullsLast<String>()
  // Arguments are swapped so the newest comes first; a null timestamp compares below any value, so
  // it sorts last.
  val byTimestamp = Comparator<T> { a, b -> compareValues(displayOrderAt(b), displayOrderAt(a)) }
  // Unlike the later keys, a null agent id sorts first.
  val byAgentId = Comparator<T> { a, b -> compareValues(agentId(a), agentId(b)) }
  val byLocalSessionId = Comparator<T> { a, b -> order.compare(localSessionIdentity(a)?.localSessionId?.value, localSessionIdentity(b)?.localSessionId?.value) }
  val byProjectDirectory = Comparator<T> { a, b -> order.compare(localSessionIdentity(a)?.projectDirectory, localSessionIdentity(b)?.projectDirectory) }
  // Each comparator only decides when the previous ones return 0.
  return byTimestamp.then(byAgentId).then(byLocalSessionId).then(byProjectDirectory)
}
