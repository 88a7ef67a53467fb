/*
 * Builds the per-session changed-files view of a workspace by matching session attribution against
 * the current file inventory of each working tree. retainWorkspaceDisplay carries earlier entries
 * forward and refreshes the entries of tree owners. distributeFiles gives owner trees wholly to
 * their owner, intersects attributed session files and other changes with the inventory, and drops
 * every uncovered inventory file into other changes. Manual assignments are then applied, and
 * their result is kept only if it still covers exactly the workspace's inventory ids; otherwise
 * the grouping without assignments is used. matchInventory is the shared step that maps a reported
 * file onto its inventory record and lists the ids it accounts for.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesEntry
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.applyAgentSessionFileAssignments
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileSource
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<ChangedFilesState>()
/**
 * Inventory kinds that, at the new path of a reported rename, show that the rename was split into
 * a deletion plus an addition.
 */
private val SPLIT_RENAME_DESTINATION_KINDS = setOf(
  AgentSessionFileChangeKind.ADDED,
  AgentSessionFileChangeKind.UNTRACKED,
)

/**
 * Returns the entries to keep showing: previous entries that pass the filter below, overlaid with
 * a fresh entry for the owner of each complete, available tree whose path the integration retains.
 */
internal fun retainWorkspaceDisplay(
  workspace: WorkspaceChangesState,
  previous: Map<AgentSessionChangedFilesKey, AgentSessionChangedFilesEntry>,
): Map<AgentSessionChangedFilesKey, AgentSessionChangedFilesEntry> {
  // Keep previous entries of available sessions unless another owner holds their tree.
  val filtered = buildMap {
    for ((key, entry) in previous) {
      val retain = key in workspace.availableSessionKeys &&
        workspace.uncommittedOwnersByTreePath[key.path].let { it == null || it == key } &&
        AgentSessionWorkspaceIntegration.retainsChangedFilesDisplay(key.path)
      if (retain) put(key, entry)
    }
  }.toMutableMap()
  // Owners of complete, available working trees show the current inventory of their tree.
  for ((treePath, ownerKey) in workspace.uncommittedOwnersByTreePath) {
    if (!AgentSessionWorkspaceIntegration.retainsChangedFilesDisplay(treePath)) continue
    val snapshot = workspace.workingTreesByTreePath[treePath] ?: continue
    if (snapshot.availability != WorkingTreeAvailability.AVAILABLE ||
        snapshot.completeness != WorkingTreeCompleteness.COMPLETE) continue
    val files = workspace.filesByTreePath[treePath].orEmpty()
    // Example: three files with counts 2/1, 5/0 and 0/4 give additions 7 and deletions 5; if one
    // file lacks counts, the sizes differ and the later branches apply.
    val fileCountsByPath = files.mapNotNull { it.lineCounts }
    // Totals are summed only when every file has line counts; otherwise the previous total is kept while counts are pending.
    val lineCounts = when {
      fileCountsByPath.size == files.size ->
        AgentSessionChangedFileLineCounts(
          additions = fileCountsByPath.sumOf { it.additions },
          deletions = fileCountsByPath.sumOf { it.deletions },
        )
      // Reads the entry kept by the first loop for this owner, so a total survives only if that
      // entry was retained; the read happens before the entry is replaced below.
      snapshot.lineCountsPending() -> filtered[ownerKey]?.workspaceLineCounts
      else -> null
    }
    filtered[ownerKey] = AgentSessionChangedFilesEntry(
      files = files,
      workingTrees = true,
      hasWorkingTreeData = true,
      workspaceLineCounts = lineCounts,
    )
  }
  return filtered
}

/**
 * Splits the current inventory among sessions and other changes, and pairs the result with the
 * workspace, the attribution's revision and diff data. Order matters: owner trees are claimed
 * first, then attributed sessions, then attributed other changes, and only then leftovers, so each
 * earlier step records the coverage that the leftover pass checks.
 */
