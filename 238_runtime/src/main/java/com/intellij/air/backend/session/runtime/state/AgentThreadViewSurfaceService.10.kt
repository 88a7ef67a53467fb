/*
 * Tracks a record per terminal surface in a map guarded by `lock`, and moves each surface between
 * the Ready, Active and Failure phases. It reacts to terminal start results reported by the
 * frontend, restarts of lost terminals, and retained runtime claims. The internal entry points
 * shown run their work through `onSurfaceLoop`, keyed by surface. Reads and writes happen inside
 * `synchronized(lock)`, and upsert or removal events are published while the lock is still held.
 * Side effects that can suspend, such as delivering a pending prompt or sending the lifecycle
 * CLOSED notification, run only after the lock is released.
 */
package com.intellij.air.backend.session.runtime.state;

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase;
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimDecision;
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimRequest;
import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimResult;
import com.intellij.air.shared.session.AgentThreadViewSelection;
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey;
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase;
import com.intellij.air.shared.session.AgentThreadViewTerminalStartOutcome;
import com.intellij.air.shared.session.AgentThreadViewTerminalStartResultRequest;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.ApiStatus;

@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AgentThreadViewSurfaceService internal constructor(
  private val activeUpdateWatchRegistry: AgentThreadViewActiveUpdateWatchRegistry,
  private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier,
) {
  /**
   * Returns whether the reported result was applied. If it repeats the start already acknowledged
   * as Active, it is accepted unchanged, except TERMINATED, which removes the surface. If it
   * matches the Ready ticket, ATTACHED moves the surface to Active and any other outcome becomes a
   * retryable Failure.
   */
  private suspend fun doTerminalStartResult(
    project: Project,
    request: AgentThreadViewTerminalStartResultRequest,
  ): Boolean {
    // Set inside the lock but read after it, so the CLOSED notification can be sent without
    // holding the lock.
    var terminatedSelection: AgentThreadViewSelection? = null
    val accepted = synchronized(lock) {
      val current = surfaceRecords[request.surfaceKey] ?: return@synchronized false
      val currentRequest = current.request ?: return@synchronized false
      // A different project hash or incarnation means the result belongs to another opening of
      // this surface, so it is ignored.
      if (current.projectLocationHash != project.locationHash || current.incarnation != request.incarnation) {
        return@synchronized false
      }
      val active = current.phase as? AgentThreadViewSurfacePhase.Active
      // Example: the phase is Active with acknowledgedStartId "s1" and generation 2, and the
      // request carries "s1" and 2. The request is accepted with no phase change unless the
      // outcome is TERMINATED.
      if (active?.acknowledgedStartId == request.startId && active.runtimeGeneration == request.generation) {
        if (request.outcome == AgentThreadViewTerminalStartOutcome.TERMINATED) {
          // While a retained runtime claim is held, a TERMINATED report is refused, so the claimed
          // record is not removed.
          if (current.runtimeClaim != null) {
            return@synchronized false
          }
          terminatedSelection = current.toOpenSurfaceState().toTabSelection()
          surfaceRecords.remove(request.surfaceKey)
          activeUpdateWatchRegistry.forget(project.locationHash, request.surfaceKey)
          publishSurfaceRemovedLocked(project.locationHash, request.surfaceKey, current.incarnation)
        }
        return@synchronized true
      }
      // Any other phase, including Active for a different start, rejects the result.
      val phase = current.phase as? AgentThreadViewSurfacePhase.Ready ?: return@synchronized false
      val ticket = phase.startTicket
      if (ticket.startId != request.startId || ticket.generation != request.generation) {
        return@synchronized false
      }

      // If the terminal ends before it attaches, the surface becomes a retryable Failure instead
      // of being removed.
      if (request.outcome == AgentThreadViewTerminalStartOutcome.TERMINATED) {
        replaceBackendSurfacePhaseLocked(
          current = current,
          phase = AgentThreadViewSurfacePhase.Failure(currentRequest.descriptor.threadTitle, request.message, retryable = true),
        )
        return@synchronized true
      }
      val nextPhase = if (request.outcome == AgentThreadViewTerminalStartOutcome.ATTACHED) {
        AgentThreadViewSurfacePhase.Active(
          runtimeGeneration = ticket.generation,
          acknowledgedStartId = ticket.startId,
        )
      }
      else {
        AgentThreadViewSurfacePhase.Failure(
          currentRequest.descriptor.threadTitle,
          request.message,
          retryable = true,
        )
      }
      replaceBackendSurfacePhaseLocked(current, nextPhase)
      true
    }
    // The pending prompt is delivered outside the lock because the call may suspend.
    if (accepted && request.outcome == AgentThreadViewTerminalStartOutcome.ATTACHED) {
      deliverPendingPrompt(project, request.surfaceKey)
    }
    val closedSelection = terminatedSelection
    // The selection is set only when the Active branch removed the record; a TERMINATED result
    // against a Ready ticket sends no notification.
    if (accepted && request.outcome == AgentThreadViewTerminalStartOutcome.TERMINATED && closedSelection != null) {
      lifecycleNotifier.notify(
        project = project,
        phase = AgentThreadViewSurfaceLifecyclePhase.CLOSED,
        selection = closedSelection,
        surfaceKey = request.surfaceKey,
      )
    }
    return accepted
  }

  internal suspend fun restartLostTerminal(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    incarnation: String,
  ): Boolean {
    return onSurfaceLoop(surfaceKey) {
      doRestartLostTerminal(project, surfaceKey, incarnation)
    }
  }

  /**
   * Checks the record under the lock, resolves the launch spec without holding the lock, then
   * checks the record again. The record may have changed in between, and only a still-matching
   * Active record with no claim is moved back to Ready with a new ticket.
   */
  private suspend fun doRestartLostTerminal(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    incarnation: String,
  ): Boolean {
    val current = synchronized(lock) {
      surfaceRecords[surfaceKey]
        ?.takeIf { record ->
          record.projectLocationHash == project.locationHash &&
          record.request != null &&
          record.incarnation == incarnation &&
          record.runtimeClaim == null &&
          record.phase is AgentThreadViewSurfacePhase.Active
        }
    } ?: return false
    val openRequest = current.request ?: return false
    val recoveredSpec = resolveLostTerminalLaunchSpec(openRequest)
    return synchronized(lock) {
      val latest = surfaceRecords[surfaceKey]
        ?.takeIf { record ->
          record.projectLocationHash == project.locationHash &&
          record.incarnation == incarnation &&
          record.runtimeClaim == null &&
          record.phase is AgentThreadViewSurfacePhase.Active
        } ?: return@synchronized false
      val latestRequest = latest.request ?: return@synchronized false
      // Uses the existing request when no recovered launch spec was found.
      val request = recoveredSpec?.let { latestRequest.copy(launchSpec = it) } ?: latestRequest
      // Requests that do not start a frontend terminal are not restarted, and the method returns
      // false.
      if (!startsFrontendTerminal(request)) return@synchronized false

      val ticket = createTerminalStartTicket(latest, request)
      val phase = AgentThreadViewSurfacePhase.Ready(ticket)
      val promptDelivery = resolvePromptDelivery(latest.promptDelivery, request, phase)
      val next = latest.copy(
        request = request,
        phase = phase,
        promptDelivery = promptDelivery,
        terminalGeneration = maxOf(latest.terminalGeneration, ticket.generation),
      )
      surfaceRecords[surfaceKey] = next
      publishSurfaceUpsertedLocked(surfaceKey, next)
      true
    }
  }

  /**
   * The cheap checks run before the per-surface loop, in this order: an unavailable or disposed
   * project asks the caller to retry, a malformed claim tells it to forget the runtime, and an
   * identity mismatch is rejected.
   */
  internal suspend fun reconcileRetainedRuntime(
    project: Project?,
    claim: AgentThreadViewRetainedRuntimeClaimRequest,
  ): AgentThreadViewRetainedRuntimeClaimResult {
    if (project == null || project.isDisposed) {
      return retainedRuntimeClaimResult(
        decision = AgentThreadViewRetainedRuntimeClaimDecision.RETRY_PROJECT_UNAVAILABLE,
      )
    }
    if (!isWellFormedRetainedRuntimeClaim(claim)) {
      return retainedRuntimeClaimResult(
        decision = AgentThreadViewRetainedRuntimeClaimDecision.FORGET_RUNTIME,
      )
    }
    if (!matchesRuntimeClaimIdentity(claim.descriptor, claim)) {
      return retainedRuntimeClaimResult(
        decision = AgentThreadViewRetainedRuntimeClaimDecision.REJECT_IDENTITY_MISMATCH,
      )
    }
    return onSurfaceLoop(claim.surfaceKey) {
      doReconcileRetainedRuntime(project, claim)
    }
  }

}
