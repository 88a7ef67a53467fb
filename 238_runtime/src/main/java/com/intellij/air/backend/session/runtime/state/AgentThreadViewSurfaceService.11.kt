/*
 * Keeps an application-wide map of thread-view surface records, guarded by one lock, and decides
 * whether a runtime that outlived its surface may be attached to it again. A claim is checked
 * against the record's project, incarnation, runtime generation, descriptor identity and any
 * stored runtime claim. An accepted claim rewrites or creates the record, publishes an upsert and
 * registers the descriptor with the active-update watch registry. A termination request first
 * confirms the stop, then, on the surface's loop, removes the record only if every field matches,
 * and lifecycle listeners are notified after the lock is released.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimDecision
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimRequest
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

/**
 * backendEpoch defaults to a new random UUID for each instance, so a claim carrying any other
 * epoch is handled as coming from another backend domain.
 */
@ApiStatus.Internal
@Service(Service.Level.APP)
class AgentThreadViewSurfaceService internal constructor(
  private val scope: CoroutineScope,
  private val backendEpoch: String = UUID.randomUUID().toString(),
) {
  /**
   * Every read or write of surfaceRecords, and every publish*Locked call, happens inside
   * synchronized(lock).
   */
  private val lock = Any()
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()
  private val activeUpdateWatchRegistry = AgentThreadViewActiveUpdateWatchRegistry()
  private val lifecycleNotifier = AgentThreadViewSurfaceLifecycleNotifier(scope)

  /**
   * Checks run in a fixed order and the first failure decides the result, so changing the order
   * changes which decision a claim that fails several checks receives.
   */
  private fun doReconcileRetainedRuntime(
    project: Project,
    claim: AgentThreadViewRetainedRuntimeClaimRequest,
  ): AgentThreadViewRetainedRuntimeClaimResult {
    synchronized(lock) {
      val current = surfaceRecords[claim.surfaceKey]
      if (current != null) {
        // A record owned by another project is reported the same way as a missing one.
        if (current.projectLocationHash != project.locationHash) {
          return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_SURFACE_NOT_FOUND)
        }
        val sameBackendDomain = claim.authority.backendEpoch == backendEpoch
        // Incarnation and generation are compared only within the same epoch; a claim from another
        // epoch skips both checks and goes on to the identity checks.
        if (sameBackendDomain) {
          if (claim.authority.incarnation != current.incarnation) {
            return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_INCORRECT_INCARNATION)
          }
          if (claim.runtimeGeneration != authoritativeRuntimeGeneration(current)) {
            return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_GENERATION_MISMATCH)
          }
        }
        val currentDescriptor = current.request?.descriptor
        if (currentDescriptor != null) {
          if (!currentDescriptor.representsSameRuntimeAs(claim.descriptor) ||
              !currentDescriptor.matchesRuntimeClaimIdentity(claim)) {
            return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_IDENTITY_MISMATCH)
          }
        }
        else {
          // With no request stored, identity is checked against the frontend surface, and a null
          // frontend surface lets the claim through.
          val frontendSurface = current.frontendSurface
          if (frontendSurface?.representsSameRuntimeAs(claim) == false) {
            return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_IDENTITY_MISMATCH)
          }
        }
        // A stored claim with a different id yields REPLACE_RUNTIME before identity is looked at;
        // the same id with matching identity and generation yields CURRENT and changes nothing.
        val currentClaim = current.runtimeClaim
        if (currentClaim != null) {
          if (currentClaim.runtimeClaimId != claim.runtimeClaimId) {
            return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REPLACE_RUNTIME)
          }
          if (!currentClaim.matchesIdentity(claim)) {
            return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_IDENTITY_MISMATCH)
          }
          if (currentClaim.runtimeGeneration != claim.runtimeGeneration) {
            return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_GENERATION_MISMATCH)
          }
          return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.CURRENT, current)
        }
        // With no stored claim, a foreign-epoch claim against an Active phase that already has an
        // acknowledged start is answered with REPLACE_RUNTIME, not adopted.
        if (!sameBackendDomain && (current.phase as? AgentThreadViewSurfacePhase.Active)?.acknowledgedStartId != null) {
          return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REPLACE_RUNTIME)
        }
        // Keeps the existing request when there is one, and builds a request from the claim
        // otherwise.
        val request = current.request ?: claim.toAdoptedSurfaceRequest()
        // presentationIntent becomes DETACHED only when no request existed. terminalGeneration
        // never decreases: a current 5 and a claim of 3 keep 5, while the phase records generation
        // 3.
        val next = current.copy(
          request = request,
          presentationIntent = if (current.request == null) {
            AgentThreadViewSurfacePresentationIntent.DETACHED
          }
          else {
            current.presentationIntent
          },
          phase = AgentThreadViewSurfacePhase.Active(generation = claim.runtimeGeneration),
          terminalGeneration = maxOf(current.terminalGeneration, claim.runtimeGeneration),
          runtimeClaim = claim.toBackendRuntimeClaim(),
        )
        surfaceRecords[claim.surfaceKey] = next
        publishSurfaceUpsertedLocked(claim.surfaceKey, next)
        // Registers request.descriptor, which is the stored descriptor when one existed, not
        // necessarily the claim's.
        activeUpdateWatchRegistry.retain(project.locationHash, claim.surfaceKey, request.descriptor)
        return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.ADOPTED, next)
      }

      // A claim from another backend epoch has no record here yet: adopt it, unless another surface
      // of the same project already represents the same runtime.
      if (claim.authority.backendEpoch != backendEpoch) {
        // A surface conflicts only if it has a different key, belongs to the same project and
        // represents the same runtime, judged by its request descriptor or else by its frontend
        // surface.
        val conflictingSurface = surfaceRecords.entries.any { (surfaceKey, record) ->
          if (surfaceKey == claim.surfaceKey || record.projectLocationHash != project.locationHash) {
            return@any false
          }
          if (record.request != null) {
            record.request.descriptor.representsSameRuntimeAs(claim.descriptor)
          }
          else {
            record.frontendSurface?.representsSameRuntimeAs(claim) == true
          }
        }
        if (conflictingSurface) {
          return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_SURFACE_CONFLICT)
        }
        val adopted = SurfaceRecord(
          projectLocationHash = project.locationHash,
          request = claim.toAdoptedSurfaceRequest(),
          presentationIntent = AgentThreadViewSurfacePresentationIntent.DETACHED,
          phase = AgentThreadViewSurfacePhase.Active(claim.runtimeGeneration),
          terminalGeneration = claim.runtimeGeneration,
          runtimeClaim = claim.toBackendRuntimeClaim(),
        )
        surfaceRecords[claim.surfaceKey] = adopted
        publishSurfaceUpsertedLocked(claim.surfaceKey, adopted)
        activeUpdateWatchRegistry.retain(project.locationHash, claim.surfaceKey, claim.descriptor)
        return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.ADOPTED, adopted)
      }

      // A claim from this backend's own epoch cannot create a record.
      return retainedRuntimeClaimResult(AgentThreadViewRetainedRuntimeClaimDecision.REJECT_SURFACE_NOT_FOUND)
    }
  }

  internal suspend fun surfaceRuntimeTerminated(
    project: Project,
    request: AgentThreadViewSurfaceRuntimeTerminatedRequest,
  ): Boolean {
    // Confirm the stop unconditionally, even when no surface record is left.
    confirmRuntimeStop(request.surfaceKey, request.authority)
    // The removal runs through onSurfaceLoop for this surface key, and its boolean result is
    // returned as-is.
    return onSurfaceLoop(request.surfaceKey) {
      doSurfaceRuntimeTerminated(project, request)
    }
  }

  private suspend fun doSurfaceRuntimeTerminated(
    project: Project,
    request: AgentThreadViewSurfaceRuntimeTerminatedRequest,
  ): Boolean {
    val removed = synchronized(lock) {
      val current = surfaceRecords[request.surfaceKey] ?: return@synchronized null
      // A blank claim id, a negative generation, another project, another epoch or a stale
      // incarnation all leave the record untouched and give false.
      if (request.runtimeClaimId.isBlank() || request.runtimeGeneration < 0 ||
          current.projectLocationHash != project.locationHash ||
          request.authority.backendEpoch != backendEpoch ||
          current.incarnation != request.authority.incarnation) {
        return@synchronized null
      }
      val currentClaim = current.runtimeClaim
      // A missing stored claim fails the first comparison; the claim id and generation must also
      // equal both the stored claim and the authoritative generation.
      if (currentClaim?.runtimeClaimId != request.runtimeClaimId ||
          currentClaim.runtimeGeneration != request.runtimeGeneration ||
          authoritativeRuntimeGeneration(current) != request.runtimeGeneration) {
        return@synchronized null
      }

      // Removal, watch release and the removal event all happen under the lock, and the event
      // carries the removed record's incarnation.
      surfaceRecords.remove(request.surfaceKey)
      activeUpdateWatchRegistry.forget(project.locationHash, request.surfaceKey)
      publishSurfaceRemovedLocked(
        projectLocationHash = project.locationHash,
        surfaceKey = request.surfaceKey,
        incarnation = current.incarnation,
      )
      current
    }
    if (removed == null) {
      return false
    }

    // Runs after the lock is released, using a tab selection derived from the removed record.
    lifecycleNotifier.notify(
      project = project,
      phase = AgentThreadViewSurfaceLifecyclePhase.CLOSED,
      selection = removed.toOpenSurfaceState().toTabSelection(),
      surfaceKey = request.surfaceKey,
    )
    // true means this call removed the record; every rejection path returned false above.
    return true
  }

}