internal fun distributeFiles(
  workspace: WorkspaceChangesState,
  attribution: SessionAttributionState,
  assignments: List<AgentSessionFileAssignmentService.FileAssignmentState>,
): ChangedFilesStateSnapshot {
  // Both tree and file path are normalized, so lookups from matchInventory hit regardless of path
  // spelling; if two files map to the same id, the last one wins.
  val currentFilesById = workspace.filesByTreePath.flatMap { (treePath, files) ->
    files.map { file ->
      WorkspaceFileId(normalizeAirPath(treePath), normalizeAirPath(file.path)) to file
    }
  }.toMap(linkedMapOf())
  val sessionEntries = linkedMapOf<AgentSessionChangedFilesKey, AgentSessionChangedFilesEntry>()
  val coveredIds = linkedSetOf<WorkspaceFileId>()
  // Trees with an uncommitted owner are shown in full under that owner.
  for ((treePath, owner) in workspace.uncommittedOwnersByTreePath) {
    val files = workspace.filesByTreePath[treePath] ?: emptyList()
    sessionEntries[owner] = AgentSessionChangedFilesEntry(
      files = files,
      workingTrees = workspace.workingTreesByTreePath[treePath]?.availability == WorkingTreeAvailability.AVAILABLE,
      hasWorkingTreeData = workspace.workingTreesByTreePath[treePath]?.completeness == WorkingTreeCompleteness.COMPLETE,
    )
    files.forEach { file -> coveredIds += WorkspaceFileId(treePath, normalizeAirPath(file.path)) }
  }
  for ((key, attributedEntry) in attribution.snapshot.entriesBySessionKey) {
    // Sessions on owner trees were already filled above, and unavailable sessions get no entry.
    if (key.path in workspace.uncommittedOwnersByTreePath || key !in workspace.availableSessionKeys) continue
    val treePath = normalizeAirPath(key.path)
    if (!canReuse(attribution, treePath, workspace)) continue
    val intersectedFiles = attributedEntry.files.mapNotNull { file ->
      val match = matchInventory(file, treePath, currentFilesById) ?: return@mapNotNull null
      coveredIds += match.coveredFileIds
      match.file
    }
    // A session with no surviving files is still listed when its tool evidence is imprecise.
    if (intersectedFiles.isEmpty() && !attributedEntry.hasImpreciseToolEvidence) continue
    sessionEntries[key] = attributedEntry.copy(files = intersectedFiles)
  }
  // Inventory files not covered by any session end up in the other changes.
  val othersById = linkedMapOf<WorkspaceFileId, AgentSessionChangedFile>()
  for ((rawTreePath, files) in attribution.snapshot.otherChangesByPath) {
    val treePath = normalizeAirPath(rawTreePath)
    if (treePath in workspace.uncommittedOwnersByTreePath || !canReuse(attribution, treePath, workspace)) continue
    files.forEach { file ->
      val match = matchInventory(file, treePath, currentFilesById) ?: return@forEach
      coveredIds += match.coveredFileIds
      othersById[match.fileId] = match.file
    }
  }
  // putIfAbsent keeps an attributed other-change record over the raw inventory file for the same
  // id.
  for ((fileId, file) in currentFilesById) if (fileId !in coveredIds) othersById.putIfAbsent(fileId, file)
  val others = othersById.entries.groupTo(linkedMapOf(), keySelector = { it.key.treePath }) { it.value }
  others.values.forEach { files -> files.sortBy(AgentSessionChangedFile::path) }
  val grouped = AgentSessionsChangedFilesSnapshot(sessionEntries, others, vcsScanInProgress = workspace.vcsScanInProgress)
  // Assignments on owner trees are dropped because those trees are already shown in full under
  // their owner.
  val automatic = applyAgentSessionFileAssignments(
    snapshot = grouped,
    availableSessionKeys = workspace.availableSessionKeys,
    assignments = assignments.filterNot { normalizeAirPath(it.treePath) in workspace.uncommittedOwnersByTreePath },
    retainMissingTreePaths = workspace.retainMissingTreePaths,
  ).snapshot
  // Set equality: the assigned snapshot must cover every inventory id and no other, so a lost or
  // an extra file falls back to grouped.
  val assigned = if (coveredInventoryFileIds(automatic, currentFilesById) == workspace.fileIds) {
    automatic
  }
  else {
    LOG.warn(
      "Changed-files assignments changed the workspace inventory; " +
        "publishing automatic attribution: expected=${workspace.fileIds.size}, actual=${coveredInventoryFileIds(automatic, currentFilesById).size}",
    )
    grouped
  }
  // Retained entries are added last, so on a shared key they replace the assigned entry.
  val published = assigned.copy(
    published(assigned).entriesBySessionKey + workspace.retainedEntries,
    assigned.otherChangesByPath,
    workspace.filesByTreePath,
  )
  // Diffs come from the assigned snapshot, not the published one, so retained entries add no diff
  // data.
  val diffs = buildAgentSessionChangedFileDiffSidecar(assigned, workspace.workingTreesByTreePath)
  return ChangedFilesStateSnapshot(workspace, attribution.workspaceRevision, published, diffs)
}

