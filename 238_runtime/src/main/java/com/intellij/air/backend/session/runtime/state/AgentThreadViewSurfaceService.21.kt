/*
 * Decides where a rebind target should open and drives the open or update of that surface, using a
 * map of surface records that is guarded by one lock. Record lookups happen inside
 * synchronized(lock), while the project resolver and the launch resolver are called after the lock
 * is released. Open steps for a surface run inside onSurfaceLoop for that surface's key. Both
 * request builders first check the prepared descriptor against the current one, then copy the
 * request with the given surface key and the current destination.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimDecision
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfaceRebindTarget
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

// This file holds part of the AgentThreadViewSurfaceService class. This part covers
// resolving the project and launch for a target surface, collecting open project states,
// and building the open and copy steps for surface updates.
// Members of the class used here, declared in other parts:
//   private suspend fun <T> onSurfaceLoop(surfaceKey: AgentThreadViewSurfaceKey, body: suspend () -> T): T
//   private fun requirePreparedDescriptorMatches(currentDescriptor: AgentThreadViewSurfaceDescriptor, preparedDescriptor: AgentThreadViewSurfaceDescriptor, allowConcretePreparingSurfaceRebind: Boolean = ...)
//   private inner class SurfaceLoop(key: AgentThreadViewSurfaceKey) : SessionCommandLoopOwner<SurfaceLoopCommand>, SessionCommandLoopHandle<SurfaceLoopCommand>
//   private suspend fun openOrUpdate(project: Project, request: AgentThreadViewOpenRequest, presentationCommand: AgentThreadViewSurfacePresentationCommand? = ..., presentationCommandTarget: ClientId? = ...)
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService internal constructor(
  private val projectResolver: (String) -> Project?,
  private val openProjectLocationHashesProvider: () -> Set<String>,
  private val rebindTargetLaunchResolver: suspend (AgentThreadViewSurfaceRebindTarget) -> AgentThreadViewRebindTargetLaunch?,
) {
  /**
   * Monitor for surfaceRecords; every read of the map in this part happens while holding it.
   */
  private val lock = Any()

  /**
   * Insertion-ordered, so collectRefreshOpenProjectStates returns states in the order records were
   * added.
   */
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()

  /**
   * Generated once per service instance, so authorities issued by different instances carry
   * different epochs.
   */
  private val backendEpoch: String = UUID.randomUUID().toString()

  /**
   * With no record, the authority and the runtime generation are both null; with a record, the
   * authority pairs this epoch with the record's incarnation.
   */
  private fun retainedRuntimeClaimResult(
    decision: AgentThreadViewRetainedRuntimeClaimDecision,
    record: SurfaceRecord? = null,
  ): AgentThreadViewRetainedRuntimeClaimResult = AgentThreadViewRetainedRuntimeClaimResult(
    decision,
    record?.let { current ->
      AgentThreadViewSurfaceAuthority(
        backendEpoch = backendEpoch,
        surfaceIncarnation = current.incarnation,
      )
    },
    record?.runtimeClaim?.runtimeGeneration,
  )

  /**
   * Returns false without opening anything when the surface no longer matches the target or no
   * launch can be resolved; returns true only after openOrUpdate completes.
   */
  private suspend fun openOrUpdateTargetSurface(
    surfaceKey: AgentThreadViewSurfaceKey,
    expectedThreadIdentity: String,
    target: AgentThreadViewSurfaceRebindTarget,
  ): Boolean {
    val project = projectForTargetSurface(
      surfaceKey = surfaceKey,
      expectedThreadIdentity = expectedThreadIdentity,
      target = target,
    ) ?: return false
    // The launch is resolved only after the project check passes, so no launch is resolved for a
    // surface that does not match.
    val launch = rebindTargetLaunchResolver(target) ?: return false
    openOrUpdate(
      project = project,
      request = target.toOpenRequest(
        surfaceKey = surfaceKey,
        launchSpec = launch.launchSpec,
        interactionSurface = launch.interactionSurface,
      ),
    )
    return true
  }

  private fun projectForTargetSurface(
    surfaceKey: AgentThreadViewSurfaceKey,
    expectedThreadIdentity: String,
    target: AgentThreadViewSurfaceRebindTarget,
  ): Project? {
    // Only the hash is taken out of the lock; projectResolver runs after the lock is released.
    val projectLocationHash = synchronized(lock) {
      val state = surfaceRecords[surfaceKey]?.toOpenSurfaceState() ?: return null
      val current = state.effectiveSurface() ?: return null
      // A surface now showing another thread, or a target naming a different workspace than the
      // effective surface, yields null rather than an open.
      if (current.threadIdentity != expectedThreadIdentity || current.workspaceId != target.workspaceId) {
        return null
      }
      state.projectLocationHash
    }
    // This can still return null when the hash no longer resolves to a project.
    return projectResolver(projectLocationHash)
  }

  private fun collectRefreshOpenProjectStates(): List<AgentThreadViewOpenSurfaceState> {
    // Read before taking the lock, so the provider is never called while the lock is held.
    val openProjectLocationHashes = openProjectLocationHashesProvider()
    return synchronized(lock) {
      // Keeps only records whose project is currently open and that are either materialized or
      // attached but pending.
      surfaceRecords.values
        .filter { record ->
          record.projectLocationHash in openProjectLocationHashes &&
          (record.materialized || record.isAttachedPendingSurface())
        }
        .map { record -> record.toOpenSurfaceState() }
    }
  }

  private suspend fun openOrUpdateOpen(
    project: Project,
    requestWithProviderConfig: AgentThreadViewOpenRequest,
    presentationCommand: AgentThreadViewSurfacePresentationCommand?,
    presentationCommandTarget: ClientId?,
    projectMovePolicy: AgentThreadViewSurfaceProjectMovePolicy,
    presentation: AgentThreadViewSurfaceOpenPresentation,
    resolution: ResolvedSurfaceKey,
  ): SurfaceOpenResult = onSurfaceLoop(resolution.surfaceKey) {
    // Running the step inside the loop for resolution.surfaceKey makes it share that surface key's
    // loop with other work on the same surface.
    openOrUpdateOpenStep(
      project = project,
      requestWithProviderConfig = requestWithProviderConfig,
      presentationCommand = presentationCommand,
      presentationCommandTarget = presentationCommandTarget,
      projectMovePolicy = projectMovePolicy,
      presentation = presentation,
      resolution = resolution,
    )
  }

  private fun createSurfaceLoop(key: AgentThreadViewSurfaceKey): SurfaceLoop =
    SurfaceLoop(key)

  private fun SurfaceRecord.completePreparingRequest(
    preparedRequest: AgentThreadViewOpenRequest,
    allowPreparingSurfaceRebind: Boolean,
    readyRequest: AgentThreadViewOpenRequest,
    surfaceKey: AgentThreadViewSurfaceKey,
    current: AgentThreadViewOpenRequest,
  ): AgentThreadViewOpenRequest {
    // A concrete rebind is allowed only when the caller permits it and this record is still in the
    // Preparing phase.
    requirePreparedDescriptorMatches(
      currentDescriptor = current.descriptor,
      preparedDescriptor = preparedRequest.descriptor,
      allowConcretePreparingSurfaceRebind = allowPreparingSurfaceRebind &&
        phase is AgentThreadViewSurfacePhase.Preparing,
    )
    // Every field comes from the ready request except the surface key and the destination, which
    // are kept from the current request.
    return readyRequest.copy(surfaceKey = surfaceKey, destination = current.destination)
  }

  private fun SurfaceRecord.updateWithoutPresentationRequest(
    prepared: AgentThreadViewOpenRequest,
    surfaceKey: AgentThreadViewSurfaceKey,
    current: AgentThreadViewOpenRequest,
  ): AgentThreadViewOpenRequest {
    // The rebind flag is left at its default here, so this path gets no Preparing-phase rebind
    // allowance.
    requirePreparedDescriptorMatches(
      currentDescriptor = current.descriptor,
      preparedDescriptor = prepared.descriptor,
    )
    // The update carries no presentation of its own.
    return prepared.copy(surfaceKey = surfaceKey, presentationCommand = null, destination = current.destination)
  }
}
