/*
 * Stores session folders and the thread-to-folder assignments that point at them as one persisted
 * state object, and republishes a snapshot of that state after every write. Folders are keyed by
 * folder id; each assignment links one workspace path, agent id, launch target id and thread id to
 * a folder id. All public mutators except loadState route through updateAndEmit, which normalizes
 * the new state, stores it with updateState and then refreshes the cached snapshot on
 * snapshotFlow. Readers either use that cached all-folders snapshot or read `state` directly.
 * Mutators report through a Boolean or nullable result whether anything was stored, using flags
 * set inside the update lambda.
 */
package com.intellij.air.backend.session.sessionFolders

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.session.AgentSessionFolderSnapshot
import com.intellij.air.shared.session.AgentSessionFolderStatus
import com.intellij.air.shared.session.AgentSessionFolderThreadAssignment
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Application-level service persisted under "AgentSessionFolderState" in other.xml; nowProvider is
 * the clock for createdAt, updatedAt and assignedAt, and can be replaced to get fixed times.
 */
@Service(Service.Level.APP)
@State(name = "AgentSessionFolderState", storages = [Storage("other.xml")])
@ApiStatus.Internal
class AgentSessionFolderService(
  private val nowProvider: () -> Long = System::currentTimeMillis,
) : SerializablePersistentStateComponent<AgentSessionFolderService.SessionFolderState>(SessionFolderState()) {
  /**
   * Root persisted state: folders are a map from folder id, and assignments are a flat list that
   * lookups filter by key fields.
   */
  @Serializable
  data class SessionFolderState(
    @JvmField val foldersById: Map<String, FolderState> = emptyMap(),
    @JvmField val assignments: List<AssignmentState> = emptyList(),
  )

  /**
   * Status holds an AgentSessionFolderStatus name rather than the enum; getFolder(folderId) treats
   * the first entry of paths as the folder's workspace.
   */
  @Serializable
  data class FolderState(
    @JvmField val name: String = "",
    @JvmField val status: String = AgentSessionFolderStatus.IN_PROGRESS.name,
    @JvmField val metadata: Map<String, String> = emptyMap(),
    @JvmField val paths: List<String> = emptyList(),
    @JvmField val createdAt: Long = 0L,
    @JvmField val updatedAt: Long = 0L,
  )

  /**
   * Holds the raw `.value` strings of the typed ids, and path holds a workspace id value, so
   * callers compare against `workspaceId.value`, `agentId.value` and so on.
   */
  @Serializable
  data class AssignmentState(
    @JvmField val path: String = "",
    @JvmField val agentId: String = "",
    @JvmField val launchTargetId: String = "",
    @JvmField val threadId: String = "",
    @JvmField val folderId: String = "",
    @JvmField val assignedAt: Long = 0L,
  )

  /**
   * Built from the state at construction with done folders included; loadState and updateAndEmit
   * replace it after every change.
   */
  private val mutableSnapshotFlow = MutableStateFlow(state.toSnapshot(includeDone = true))

  val snapshotFlow: StateFlow<AgentSessionFolderSnapshot> = mutableSnapshotFlow.asStateFlow()

  /**
   * With includeDone true it returns the cached flow value without recomputing; with false it
   * builds a fresh snapshot from `state` on every call.
   */
  fun snapshot(includeDone: Boolean = true): AgentSessionFolderSnapshot {
    return if (includeDone) {
      snapshotFlow.value
    }
    else {
      state.toSnapshot(includeDone = false)
    }
  }

  /**
   * The filter repeats the status check, so with includeDone false only IN_PROGRESS folders are
   * returned; a workspace with no entry yields an empty list.
   */
  fun listFolders(workspaceId: SessionWorkspaceId, includeDone: Boolean = false): List<AgentSessionFolder> {
    return snapshot(includeDone = includeDone).foldersByWorkspaceId[workspaceId].orEmpty().filter { folder ->
      includeDone || folder.status == AgentSessionFolderStatus.IN_PROGRESS
    }
  }

  /**
   * Reads `state` directly rather than the snapshot; a folder whose paths list is empty yields
   * null because it has no workspace to report.
   */
  fun getFolder(folderId: String): AgentSessionFolder? {
    val normalizedFolderId = normalizeFolderId(folderId) ?: return null
    val folder = state.foldersById[normalizedFolderId] ?: return null
    val workspacePath = folder.paths.firstOrNull() ?: return null
    return folder.toFolderOrNull(
      workspaceId = workspacePath,
      folderId = normalizedFolderId,
    )
  }

  /**
   * Returns null when the folder exists but the given workspace is not among its paths.
   */
  fun getFolder(workspaceId: SessionWorkspaceId, folderId: String): AgentSessionFolder? {
    val normalizedFolderId = normalizeFolderId(folderId) ?: return null
    val folder = state.foldersById[normalizedFolderId] ?: return null
    if (!folder.paths.contains(workspaceId.value)) {
      return null
    }
    return folder.toFolderOrNull(workspaceId = workspaceId, folderId = normalizedFolderId)
  }

  /**
   * Only the first matching assignment is used, and the folder is resolved through getFolder with
   * the workspace check, so an assignment that names a missing folder yields null.
   */
  fun getFolderForThread(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
  ): AgentSessionFolder? {
    // Thread ids are trimmed before matching, so "  t1 " finds an assignment stored as "t1"; a
    // blank id returns null.
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return null
    val assignment = snapshot(includeDone = true).assignmentsByWorkspaceId[workspaceId].orEmpty()
      .firstOrNull { assignmentItem ->
        assignmentItem.agentId == agentId &&
        assignmentItem.launchTargetId == launchTargetId &&
        assignmentItem.threadId == normalizedThreadId
      }
      ?: return null
    return getFolder(workspaceId, assignment.folderId)
  }

  /**
   * Gathers assignments from every workspace in the snapshot and sorts them by assignedAt in
   * ascending order; sortedBy is stable, so ties keep snapshot order.
   */
  fun listFolderThreadAssignments(folderId: String): List<AgentSessionFolderThreadAssignment> {
    val normalizedFolderId = normalizeFolderId(folderId) ?: return emptyList()
    return snapshot(includeDone = true).assignmentsByWorkspaceId.values
      .asSequence()
      .flatMap { assignments -> assignments.asSequence() }
      .filter { assignment -> assignment.folderId == normalizedFolderId }
      .sortedBy { assignment -> assignment.assignedAt }
      .toList()
  }

  fun createFolder(
    workspaceId: SessionWorkspaceId,
    name: String,
    metadata: Map<String, String> = emptyMap(),
  ): AgentSessionFolder? {
    // A name that normalizeFolderName rejects returns null without touching state.
    val normalizedName = normalizeFolderName(name) ?: return null
    val now = nowProvider()
    val folderId = newFolderId()
    // The new folder starts IN_PROGRESS with only the creating workspace in paths, and createdAt
    // equals updatedAt because both come from a single clock reading.
    val folderState = FolderState(
      name = normalizedName,
      status = AgentSessionFolderStatus.IN_PROGRESS.name,
      metadata = normalizeMetadata(metadata),
      paths = listOf(workspaceId.value),
      createdAt = now,
      updatedAt = now,
    )
    updateAndEmit { current ->
      current.copy(foldersById = current.foldersById + (folderId to folderState))
    }
    // The result is built from the local folderState, not read back from the stored state.
    return folderState.toFolderOrNull(workspaceId = workspaceId, folderId = folderId)
  }

  /**
   * Returns false for a rejected name or an unknown folder; renaming to the current name also
   * returns false and leaves updatedAt unchanged, because updateFolder receives an equal object.
   */
  fun renameFolder(folderId: String, name: String): Boolean {
    val normalizedName = normalizeFolderName(name) ?: return false
    return updateFolder(folderId) { folder, now ->
      if (folder.name == normalizedName) {
        folder
      }
      else {
        folder.copy(name = normalizedName, updatedAt = now)
      }
    }
  }

  /**
   * Setting the status the folder already has returns false and does not bump updatedAt.
   */
  fun setFolderStatus(folderId: String, status: AgentSessionFolderStatus): Boolean {
    return updateFolder(folderId) { folder, now ->
      if (folder.status == status.name) {
        folder
      }
      else {
        folder.copy(status = status.name, updatedAt = now)
      }
    }
  }

  /**
   * Drops the folder and every assignment naming it. It returns true if either part shrank, so
   * assignments naming an absent folder id are still removed and report true.
   */
  fun deleteFolder(folderId: String): Boolean {
    val normalizedFolderId = normalizeFolderId(folderId) ?: return false
    var changed = false
    // `changed` is written inside the update lambda and read after updateAndEmit returns.
    updateAndEmit { current ->
      val nextFolders = current.foldersById - normalizedFolderId
      if (nextFolders.size != current.foldersById.size) {
        changed = true
      }
      val nextAssignments = current.assignments.filterNot { assignment ->
        assignment.folderId == normalizedFolderId
      }
      if (nextAssignments.size != current.assignments.size) {
        changed = true
      }
      if (!changed) {
        current
      }
      else {
        current.copy(
          foldersById = nextFolders,
          assignments = nextAssignments,
        )
      }
    }
    return changed
  }

  /**
   * Unlike deleteFolder, this needs the folder to exist. It returns the folder together with its
   * assignments so restoreFolder can put them back, or null if nothing was removed.
   */
  fun removeFolder(folderId: String): AgentSessionFolderRemovedData? {
    val normalizedFolderId = normalizeFolderId(folderId) ?: return null
    var removed: AgentSessionFolderRemovedData? = null
    updateAndEmit { current ->
      val folder = current.foldersById[normalizedFolderId] ?: return@updateAndEmit current
      val (folderAssignments, remainingAssignments) = current.assignments.partition { assignment ->
        assignment.folderId == normalizedFolderId
      }
      removed = AgentSessionFolderRemovedData(
        folderId = normalizedFolderId,
        folder = folder,
        assignments = folderAssignments,
      )
      current.copy(
        foldersById = current.foldersById - normalizedFolderId,
        assignments = remainingAssignments,
      )
    }
    return removed
  }

  /**
   * Refuses when the id is already present. Otherwise the folder is reinserted and the saved
   * assignments are appended after the current ones.
   */
  fun restoreFolder(removed: AgentSessionFolderRemovedData): Boolean {
    var restored = false
    updateAndEmit { current ->
      if (current.foldersById.containsKey(removed.folderId)) {
        return@updateAndEmit current
      }
      restored = true
      current.copy(
        foldersById = current.foldersById + (removed.folderId to removed.folder),
        assignments = current.assignments + removed.assignments,
      )
    }
    return restored
  }

  fun assignThread(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    folderId: String,
  ): Boolean {
    // Preconditions, checked against `state` before the update: a non-blank thread, an existing
    // folder, IN_PROGRESS status and the workspace among the folder's paths; any failure returns
    // false.
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return false
    val normalizedFolderId = normalizeFolderId(folderId) ?: return false
    val currentFolder = state.foldersById[normalizedFolderId] ?: return false
    if (currentFolder.status != AgentSessionFolderStatus.IN_PROGRESS.name) {
      return false
    }
    if (!currentFolder.paths.contains(workspaceId.value)) {
      return false
    }

    // Each call takes a new assignedAt. Example: an entry stored with 100 is reassigned at 200,
    // the old entry is removed, the new one appended, the lists differ and the result is true.
    // With the same time and the entry already last, the lists are equal and the result is false.
    val now = nowProvider()
    val assignment = AssignmentState(
      path = workspaceId.value,
      agentId = agentId.value,
      launchTargetId = launchTargetId.value,
      threadId = normalizedThreadId,
      folderId = normalizedFolderId,
      assignedAt = now,
    )

    var changed = false
    // Each (path, agent, launch target, thread) key keeps at most one assignment, so assigning
    // again moves the thread to the new folder instead of adding a second entry.
    updateAndEmit { current ->
      val assignments = current.assignments.filterNot { existing ->
        existing.path == workspaceId.value &&
        existing.agentId == agentId.value &&
        existing.launchTargetId == launchTargetId.value &&
        existing.threadId == normalizedThreadId
      }
      val nextAssignments = assignments + assignment
      changed = nextAssignments != current.assignments
      if (!changed) current else current.copy(assignments = nextAssignments)
    }

    return changed
  }

  /**
   * Matches the full key after trimming the thread id; returns true only when at least one entry
   * was removed.
   */
  fun unassignThread(workspaceId: SessionWorkspaceId, agentId: AgentId, launchTargetId: AgentLaunchTargetId, threadId: String): Boolean {
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return false
    var changed = false
    updateAndEmit { current ->
      val nextAssignments = current.assignments.filterNot { assignment ->
        assignment.path == workspaceId.value &&
        assignment.agentId == agentId.value &&
        assignment.launchTargetId == launchTargetId.value &&
        assignment.threadId == normalizedThreadId
      }
      changed = nextAssignments.size != current.assignments.size
      if (!changed) current else current.copy(assignments = nextAssignments)
    }
    return changed
  }

  fun rebindThread(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    previousThreadId: String,
    threadId: String,
  ): Boolean {
    // Both ids are trimmed and must be non-blank; rebinding an id to itself returns false.
    val normalizedPreviousThreadId = previousThreadId.trim().takeIf { it.isNotEmpty() } ?: return false
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return false
    if (normalizedPreviousThreadId == normalizedThreadId) {
      return false
    }

    var changed = false
    // The first assignment under the previous id serves as the template, so its folder, path and
    // assignedAt carry over to the new thread id.
    updateAndEmit { current ->
      val previous = current.assignments.firstOrNull { assignment ->
        assignment.path == workspaceId.value &&
        assignment.agentId == agentId.value &&
        assignment.launchTargetId == launchTargetId.value &&
        assignment.threadId == normalizedPreviousThreadId
      } ?: return@updateAndEmit current

      // Entries under the new thread id for the same key are also dropped. The new id ends up with
      // exactly one assignment, the one taken from the previous id, and it is appended at the end.
      val remaining = current.assignments.filterNot { assignment ->
        assignment.path == workspaceId.value &&
        assignment.agentId == agentId.value &&
        assignment.launchTargetId == launchTargetId.value &&
        (assignment.threadId == normalizedPreviousThreadId || assignment.threadId == normalizedThreadId)
      }

      changed = true
      current.copy(
        assignments = remaining + previous.copy(threadId = normalizedThreadId),
      )
    }
    return changed
  }

  /**
   * The key is trimmed but the value is stored as given; writing the value already present returns
   * false.
   */
  fun setMetadata(folderId: String, key: String, value: String): Boolean {
    val normalizedKey = key.trim().takeIf { it.isNotEmpty() } ?: return false
    return updateFolder(folderId) { folder, now ->
      if (folder.metadata[normalizedKey] == value) {
        folder
      }
      else {
        folder.copy(
          metadata = folder.metadata + (normalizedKey to value),
          updatedAt = now,
        )
      }
    }
  }

  /**
   * Compares against the normalized map, so input that normalizes to the current metadata returns
   * false and keeps updatedAt.
   */
  fun replaceMetadata(folderId: String, metadata: Map<String, String>): Boolean {
    val normalizedMetadata = normalizeMetadata(metadata)
    return updateFolder(folderId) { folder, now ->
      if (folder.metadata == normalizedMetadata) {
        folder
      }
      else {
        folder.copy(metadata = normalizedMetadata, updatedAt = now)
      }
    }
  }

  /**
   * Removing a key that is not present returns false and leaves the folder untouched.
   */
  fun deleteMetadata(folderId: String, key: String): Boolean {
    val normalizedKey = key.trim().takeIf { it.isNotEmpty() } ?: return false
    return updateFolder(folderId) { folder, now ->
      if (!folder.metadata.containsKey(normalizedKey)) {
        folder
      }
      else {
        folder.copy(
          metadata = folder.metadata - normalizedKey,
          updatedAt = now,
        )
      }
    }
  }

  /**
   * Normalizes state as it is loaded and republishes, so snapshotFlow matches the loaded data.
   */
  override fun loadState(state: SessionFolderState) {
    super.loadState(normalizeState(state))
    publishSnapshot()
  }

  /**
   * Shared by the rename, status and metadata setters. If transform returns a folder equal to its
   * input, the state is left as it is and the result is false; an unknown id also gives false.
   */
  private fun updateFolder(folderId: String, transform: (FolderState, Long) -> FolderState): Boolean {
    val normalizedFolderId = normalizeFolderId(folderId) ?: return false
    var changed = false
    updateAndEmit { current ->
      val currentFolder = current.foldersById[normalizedFolderId] ?: return@updateAndEmit current
      // The clock is read only when the folder exists; the value goes to transform, which may
      // ignore it.
      val updated = transform(currentFolder, nowProvider())
      if (updated != currentFolder) {
        changed = true
      }
      if (!changed) {
        current
      }
      else {
        current.copy(
          foldersById = current.foldersById + (normalizedFolderId to updated),
        )
      }
    }
    return changed
  }

  /**
   * The write path for every mutator: the transform's result is normalized before it is stored,
   * and the snapshot is republished even when the transform returned the state unchanged.
   */
  private fun updateAndEmit(transform: (SessionFolderState) -> SessionFolderState) {
    updateState { current ->
      normalizeState(transform(current))
    }
    publishSnapshot()
  }

  /**
   * Always publishes with done folders included, which is the shape snapshot(true) returns as-is.
   */
  private fun publishSnapshot() {
    mutableSnapshotFlow.value = state.toSnapshot(includeDone = true)
  }

}
