/*
 * Provides the workspace working-tree service by forwarding most calls to one source registry. A
 * coroutine started at construction also collects an invalidation flow into that same registry.
 * The public constructor gets the registry and the flow from a composition root built for the
 * project, and the internal constructor takes them directly. Snapshot reconciliation can either be
 * awaited once or streamed as progress maps. Disposal stops the invalidation collector and then
 * closes the registry.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.workingtree.WorkspaceWorkingTreeCompositionRoot
import com.intellij.air.backend.session.runtime.workingtree.WorkspaceWorkingTreeDependencies
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeObservationTarget
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceIdentity
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map

public class WorkspaceWorkingTreeServiceImpl
private constructor(
  private val registry: WorkspaceWorkingTreeSourceRegistry,
  serviceScope: CoroutineScope,
  invalidations: Flow<WorkingTreeInvalidation>,
) : WorkspaceWorkingTreeService, Disposable {
  // Goes through the private secondary constructor so the composition root is created only once,
  // and the registry and the invalidation flow both come from the same dependencies object.
  @Suppress("unused")
  public constructor(project: Project, serviceScope: CoroutineScope) :
    this(
      serviceScope,
      WorkspaceWorkingTreeCompositionRoot.create(project, serviceScope),
    )

  private constructor(
    serviceScope: CoroutineScope,
    dependencies: WorkspaceWorkingTreeDependencies,
  ) : this(
    registry = dependencies.registry,
    serviceScope = serviceScope,
    invalidations = dependencies.invalidations,
  )

  // The marker parameter keeps this entry point distinct from the private primary constructor.
  internal constructor(
    registry: WorkspaceWorkingTreeSourceRegistry,
    serviceScope: CoroutineScope,
    invalidations: Flow<WorkingTreeInvalidation>,
    testMarker: Unit = Unit,
  ) : this(
    registry = registry,
    serviceScope = serviceScope,
    invalidations = invalidations,
  )

  // UNDISPATCHED runs the collector on the constructing thread until it first suspends, so
  // collection starts before the constructor returns instead of waiting for the scope's
  // dispatcher.
  private val invalidationJob: Job =
    serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
      invalidations.collect { invalidation -> registry.invalidate(invalidation) }
    }

  // Each value emitted by the registry's invalidation generation becomes one Unit tick, and the
  // generation value itself is dropped.
  override val ticks: Flow<Unit> = registry.invalidationGeneration.map { Unit }

  public fun observeSnapshots(treePath: String): Flow<WorkspaceWorkingTreeSnapshot> =
    registry.observeSnapshots(treePath)

  public fun changes(treePath: String): Flow<Unit> = registry.changes(treePath)

  override suspend fun reconcileSnapshots(
    bindings: Collection<WorkspaceBinding>,
    forceTreePath: String?,
  ): Map<String, WorkspaceWorkingTreeSnapshot> = registry.reconcileSnapshots(bindings, forceTreePath)

  override fun snapshotUpdates(
    bindings: Collection<WorkspaceBinding>,
    forceTreePath: String?,
  ): Flow<Map<String, WorkspaceWorkingTreeSnapshot>> {
    // The bindings are copied once, so reconciliation and the buffer size both work from the same
    // list even if the caller's collection changes later.
    val requestedBindings = bindings.toList()
    // The buffer holds one queued map per binding, with a minimum of one. For example, three
    // bindings allow three progress maps to wait before send suspends, and zero bindings still get
    // capacity 1.
    return channelFlow {
        // Tracks whether the progress callback ever ran. If it did, the final map is not sent
        // again, which avoids a duplicate emission.
        var emittedUpdate = false
        val finalSnapshots =
          registry.reconcileSnapshots(requestedBindings, forceTreePath) { snapshots ->
            emittedUpdate = true
            send(snapshots)
          }
        if (!emittedUpdate) {
          // No progress update was sent, so emit the final result once.
          send(finalSnapshots)
        }
      }
      .buffer(maxOf(requestedBindings.size, 1))
  }

  override suspend fun snapshotForTreePath(
    treePath: String,
    forceFull: Boolean,
  ): WorkspaceWorkingTreeSnapshot = registry.snapshotForTreePath(treePath, forceFull)

  override suspend fun refreshObservedPaths(
    target: WorkingTreeObservationTarget,
    paths: Set<String>,
  ): Boolean = registry.refreshObservedPaths(target, paths)

  override suspend fun <T> executeIfCurrent(
    identity: WorkspaceWorkingTreeSourceIdentity,
    action: suspend (WorkspaceWorkingTreeSnapshot) -> T,
  ): T? = registry.executeIfCurrent(identity, action)

  override fun retainedBinding(treePath: String): WorkspaceBinding? =
    registry.retainedBinding(treePath)

  override fun invalidate(invalidation: WorkingTreeInvalidation) {
    registry.invalidate(invalidation)
  }

  override fun observationTarget(path: String): WorkingTreeObservationTarget? =
    registry.observationTarget(path)

  override fun dispose() {
    // The collector is cancelled before the registry closes, so no collected invalidation reaches
    // a closed registry.
    invalidationJob.cancel()
    registry.close()
  }
}
