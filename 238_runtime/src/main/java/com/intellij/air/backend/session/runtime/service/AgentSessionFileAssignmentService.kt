/*
 * Keeps a persisted list, per project, of which changed files are assigned to which agent session
 * bucket. The list is stored in the workspace file and exposed as a StateFlow. Reconcile, move and
 * reset each run under one mutex. Each changes state only through updateWorkspaceState, which
 * emits the new state to observers. A move checks the paths, the tree and the target session
 * against a changed-files snapshot before it replaces older assignments for the same tree and
 * file. Each entry stores its session ids as strings and turns them back into a key on demand.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.PROJECT)
@State(
  name = "AgentSessionChangeLists",
  storages = [Storage(StoragePathMacros.WORKSPACE_FILE)],
)
class AgentSessionFileAssignmentService(serviceScope: CoroutineScope) :
  ObservablePersistentStateComponent<AgentSessionFileAssignmentService.WorkspaceState>(WorkspaceState()),
  AgentSessionFileAssignments {
  // Serializes reconcile, move and reset operations.
  private val operationMutex = Mutex()

  /**
   * Starts eagerly with the current assignments, so a collector gets a value before any state
   * change is emitted.
   */
  val assignmentsFlow: StateFlow<List<FileAssignmentState>> = stateFlow
    .map { it.assignments }
    .stateIn(serviceScope, SharingStarted.Eagerly, state.assignments)

  suspend fun reconcileAssignments(
    snapshot: AgentSessionsChangedFilesSnapshot,
    availableSessionKeys: Set<AgentSessionChangedFilesKey>,
    retainMissingTreePaths: Set<String> = emptySet(),
    commitIfCurrent: (() -> Unit) -> Boolean,
  ): Boolean = operationMutex.withLock {
    val initialAssignments = state.assignments
    val result = applyAgentSessionFileAssignments(
      snapshot,
      availableSessionKeys,
      initialAssignments,
      retainMissingTreePaths,
    )
    // commitIfCurrent decides whether the block runs, and its Boolean becomes this method's
    // result. Inside the block, the write is skipped when reconciling left the list equal to the
    // stored one, which avoids an emission with no change.
    commitIfCurrent {
      if (result.retainedAssignments != initialAssignments) {
        updateWorkspaceState { current -> current.copy(assignments = result.retainedAssignments) }
      }
    }
  }

  override suspend fun moveFiles(
    snapshot: AgentSessionsChangedFilesSnapshot,
    availableSessionKeys: Set<AgentSessionChangedFilesKey>,
    source: AgentSessionChangedFilesBucket,
    target: AgentSessionChangedFilesBucket,
    filePaths: Collection<String>,
    allowAnySource: Boolean,
  ): Boolean = operationMutex.withLock {
    // A move between buckets of different trees is refused before any path is checked.
    if (!bucketsShareTree(source, target)) return@withLock false

    val normalizedPaths = filePaths.mapTo(LinkedHashSet(), ::normalizeAirPath)
    // A size mismatch means two inputs normalized to the same path, so the whole move is refused
    // rather than deduplicated. An empty request is also refused, as is any path outside the
    // source tree.
    if (normalizedPaths.size != filePaths.size
        || normalizedPaths.isEmpty()
        || !normalizedPaths.all { path -> isUnderTreePath(path, source.treePath) }) {
      return@withLock false
    }

    val normalizedTargetSession = target.sessionKey?.normalized()
    if (normalizedTargetSession != null) {
      // Both sides are compared in normalized form, so a target key that differs only in how its
      // tree path is spelled still matches.
      val availableSessionKeysNormalized = availableSessionKeys.mapTo(HashSet()) { it.normalized() }
      if (!availableSessionKeysNormalized.contains(normalizedTargetSession)) return@withLock false
    }

    // With allowAnySource, the files may sit in any bucket of the source tree. Otherwise they must
    // currently belong to the source bucket itself.
    val availablePaths = if (allowAnySource) {
      snapshot.pathsForTree(source.treePath)
    }
    else {
      snapshot.pathsForBucket(source)
    }
    if (!availablePaths.containsAll(normalizedPaths)) return@withLock false

    val replacements = normalizedPaths.associateWith { filePath ->
      FileAssignmentState.from(target.projectPath, target.treePath, filePath, normalizedTargetSession)
    }
    // Existing entries for the same target tree and file are dropped first, so each file keeps a
    // single entry per tree. The replacements are appended after the retained entries.
    updateWorkspaceState { current ->
      val retained = current.assignments.filterNot { assignment ->
        normalizeAirPath(assignment.treePath) == normalizeAirPath(target.treePath)
        && normalizeAirPath(assignment.filePath) in normalizedPaths
      }
      current.copy(assignments = retained + replacements.values)
    }
    true
  }

  override suspend fun resetAssignments(): Boolean = operationMutex.withLock {
    // Returns false without writing or emitting when nothing is assigned.
    if (state.assignments.isEmpty()) return@withLock false
    updateWorkspaceState { current -> current.copy(assignments = emptyList()) }
    true
  }

  private fun updateWorkspaceState(transform: (WorkspaceState) -> WorkspaceState) {
    updateStateAndEmit(transform)
  }

  @Serializable
  data class FileAssignmentState(
    @JvmField val projectPath: String = "",
    @JvmField val treePath: String = "",
    @JvmField val filePath: String = "",
    @JvmField val agentId: String = "",
    @JvmField val launchTargetId: String = "",
    @JvmField val threadId: String = "",
  ) {
    // Null when the stored ids are blank or cannot be parsed.
    internal fun sessionKey(): AgentSessionChangedFilesKey? {
      // All three ids blank is how from() stores a null session key, so such an entry reads back
      // as having no session.
      if (agentId.isBlank() && launchTargetId.isBlank() && threadId.isBlank()) return null
      val parsedAgentId = AgentId.fromOrNull(agentId) ?: return null
      val parsedLaunchTargetId = AgentLaunchTargetId.fromOrNull(launchTargetId) ?: return null
      // A key also needs a non-blank tree path and thread id. Ids that parse are still rejected
      // when either of these is blank.
      if (treePath.isBlank() || threadId.isBlank()) return null
      return AgentSessionChangedFilesKey(
        treePath = normalizeAirPath(treePath),
        agentId = parsedAgentId,
        threadId = threadId,
        launchTargetId = parsedLaunchTargetId,
      )
    }

    companion object {
      internal fun from(
        projectPath: String,
        treePath: String,
        filePath: String,
        sessionKey: AgentSessionChangedFilesKey?,
      ): FileAssignmentState {
        // Paths are normalized once at creation, so later comparisons against normalized input
        // match. For example, a null session key yields three blank ids, which sessionKey() maps
        // back to null.
        return FileAssignmentState(
          projectPath = normalizeAirPath(projectPath),
          treePath = normalizeAirPath(treePath),
          filePath = normalizeAirPath(filePath),
          agentId = sessionKey?.agentId?.value ?: "",
          launchTargetId = sessionKey?.launchTargetId?.value ?: "",
          threadId = sessionKey?.threadId ?: "",
        )
      }
    }
  }

  @Serializable
  data class WorkspaceState(
    @JvmField val assignments: List<FileAssignmentState> = emptyList(),
  )
}
