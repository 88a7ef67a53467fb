package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffCurrentSide
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffTextSide
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.vcs.changes.ContentRevision
import java.util.concurrent.CancellationException

internal fun AgentSessionDiffScope.isComputedByBackend(): Boolean = when (this) {
  AgentSessionDiffScope.AllUncommitted,
  AgentSessionDiffScope.WorktreeChanges,
  AgentSessionDiffScope.SessionChanges,
    -> true
  AgentSessionDiffScope.LastTurn,
    -> false
}

internal fun AgentSessionDiffScope.isSessionScoped(): Boolean = when (this) {
  AgentSessionDiffScope.LastTurn,
  AgentSessionDiffScope.SessionChanges,
    -> true
  AgentSessionDiffScope.AllUncommitted,
  AgentSessionDiffScope.WorktreeChanges,
    -> false
}

internal fun ChangedFilesStateSnapshot.knowsTreePath(treePath: String): Boolean {
  val normalizedTarget = normalizeAirPath(treePath)
  // Stored tree-path keys are normalized on each comparison, so this is a linear scan over all
  // bindings.
  return workspace.bindingsByTreePath.keys.any { normalizeAirPath(it) == normalizedTarget }
}

private fun ChangedFilesStateSnapshot.sessionBucketFiles(sessionKey: AgentSessionChangedFilesKey): List<AgentSessionChangedFile> =
  snapshot.entriesBySessionKey[sessionKey]
    ?.files
    ?.distinctBy { normalizeAirPath(it.path) }
    .orEmpty()

internal fun ChangedFilesStateSnapshot.workspaceFiles(treePath: String): List<AgentSessionChangedFile> =
  snapshot.workspaceFilesByTreePath[normalizeAirPath(treePath)].orEmpty()

/**
 * Scopes a single branch can produce a diff for, ordered most-to-least specific.
 */
internal fun ChangedFilesStateSnapshot.scopedFileSets(
  treePath: String,
  sessionKey: AgentSessionChangedFilesKey?,
): Sequence<Pair<AgentSessionDiffScope, List<AgentSessionChangedFile>>> = sequence {
  // The session scope exists only with a session key, and it comes first because it is the
  // narrower set.
  sessionKey?.let { yield(AgentSessionDiffScope.SessionChanges to sessionBucketFiles(it)) }
  yield(AgentSessionDiffScope.AllUncommitted to workspaceFiles(treePath))
}

/**
 * Returns the most-specific scope of [treePath] whose prepared file set actually contains
 * [normalizedPath] together with its change descriptor, or null when no scope holds the path.
 */
internal fun ChangedFilesStateSnapshot.scopeHolding(
  treePath: String,
  sessionKey: AgentSessionChangedFilesKey?,
  normalizedPath: String,
): ScopedChangedFile? {
  for ((scope, files) in scopedFileSets(treePath, sessionKey)) {
    // Moves on to the broader scope when this one lacks the path.
    val file = files.firstOrNull { normalizeAirPath(it.path) == normalizedPath } ?: continue
    return ScopedChangedFile(scope, file)
  }
  return null
}

/**
 * Maps each normalized file path of the session buckets of [treePath] to the session key whose bucket
 * lists it; when a path appears in several buckets, the first visited bucket wins.
 *
 * [preferredSessionKey] is visited before the others, so it wins over bucket-map iteration order.
 */
internal fun AgentSessionsChangedFilesSnapshot.revealSessionKeysByFilePath(
  treePath: String,
  preferredSessionKey: AgentSessionChangedFilesKey?,
): Map<String, AgentSessionChangedFilesKey> {
  val out = mutableMapOf<String, AgentSessionChangedFilesKey>()
  entriesBySessionKey.keys
    .asSequence()
    .filter { it.path == treePath }
    .sortedByDescending { it == preferredSessionKey }
    .forEach { key ->
      entriesBySessionKey[key]?.files?.forEach { file ->
        out.putIfAbsent(normalizeAirPath(file.path), key)
      }
    }
  return out
}

/**
 * Reads a [ContentRevision] into the transportable diff-side model.
 *
 * Revisions whose content cannot be read map to [AgentSessionDiffTextSide.Unsupported]
 * so the editor shows the affordance instead of materialising an empty, misleading side.
 */
internal fun ContentRevision?.toDiffTextSide(): AgentSessionDiffTextSide {
  // A missing revision is Empty, unlike an unreadable one, which becomes Unsupported.
  if (this == null) return AgentSessionDiffTextSide.Empty

  return readContentOrNull()?.let { AgentSessionDiffTextSide.Text(it) } ?: AgentSessionDiffTextSide.Unsupported
}

/**
 * Current-side counterpart of [toDiffTextSide]: a revision backed by a virtual file becomes a
 * live file reference, anything else falls back to its materialised content.
 */
internal fun ContentRevision?.toDiffCurrentSide(): AgentSessionDiffCurrentSide {
  if (this == null) return AgentSessionDiffCurrentSide.Empty
  // A backing virtual file wins over content, so no text is read when a live reference is
  // possible.
  virtualFileIdOrNull()?.let { return AgentSessionDiffCurrentSide.LiveFile(it) }

  return readContentOrNull()?.let { AgentSessionDiffCurrentSide.Text(it) } ?: AgentSessionDiffCurrentSide.Unsupported
}

/**
 * Rpc id of the revision's backing virtual file, or null when it has none or it cannot be resolved.
 */
private fun ContentRevision.virtualFileIdOrNull(): VirtualFileId? {
  return try {
    file.virtualFile?.rpcId()
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    null
  }
}

/**
 * Content of the revision, or null when it is unavailable or reading it fails.
 */
private fun ContentRevision.readContentOrNull(): String? {
  return try {
    content
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    null
  }
}
