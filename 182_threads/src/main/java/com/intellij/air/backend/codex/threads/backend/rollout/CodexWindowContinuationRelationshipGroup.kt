/*
 * Turns an ordered chain of window threads into a discovery relationship. The last thread is the
 * continuation, and the earlier ones, in order, are its predecessors.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import kotlin.jvm.JvmField

private data class CodexWindowContinuationRelationshipGroup<T>(
  @JvmField val threads: List<CodexRolloutWindowThread<T>>,
  @JvmField val hasUnresolvedPredecessor: Boolean,
) {
  /**
   * threads must not be empty, because last() throws on an empty list.
   */
  fun toDiscoveryRelationship(): CodexRolloutDiscoveryRelationship {
    val threadIds = threads.map { it.threadId }
    return CodexRolloutDiscoveryRelationship(
      continuationThreadId = threadIds.last(),
      predecessorThreadIds = threadIds.dropLast(1).toCollection(LinkedHashSet()),
      hasUnresolvedPredecessor = hasUnresolvedPredecessor,
    )
  }
}