private fun published(snapshot: AgentSessionsChangedFilesSnapshot): AgentSessionsChangedFilesSnapshot = snapshot

/**
 * Example: with revisions 4 and 5 the check falls through, so reuse needs the tree's stored
 * identity to exist and equal the current one; a tree absent from the old map is never reused.
 */
private fun canReuse(
  attribution: SessionAttributionState,
  treePath: String,
  workspace: WorkspaceChangesState,
): Boolean {
  // Attribution is reusable for the same workspace revision or an unchanged tree source identity.
  if (attribution.workspaceRevision == workspace.revision) return true
  val oldIdentity = attribution.sourceIdentitiesByTreePath[treePath] ?: return false
  return oldIdentity == workspace.sourceIdentitiesByTreePath[treePath]
}

/**
 * Returns null when the reported file's path is not in the tree's inventory, which is how stale
 * attributed files are dropped.
 */
private fun matchInventory(
  file: AgentSessionChangedFile,
  treePath: String,
  currentFilesById: Map<WorkspaceFileId, AgentSessionChangedFile>,
): InventoryFileMatch? {
  val fileId = WorkspaceFileId(treePath, normalizeAirPath(file.path))
  val inventoryFile = currentFilesById[fileId] ?: return null
  val previousId = file.previousPath?.let { WorkspaceFileId(treePath, normalizeAirPath(it)) }
  val previousFile = previousId?.let(currentFilesById::get)
  // A rename the inventory reports as a deletion plus an addition is kept as one renamed file.
  val preserveIdentity = file.kind == AgentSessionFileChangeKind.RENAMED &&
    inventoryFile.kind in SPLIT_RENAME_DESTINATION_KINDS &&
    previousFile?.kind == AgentSessionFileChangeKind.DELETED
  // Example: a reported rename from old.txt to a.txt, with the inventory holding a.txt ADDED and
  // old.txt DELETED, yields a RENAMED a.txt from old.txt covering both ids; otherwise only the new
  // path's id is covered, and old.txt falls to other changes.
  return InventoryFileMatch(
    file = file.withInventoryIdentity(inventoryFile, previousFile?.takeIf { preserveIdentity }),
    fileId = fileId,
    coveredFileIds = buildSet {
      add(fileId)
      if (preserveIdentity) previousId?.let { add(it) }
    },
  )
}

/**
 * Path, kind and previous path come from the inventory, so the published record matches the
 * working tree; a TOOL source becomes BOTH because the inventory confirms the change.
 */
private fun AgentSessionChangedFile.withInventoryIdentity(
  inventoryFile: AgentSessionChangedFile,
  splitRenameSource: AgentSessionChangedFile?,
) = copy(
  path = inventoryFile.path,
  kind = if (splitRenameSource == null) inventoryFile.kind else AgentSessionFileChangeKind.RENAMED,
  source = if (source == AgentSessionChangedFileSource.TOOL) AgentSessionChangedFileSource.BOTH else source,
  previousPath = splitRenameSource?.path ?: inventoryFile.previousPath,
)

/**
 * Recomputes coverage from a built snapshot by running each listed file through matchInventory
 * again, so files moved between sessions by assignments still count under their tree path.
 */
private fun coveredInventoryFileIds(
  snapshot: AgentSessionsChangedFilesSnapshot,
  currentFilesById: Map<WorkspaceFileId, AgentSessionChangedFile>,
): Set<WorkspaceFileId> {
  val covered = linkedSetOf<WorkspaceFileId>()
  snapshot.entriesBySessionKey.forEach { (key, entry) ->
    val treePath = normalizeAirPath(key.path)
    entry.files.forEach { file -> matchInventory(file, treePath, currentFilesById)?.let { covered += it.coveredFileIds } }
  }
  snapshot.otherChangesByPath.forEach { (rawTreePath, files) ->
    val treePath = normalizeAirPath(rawTreePath)
    files.forEach { file -> matchInventory(file, treePath, currentFilesById)?.let { covered += it.coveredFileIds } }
  }
  return covered
}
