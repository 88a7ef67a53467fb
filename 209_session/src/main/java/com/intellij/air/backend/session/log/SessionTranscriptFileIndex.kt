/*
 * Keeps a map from tool call id to the distinct file paths of its diff entries up to date when one
 * transcript entry replaces another. Unchanged pairs and a new diff appended at the end are
 * handled without a scan; otherwise only the affected ids are rebuilt from the transcript. The
 * input map is never mutated, and entries missing an id or path are not indexed.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry

object SessionTranscriptFileIndex {
  fun replace(
    pathsByToolCallId: Map<String, List<String>>,
    previous: SessionTranscriptEntry?,
    replacement: SessionTranscriptEntry,
    replacementWasAppended: Boolean,
    transcript: List<SessionTranscriptEntry>,
  ): Map<String, List<String>> {
    // Same indexed path before and after: no need to scan the transcript.
    val previousPath = (previous as? SessionFileDiff)?.indexedPath()
    val replacementPath = (replacement as? SessionFileDiff)?.indexedPath()
    if (previousPath == replacementPath) return pathsByToolCallId

    // An appended diff comes last in transcript order, so adding its path to the end of the list
    // matches a full rebuild.
    if (
      previousPath == null &&
      replacementPath != null &&
      replacementWasAppended
    ) {
      val (toolCallId, path) = replacementPath
      val currentPaths = pathsByToolCallId[toolCallId].orEmpty()
      // Keeps each list distinct and returns the same map instance.
      if (path in currentPaths) return pathsByToolCallId
      return pathsByToolCallId + (toolCallId to (currentPaths + path))
    }

    val affectedToolCallIds = setOfNotNull(
      previousPath?.first,
      replacementPath?.first,
    )
    if (affectedToolCallIds.isEmpty()) return pathsByToolCallId

    // Rebuild the paths of the affected tool calls only, from the transcript.
    val destination = LinkedHashMap<String, MutableList<String>>()
    transcript
      .asSequence()
      .filterIsInstance<SessionFileDiff>()
      .mapNotNull { it.indexedPath() }
      .filter { (toolCallId) -> toolCallId in affectedToolCallIds }
      .forEach { (toolCallId, path) ->
        destination.getOrPut(toolCallId) { mutableListOf() }.add(path)
      }
    // Keeps the first occurrence order, so [a, b, a] becomes [a, b].
    val rebuiltPaths = destination.mapValues { (_, paths) -> paths.distinct() }
    val updated = pathsByToolCallId.toMutableMap()
    for (toolCallId in affectedToolCallIds) {
      val paths = rebuiltPaths[toolCallId]
      // An affected id with no remaining diffs is dropped rather than mapped to an empty list.
      if (paths == null) {
        updated.remove(toolCallId)
      }
      else {
        updated[toolCallId] = paths
      }
    }
    return updated
  }

  private fun SessionFileDiff.indexedPath(): Pair<String, String>? {
    // A null toolCallId or path makes the whole result null.
    return (toolCallId ?: return null) to (path ?: return null)
  }
}
