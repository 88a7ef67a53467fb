/*
 * Keeps a snapshot of outgoing commits for the agent-thread workspaces currently rendered, and
 * reloads it when the feature flag, the rendered targets, a manual refresh or a repository change
 * emits. start launches one collector over these inputs. It marks every target as loading, then
 * loads the targets one by one through the loader and publishes the result to snapshotFlow.
 * updateRenderedTargets and refresh only feed flows that this collector reads, so the snapshot
 * never changes before start runs. showDiff finds a commit in the current snapshot and passes it
 * to the loader.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsEntry
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import com.intellij.air.shared.session.AgentThreadsOutgoingCommitsSnapshot
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentThreadOutgoingCommitsService>()

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class AgentThreadOutgoingCommitsService internal constructor(
  private val serviceScope: CoroutineScope,
  private val featureEnabledFlow: StateFlow<Boolean>,
  private val loader: AgentThreadOutgoingCommitsLoader,
  private val repositoryChangesFlow: Flow<Unit>,
) {
  // Gets the feature flag, the loader and the repository change flow from the composition root, so
  // only a coroutine scope needs to be passed in.
  constructor(serviceScope: CoroutineScope) :
    this(
      serviceScope = serviceScope,
      dependencies = AgentThreadOutgoingCommitsCompositionRoot.create(serviceScope),
    )

  private constructor(
    serviceScope: CoroutineScope,
    dependencies: AgentThreadOutgoingCommitsDependencies,
  ) : this(
    serviceScope = serviceScope,
    featureEnabledFlow = dependencies.featureEnabledFlow,
    loader = dependencies.loader,
    repositoryChangesFlow = dependencies.repositoryChangesFlow,
  )

  // Makes sure only the first start call launches the collector.
  private val started = AtomicBoolean(false)
  private val renderedTargets = MutableStateFlow<Set<AgentThreadOutgoingCommitsTarget>>(emptySet())
  // StateFlow skips a value equal to its current one, so a growing counter makes every refresh a
  // new emission.
  private val refreshGeneration = MutableStateFlow(0L)
  private val snapshotState = MutableStateFlow(AgentThreadsOutgoingCommitsSnapshot.EMPTY)

  val snapshotFlow: StateFlow<AgentThreadsOutgoingCommitsSnapshot> = snapshotState.asStateFlow()
  val enabledFlow: StateFlow<Boolean> = featureEnabledFlow

  fun start() {
    if (!started.compareAndSet(false, true)) {
      return
    }
    serviceScope.launch(Dispatchers.Default) {
      // refreshGeneration emits its initial 0 at once, so combine can start without waiting for a
      // repository change.
      val reloadSignals = merge(
        refreshGeneration.map { Unit },
        repositoryChangesFlow,
      )

      combine(
        featureEnabledFlow,
        renderedTargets,
        reloadSignals,
      ) { enabled, targets, _ ->
        enabled to targets
      }.collectLatest { (enabled, targets) ->
        if (!enabled || targets.isEmpty()) {
          snapshotState.value = AgentThreadsOutgoingCommitsSnapshot.EMPTY
          return@collectLatest
        }

        val targetKeys = targets.mapTo(linkedSetOf()) { it.key }
        // Keeps cached entries only for targets still rendered and marks all of them as loading.
        // With old entries for A and C and targets A and B, entry A stays and A and B show as
        // loading.
        snapshotState.value = AgentThreadsOutgoingCommitsSnapshot(
          entriesByWorkspaceId = snapshotState.value.entriesByWorkspaceId.filterKeys { it in targetKeys },
          loadingWorkspaceIds = targetKeys,
        )
        // short pause so that quickly following emissions cancel this load via collectLatest
        delay(100.milliseconds)

        val entries = LinkedHashMap<AgentThreadOutgoingCommitsKey, AgentThreadOutgoingCommitsEntry>()
        // Loads targets in order of their legacy workspace path, one after another.
        for (target in targets.sortedBy { it.key.toLegacyWorkspacePath() }) {
          // Stops between targets once a newer emission has cancelled this load.
          currentCoroutineContext().ensureActive()
          val entry = try {
            loader.load(target)
          }
          catch (e: CancellationException) {
            // Rethrows cancellation so that collectLatest and scope shutdown can stop the load.
            throw e
          }
          catch (t: Throwable) {
            LOG.debug("Failed to load outgoing commits for ${target.key.toLegacyWorkspacePath()}", t)
            // A failed target gets a failed entry, so the other targets still load.
            failedTargetEntry()
          }
          entries[target.key] = entry
        }

        snapshotState.value = AgentThreadsOutgoingCommitsSnapshot(entries)
      }
    }
  }

  fun updateRenderedTargets(targets: Set<AgentThreadOutgoingCommitsTarget>) {
    // Normalizes keys and project directories so that showDiff lookups match; targets that become
    // equal after this collapse into one.
    renderedTargets.value = targets.mapTo(linkedSetOf()) { target ->
      target.copy(
        key = target.key.normalized(),
        projectDirectory = target.projectDirectory?.normalizeAirPath(),
      )
    }
  }

  fun refresh() {
    refreshGeneration.update { it + 1L }
  }

  suspend fun showDiff(
    key: AgentThreadOutgoingCommitsKey,
    repositoryRoot: String,
    hash: String,
  ): Boolean {
    val normalizedWorkspaceKey = key.normalized()
    // Returns false for a workspace that is not currently rendered.
    val target = renderedTargets.value.firstOrNull { it.key == normalizedWorkspaceKey } ?: return false
    val normalizedRepositoryRoot = repositoryRoot.normalizeAirPath()
    // Normalizes both repository roots before comparing them.
    val repository = snapshotState.value.entriesByWorkspaceId[normalizedWorkspaceKey]
      ?.repositories
      ?.firstOrNull { it.repositoryRoot.normalizeAirPath() == normalizedRepositoryRoot }
      ?: return false
    val commit = repository.commits.firstOrNull { it.hash == hash } ?: return false
    return try {
      loader.showDiff(target, commit)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      // Logs the failure at debug level and reports it as false.
      LOG.debug("Failed to show outgoing commit diff for $hash", t)
      false
    }
  }
}
