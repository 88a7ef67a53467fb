/*
 * Counts the linked Git worktrees made from a source project and caps how many can be created. An
 * inventory is built from the first existing source path that resolves to a Git repository. It
 * lists the registered linked worktrees, leaving out the main worktree, pool slots and an optional
 * excluded root. It then adds store records still pending materialization and removes duplicates
 * by normalized path. Capacity compares that count with the configured limit, and materialization
 * runs under the same "materialized-count" cross-process lock as the count check.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.git.isTreehousePoolSlot
import com.intellij.air.backend.session.runtime.git.readLastGitActivityAtMs
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.worktree.AirWorktreeCreationCapacity
import com.intellij.air.shared.worktree.AirWorktreeInventory
import com.intellij.air.shared.worktree.AirWorktreeInventoryEntry
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService(
  private val scope: CoroutineScope,
  internal val store: ManagedWorktreeStore,
  internal val git: AirGitWorktreeOperations,
  internal val projectOpenResolver: (rootPath: String, preferredProject: Project?) -> Project?,
  private val settings: () -> AirWorktreeSettingsNew,
) : AirDurableDirectoryOwner {

  /**
   * Takes the same lock name as materializeWithinLimit, so the count is never read while another
   * holder is between its check and its materialization.
   */
  suspend fun creationCapacity(sourceProjectPath: String): AirWorktreeCreationCapacity =
    withContext(Dispatchers.IO) {
      store.withCrossProcessLock("materialized-count") {
        readCreationCapacity(listOf(sourceProjectPath))
      }
    }

  fun inventory(sourceProjectPath: String): Flow<AirWorktreeInventory> {
    // Emits exactly once, so combine can fire as soon as getStatuses() first emits. Every later
    // recomputation is driven only by getStatuses().
    val refreshes = flow<Unit> {
      emit(Unit)
    }
    return flow {
      // The cache is created inside the flow builder, so each collector starts empty and keeps its
      // own per-root activity times across recomputations.
      val lastActivityByRoot = HashMap<String, Long>()
      emitAll(
        combine(getStatuses(), refreshes) { _, _ -> }
          .mapLatest {
            // A null inventory, meaning no repository was found, becomes an empty inventory with
            // no inferred source path. distinctUntilChanged then drops results equal to the
            // previous one.
            readInventory(listOf(sourceProjectPath))?.withLastActivity(lastActivityByRoot)
            ?: AirWorktreeInventory(emptyList(), inferredSourceWorktreePath = null)
          },
      )
    }.distinctUntilChanged()
  }

  private fun AirWorktreeInventory.withLastActivity(
    lastActivityByRoot: MutableMap<String, Long>,
  ): AirWorktreeInventory {
    return copy(
      worktrees = worktrees.map { entry ->
        val lastActivityAtMs = lastActivityByRoot[entry.rootPath]
                               ?: readLastGitActivityAtMs(entry.rootPath)?.also { lastActivityByRoot[entry.rootPath] = it }
        entry.copy(lastActivityAtMs = lastActivityAtMs)
      },
    )
  }

  private fun readCreationCapacity(
    sourcePaths: List<String>,
    excludedWorktreeRoot: String? = null,
  ): AirWorktreeCreationCapacity {
    val limit = settings().stateFlow.value.worktreeLimit
    val inventory = readInventory(sourcePaths, excludedWorktreeRoot)
    if (inventory == null) {
      LOG.warn("Cannot find the Git repository for the Worktree limit: sourcePaths=$sourcePaths")
    }
    // When no repository is found, the count is reported as 0 against the current limit.
    return AirWorktreeCreationCapacity(inventory?.worktrees?.size ?: 0, limit)
  }

  private fun readInventory(
    sourcePaths: List<String>,
    excludedWorktreeRoot: String? = null,
  ): AirWorktreeInventory? {
    // Paths are tried in order. The first one that exists and has a repository root wins, and the
    // remaining paths are never resolved.
    val source = sourcePaths.asSequence().map(Path::of).filter(Path::exists).firstNotNullOfOrNull { path ->
      val owningProject = projectOpenResolver(path.toString(), null)
      git.repositoryRoot(path, owningProject)?.let { Triple(path, it, owningProject) }
    } ?: return null
    val (sourcePath, sourceRoot, owningProject) = source
    // Both paths are made real first so relativize compares them in the same form. Example: root
    // /repo and source /repo/apps/web give apps/web, so worktree /wt/a maps to project path
    // /wt/a/apps/web.
    val relativeProjectPath = sourceRoot.toRealPath().relativize(sourcePath.toRealPath())
    val registeredWorktrees = git.registeredWorktrees(sourceRoot, owningProject)
    // These normalized paths are used to check pending store records against what Git already
    // knows.
    val registeredPaths = registeredWorktrees.mapTo(HashSet()) { normalizeLimitPath(it.path.toString()) }
    val normalizedExcludedWorktreeRoot = excludedWorktreeRoot?.let(::normalizeLimitPath)
    val linkedWorktrees = registeredWorktrees
      .filter {
        !it.isMain &&
        !isTreehousePoolSlot(it.path.toString()) &&
        normalizeLimitPath(it.path.toString()) != normalizedExcludedWorktreeRoot
      }
      .map { worktree ->
        AirWorktreeInventoryEntry(
          rootPath = worktree.path.toString(),
          projectPath = worktree.path.resolve(relativeProjectPath).toString(),
        )
      }
    // Worktrees recorded by the store whose materialization has not yet been registered with Git.
    val pendingWorktrees = store.loadAll()
      .filter { state ->
        val worktreePath = normalizeLimitPath(state.worktreeRootPath)
        // A pending record counts only if its source repository is a registered worktree and its
        // own root is not yet registered. Once Git registers the root, it is counted among the
        // linked worktrees instead.
        state.lifecycle in PENDING_MATERIALIZATION_STATES &&
        normalizeLimitPath(state.sourceRepositoryPath) in registeredPaths &&
        worktreePath !in registeredPaths &&
        worktreePath != normalizedExcludedWorktreeRoot
      }
      .map { state ->
        val rootPath = Path.of(state.worktreeRootPath)
        AirWorktreeInventoryEntry(
          rootPath = rootPath.toString(),
          projectPath = rootPath.resolve(relativeProjectPath).toString(),
        )
      }
    // Linked entries come first, so distinctBy keeps a linked entry over a pending one with the
    // same normalized root.
    return AirWorktreeInventory(
      worktrees = (linkedWorktrees + pendingWorktrees).distinctBy { normalizeLimitPath(it.rootPath) },
      inferredSourceWorktreePath = registeredWorktrees.firstOrNull { it.isMain }?.path?.resolve(relativeProjectPath)?.toString(),
    )
  }

  /**
   * The capacity check and materialize() both run while the lock is held. excludedWorktreeRoot is
   * left out of the count.
   */
  internal fun <T : Any> materializeWithinLimit(
    sourcePaths: List<String>,
    excludedWorktreeRoot: String? = null,
    materialize: () -> T,
  ): T = store.withCrossProcessLock("materialized-count") {
    val capacity = readCreationCapacity(sourcePaths, excludedWorktreeRoot)
    if (!capacity.canCreate) {
      LOG.info("Managed Air worktree limit reached: sourcePaths=$sourcePaths, count=${capacity.count}, limit=${capacity.limit}")
      // materialize() is not called when the limit is reached.
      throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_LIMIT_REACHED)
    }
    materialize()
  }

  /**
   * Launches the binding on the service scope with KEEP_OWNER and returns the Job without waiting.
   * The suspending overload below uses FAIL instead.
   */
  fun bindPublishedSession(
    session: AirWorktreeSessionCoordinate,
    identity: LocalSessionIdentity?,
  ): Job = scope.launch(Dispatchers.IO) {
    bindSession(session, identity, BindingConflictPolicy.KEEP_OWNER)
  }

  internal suspend fun bindSession(
    session: AirWorktreeSessionCoordinate,
    identity: LocalSessionIdentity?,
  ) {
    bindSession(session, identity, BindingConflictPolicy.FAIL)
  }
}
