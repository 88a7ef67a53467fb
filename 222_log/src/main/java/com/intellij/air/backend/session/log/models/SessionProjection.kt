/*
 * Builds a map from each tool call id to the distinct file paths named by the SessionFileDiff
 * entries in a transcript, and other entry types are ignored.
 */
package com.intellij.air.backend.session.log.models

internal fun buildSessionTranscriptFileIndex(entries: List<SessionTranscriptEntry>): Map<String, List<String>> {
  return entries.asSequence()
    .filterIsInstance<SessionFileDiff>()
    .mapNotNull { diff ->
      val toolCallId = diff.toolCallId ?: return@mapNotNull null
      // A diff missing its id or its path is dropped. For example, diffs (c1, a.kt), (c1, b.kt)
      // and (c1, a.kt) yield c1 -> [a.kt, b.kt], in first-seen order.
      val path = diff.path ?: return@mapNotNull null
      toolCallId to path
    }
    .groupBy({ it.first }, { it.second })
    .mapValues { (_, paths) -> paths.distinct() }
}
