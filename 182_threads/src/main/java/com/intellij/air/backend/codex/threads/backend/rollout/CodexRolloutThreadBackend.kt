/*
 * Merges outlines from several rollout window threads into one outline, converts analysis lineage
 * sources into incremental JSONL sources, resolves working and project directories, and builds
 * update hints about changed project files. During a merge, one WindowOutlineMergeState is passed
 * through every remap call, so user-prompt items are renumbered consecutively across all windows
 * while every other item id is prefixed with its source thread id.
 * resolveWindowOutlineSourceItemId repeats that same remapping to map a merged id back to its
 * original. For change hints, a null path set means the changed files are unknown.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.codexUserPromptOutlineItemId
import com.intellij.air.backend.codex.threads.normalizeProjectPath
import com.intellij.air.backend.codex.threads.parseCodexUserPromptOutlineItemIndex
import com.intellij.air.backend.codex.threads.resolveProjectDirectoryFromPath
import com.intellij.air.backend.json.IncrementalSessionJsonlSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.session.AgentThreadOutline
import com.intellij.air.shared.session.AgentThreadOutlineItem
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

@JvmField
internal val LOG = logger<CodexRolloutThreadBackend>()

private const val CODEX_ROLLOUT_TRAILING_REFRESH_DELAY_MS = 250L

private const val DISCOVERY_HEAD_PARSE_PARALLELISM = 4

/**
 * Each lineage source becomes one JSONL source keyed by its path string, so two sources with the
 * same path get the same sourceId.
 */
internal fun CodexRolloutAnalysisLineage.toJsonlSources(): List<IncrementalSessionJsonlSource> =
  sources.map { source ->
    IncrementalSessionJsonlSource(
      sourceId = source.path.toString(),
      path = source.path,
      expectedSessionId = source.expectedSessionId,
      originSessionId = source.originSessionId,
      contributesMetadata = source.contributesMetadata,
    )
  }

/**
 * Returns null for an empty list. Items are concatenated in list order. For example, two windows
 * with one user prompt each produce prompt indices 0 and 1. Other fields come from the last
 * outline with the canonical id, or else the last outline; updatedAt is the latest of all
 * outlines.
 */
internal fun mergeWindowOutlines(
  outlines: List<AgentThreadOutline>,
  canonicalThreadId: String,
): AgentThreadOutline? {
  if (outlines.isEmpty()) {
    return null
  }
  val state = WindowOutlineMergeState()
  val items = outlines.flatMap { outline ->
    remapWindowOutlineItems(outline.items, outline.threadId, state)
  }
  val canonicalOutline = outlines.lastOrNull { it.threadId == canonicalThreadId } ?: outlines.last()
  return canonicalOutline.copy(
    threadId = canonicalThreadId,
    updatedAt = outlines.maxOf { it.updatedAt },
    items = items,
  )
}

/**
 * Remaps each parent before its children (pre-order), which fixes the order in which prompt
 * indices are assigned.
 */
private fun remapWindowOutlineItems(
  items: List<AgentThreadOutlineItem>,
  sourceThreadId: String,
  state: WindowOutlineMergeState,
): List<AgentThreadOutlineItem> {
  return items.map { item ->
    val id = remapWindowOutlineItemId(item.id, sourceThreadId, state)
    item.copy(
      id = id,
      children = remapWindowOutlineItems(item.children, sourceThreadId, state),
    )
  }
}

/**
 * The state must start where the merge's state started and be fed the same outlines in the same
 * order. Non-matching prompt items still advance the counter, so the walk order must match the
 * merge exactly.
 */
internal fun resolveWindowOutlineSourceItemId(
  items: List<AgentThreadOutlineItem>,
  targetItemId: String,
  sourceThreadId: String,
  state: WindowOutlineMergeState,
): String? {
  for (item in items) {
    if (remapWindowOutlineItemId(item.id, sourceThreadId, state) == targetItemId) {
      return item.id
    }
    resolveWindowOutlineSourceItemId(item.children, targetItemId, sourceThreadId, state)?.let {
      return it
    }
  }
  return null
}

private fun remapWindowOutlineItemId(
  itemId: String,
  sourceThreadId: String,
  state: WindowOutlineMergeState,
): String {
  // For example, item "abc" from thread "t1" becomes "t1:abc", which keeps ids from different
  // windows distinct.
  return if (parseCodexUserPromptOutlineItemIndex(itemId) != null) {
    val nextUserPromptIndex = state.nextUserPromptIndex
    state.nextUserPromptIndex += 1
    codexUserPromptOutlineItemId(nextUserPromptIndex)
  }
  else {
    "$sourceThreadId:$itemId"
  }
}

/**
 * The open project's base path wins if it is an existing directory; otherwise the directory is
 * derived from path.
 */
internal fun resolveWorkingDirectory(path: String, openProject: Project?): Path? {
  return openProject
    ?.basePath
    ?.let(Path::of)
    ?.normalizeProjectPath()
    ?.takeIf(Files::isDirectory)
         ?: resolveProjectDirectoryFromPath(path)
}

internal fun rolloutThreadUpdate(
  mayHaveChangedProjectFiles: Boolean = false,
  changedProjectFilePaths: Set<String>? = null,
): AgentSessionSourceUpdateEvent {
  return AgentSessionSourceUpdateEvent.hintsChanged(
    mayHaveChangedProjectFiles = mayHaveChangedProjectFiles,
    changedProjectFilePaths = changedProjectFilePaths,
  )
}

/**
 * Returns null when the path can't be parsed or normalizes to a blank string.
 */
internal fun codexProjectDirectoryPath(projectPath: String): Path? {
  return parseAirPathOrNull(projectPath)
    ?.normalize()
    ?.takeIf { projectDirectory -> projectDirectory.invariantSeparatorsPathString.isNotBlank() }
}

internal fun changedProjectFilePathsForUpdate(
  mayHaveChangedProjectFiles: Boolean,
  changedProjectFilePaths: LinkedHashSet<String>?,
): Set<String>? {
  // Without the change flag, any collected paths are dropped.
  if (!mayHaveChangedProjectFiles) {
    return null
  }
  return changedProjectFilePaths?.takeIf(Set<String>::isNotEmpty)
}

/**
 * A single evidence item with null paths makes the whole result null, meaning unknown; an empty
 * union also yields null.
 */
internal fun collectChangedProjectFilePaths(evidence: List<CodexProjectFileChangeEvidence>): Set<String>? {
  val changedProjectFilePaths = LinkedHashSet<String>()
  for ((_, itemChangedProjectFilePaths) in evidence) {
    if (itemChangedProjectFilePaths == null) {
      return null
    }
    changedProjectFilePaths.addAll(itemChangedProjectFilePaths)
  }
  return changedProjectFilePaths.takeIf(Set<String>::isNotEmpty)
}

internal fun ParsedRolloutThread.toActiveThreadTranscriptSnapshot(
  parentThreadIds: Set<String>,
): ActiveThreadTranscriptSnapshot? {
  // Only threads with no parent threads produce a snapshot.
  if (parentThreadIds.isNotEmpty()) {
    return null
  }
  return ActiveThreadTranscriptSnapshot(thread.thread.id, thread.thread.updatedAt)
}

internal fun isRolloutPath(path: Path): Boolean {
  // Paths with no file-name component, such as a root, are not treated as rollout paths.
  return isRolloutFileName(path.fileName?.toString() ?: return false)
}

/**
 * Counter for the next user-prompt index, shared across one merge or resolve pass; a new instance
 * starts at 0.
 */
internal class WindowOutlineMergeState {
  var nextUserPromptIndex: Int = 0
}
