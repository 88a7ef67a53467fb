/*
 * Maps working-tree snapshots, changed-path sets and invalidations from one workspace binding onto
 * another, and checks snapshots against the source that produced them. Projection rewrites every
 * path through WorkspacePathIdentity.project, and it only works when both bindings share a
 * physical directory key. If any single path cannot be projected, the whole snapshot is replaced
 * by an unavailable snapshot for the target binding. authoritativeSnapshot throws
 * IllegalStateException through check when a snapshot disagrees with its source, and
 * mergeInvalidations folds two pending invalidations into one.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource
import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger = Logger.getInstance(WorkspaceWorkingTreeSnapshot::class.java)

/**
 * Returns the same instance when the binding already matches, so callers may compare results by
 * identity to detect a no-op projection.
 */
internal fun WorkspaceWorkingTreeSnapshot.forBinding(binding: WorkspaceBinding): WorkspaceWorkingTreeSnapshot {
  if (this.binding == binding) return this
  val target = WorkspacePathIdentity(binding)
  val sourceDirectory = WorkspacePathIdentity(this.binding).physicalDirectoryKey
  // Projection is only possible between bindings backed by the same physical directory.
  if (sourceDirectory == null || sourceDirectory != target.physicalDirectoryKey) {
    return unavailableProjection(this, binding)
  }

  // The return inside this inline map lambda leaves forBinding itself, so the first change that
  // cannot be projected makes the whole result unavailable rather than dropping that one change.
  val mappedChanges = changes.map { change ->
    val tree = change.fileId.copy(
      treePath = binding.treePath,
      filePath = target.project(change.fileId.filePath) ?: return unavailableProjection(this, binding),
    )
    val previousPath = change.previousPath?.let(target::project)
    // A change with no previous path keeps null, but a previous path that fails to project makes
    // the whole snapshot unavailable.
    if (change.previousPath != null && previousPath == null) return unavailableProjection(this, binding)
    change.copy(fileId = tree, previousPath = previousPath)
  }
  val mappedObservedPaths = projectPaths(target, observedPaths) ?: return unavailableProjection(this, binding)
  return copy(binding = binding, changes = mappedChanges, observedPaths = mappedObservedPaths)
}

private fun unavailableProjection(
  snapshot: WorkspaceWorkingTreeSnapshot,
  binding: WorkspaceBinding,
): WorkspaceWorkingTreeSnapshot {
  LOG.warn("Cannot project working-tree snapshot from ${snapshot.binding.projectDirectory} to ${binding.projectDirectory}")
  // The fallback keeps the epoch of the snapshot it replaces instead of the default one from
  // unavailable.
  return WorkspaceWorkingTreeSnapshot.unavailable(binding).copy(sourceEpoch = snapshot.sourceEpoch)
}

/**
 * Validates every identity field, every change path and every observed path against the source
 * binding, then returns a copy carrying the source's own field values.
 */
internal fun authoritativeSnapshot(
  source: WorkspaceWorkingTreeSource,
  snapshot: WorkspaceWorkingTreeSnapshot,
): WorkspaceWorkingTreeSnapshot {
  check(snapshot.sourceId == source.sourceId) { "Working-tree snapshot source id does not match its source" }
  check(snapshot.sourceKind == source.sourceKind) { "Working-tree snapshot kind does not match its source" }
  check(snapshot.binding == source.binding) { "Working-tree snapshot binding does not match its source" }
  // A snapshot without commit or rollback operations may carry a different operations instance.
  check(snapshot.operations === source.operations ||
        (snapshot.operations.commit == null && snapshot.operations.rollback == null)) {
    "Working-tree snapshot mutation operations do not match its source"
  }
  val identity = WorkspacePathIdentity(source.binding)
  for (change in snapshot.changes) {
    // Each change must belong to the source's tree, and its current and previous paths must fall
    // inside the binding.
    check(change.fileId.treePath == source.binding.treePath) { "Working-tree change belongs to another tree" }
    check(identity.contains(change.fileId.filePath)) { "Working-tree change is outside its source binding" }
    change.previousPath?.let { previous ->
      check(identity.contains(previous)) { "Working-tree change has a previous path outside its source binding" }
    }
  }
  for (path in snapshot.observedPaths) {
    check(identity.contains(path)) { "Working-tree observation is outside its source binding" }
  }
  // Operations is always replaced by the source's instance, including when the check above
  // accepted a different instance with no commit or rollback.
  return snapshot.copy(
    binding = source.binding,
    sourceId = source.sourceId,
    sourceKind = source.sourceKind,
    operations = source.operations,
  )
}

internal fun projectChangedPaths(
  binding: WorkspaceBinding,
  changedPaths: Set<String>?,
): Set<String>? {
  // Null passes through as null, while an empty set projects to an empty set.
  if (changedPaths == null) return null
  return projectPaths(WorkspacePathIdentity(binding), changedPaths)
}

/**
 * Keeps input order; the return inside the lambda makes the whole result null on the first
 * unprojectable path, and paths that project to the same string collapse into one entry.
 */
private fun projectPaths(identity: WorkspacePathIdentity, paths: Set<String>): Set<String>? =
  paths.mapTo(LinkedHashSet(paths.size)) { identity.project(it) ?: return null }

internal fun mergeInvalidations(
  existing: WorkingTreeInvalidation,
  incoming: WorkingTreeInvalidation,
): WorkingTreeInvalidation {
  // The union is kept only when both sides list paths, so if either side is null the result is
  // null; for example {a} and {b} give {a, b}, while {a} and null give null.
  val changedPaths = existing.changedPaths?.let { paths -> incoming.changedPaths?.let { paths + it } }
  // Priority runs: a reason that demands a disk rescan, then FILE_SYSTEM, then incoming, with
  // incoming checked first at each level; existing FILE_SYSTEM with a non-rescan incoming reason
  // keeps FILE_SYSTEM.
  val reason = when {
    incoming.reason.demandsDiskRescan -> incoming.reason
    existing.reason.demandsDiskRescan -> existing.reason
    incoming.reason == WorkingTreeInvalidationReason.FILE_SYSTEM -> incoming.reason
    existing.reason == WorkingTreeInvalidationReason.FILE_SYSTEM -> existing.reason
    else -> incoming.reason
  }
  // All other fields come from incoming, and a full-status request from either side is kept.
  return incoming.copy(
    changedPaths = changedPaths,
    reason = reason,
    fullStatus = existing.fullStatus || incoming.fullStatus,
  )
}
