package com.intellij.air.backend.codex.threads.backend.rollout

/**
 * Orders thread ids by their group position; ids without a known position sort last.
 */
internal class GroupOrderComparator(private val groupOrderByThreadId: Map<String, Int>) : Comparator<String> {
  override fun compare(childThreadId: String, otherThreadId: String): Int {
    // Ids without a position both map to Int.MAX_VALUE, so two such ids compare equal rather than
    // by id.
    return compareValues(
      groupOrderByThreadId[childThreadId] ?: Int.MAX_VALUE,
      groupOrderByThreadId[otherThreadId] ?: Int.MAX_VALUE,
    )
  }
}
