/*
 * Keeps a map from tool call id to the distinct file paths named by that call's file diffs, in
 * transcript order, and returns a new map on every change. replaceTool rebuilds one call's list
 * from a batch of entries. replace handles a single entry swap: it appends cheaply when it can,
 * and otherwise rescans the transcript for each affected id. Ids left with no paths are removed,
 * so the map never holds empty lists.
 */
package com.intellij.air.shared.session.core

import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.reducer.AppendOnlyListMap

internal object SessionTranscriptFileIndex {
  fun replaceTool(
    pathsByToolCallId: Map<String, List<String>>,
    toolCallId: String,
    entries: List<SessionTranscriptEntry>,
  ): Map<String, List<String>> {
    val paths = entries.filterIsInstance<SessionFileDiff>().mapNotNull { it.path }.distinct()
    // Paths here come from every diff in the batch, whatever toolCallId the diff carries.
    if (paths.isEmpty()) return pathsByToolCallId - toolCallId
    return pathsByToolCallId + (toolCallId to paths)
  }

  fun replace(
    pathsByToolCallId: Map<String, List<String>>,
    previous: SessionTranscriptEntry?,
    replacement: SessionTranscriptEntry,
    replacementWasAppended: Boolean,
    transcript: List<SessionTranscriptEntry>,
  ): Map<String, List<String>> {
    val previousPath = previous.indexedPath()
    val replacementPath = replacement.indexedPath()
    // An unchanged pair, including two nulls, leaves the index as it is.
    if (previousPath == replacementPath) return pathsByToolCallId

    // A newly indexed path can be appended without rescanning the transcript
    if (previousPath == null && replacementPath != null) {
      val (toolCallId, path) = replacementPath
      val currentPaths = pathsByToolCallId[toolCallId].orEmpty()
      if (path in currentPaths) return pathsByToolCallId
      // Appending keeps transcript order only when the entry went on the end or the call had no
      // paths yet; otherwise the code falls through to a rescan.
      if (replacementWasAppended || currentPaths.isEmpty()) {
        return AppendOnlyListMap.from(pathsByToolCallId).plusValue(toolCallId, path)
      }
    }

    // A diff that moves from call "a" to call "b" rescans both ids.
    val affectedToolCallIds = setOfNotNull(previousPath?.first, replacementPath?.first)
    if (affectedToolCallIds.isEmpty()) return pathsByToolCallId

    val updated = pathsByToolCallId.toMutableMap()
    affectedToolCallIds.forEach { toolCallId ->
      val paths = transcript.pathsOf(toolCallId)
      if (paths.isEmpty()) {
        updated.remove(toolCallId)
      }
      else {
        updated[toolCallId] = paths
      }
    }
    return updated
  }

  // Uses the owned transcript's file diff index when available, otherwise scans all entries
  private fun List<SessionTranscriptEntry>.pathsOf(toolCallId: String): List<String> {
    // Entries from the index are filtered by toolCallId again below, as in the full scan.
    val diffs = (this as? OwnedSessionTranscript)
      ?.indexesOfFileDiffs(toolCallId)
      ?.asSequence()
      ?.map(::get)
      ?: asSequence()
    return diffs
      .filterIsInstance<SessionFileDiff>()
      .mapNotNull { it.indexedPath() }
      .filter { it.first == toolCallId }
      .map { it.second }
      .distinct()
      .toList()
  }

  /**
   * Null unless the entry is a file diff with both a tool call id and a path.
   */
  private fun SessionTranscriptEntry?.indexedPath(): Pair<String, String>? {
    val diff = this as? SessionFileDiff ?: return null
    val toolCallId = diff.toolCallId ?: return null
    val path = diff.path ?: return null
    return toolCallId to path
  }
}
