/*
 * Keeps one record per agent thread view surface, keyed by surface key, and a revision counter per
 * project location hash, all under one lock. Each change to a record is written back into the map
 * and then published as an upsert or removal update, stamped with a random epoch chosen once per
 * service instance and the project's next revision. Selecting a surface runs on that surface's
 * loop, updates the records under the lock, and notifies lifecycle listeners after the lock is
 * released. Prompt delivery recovery either returns the stored message or resets a failed ticket
 * to pending and delivers it again.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceState
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryAction
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryRequest
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryResult
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryStatus
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.session.AgentThreadViewSurfaceRemoved
import com.intellij.air.shared.session.AgentThreadViewSurfaceUpserted
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService {
  /**
   * Guards both maps; every method whose name ends in Locked assumes the caller already holds it.
   */
  private val lock = Any()
  /**
   * An absent project counts as revision 0, so its first published update carries revision 1.
   */
  private val projectRevisions = LinkedHashMap<String, Long>()
  /**
   * Insertion order is kept, so snapshots and project states list surfaces in the order they were
   * first added.
   */
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()
  private val backendEpoch = UUID.randomUUID().toString()
  private val updatePublisher = AgentThreadViewSurfaceUpdatePublisher()
  private val lifecycleNotifier = AgentThreadViewSurfaceLifecycleNotifier()

  /**
   * Rejects the request when there is no record, the authority does not match, or there is no
   * ticket. REVEAL_TEXT only returns the message and changes nothing. RETRY needs a ticket that is
   * FAILED and retryable; it resets the status, the failure reason and the attempt count, and
   * publishes that change before delivery starts.
   */
  private suspend fun doRecoverPromptDelivery(
    project: Project,
    request: AgentThreadViewPromptDeliveryRecoveryRequest,
  ): AgentThreadViewPromptDeliveryRecoveryResult {
    val surfaceKey = request.surface.surfaceKey
    synchronized(lock) {
      val current = surfaceRecords[surfaceKey] ?: return AgentThreadViewPromptDeliveryRecoveryResult(accepted = false)
      if (!current.matchesAuthority(project, request.authority)) {
        return AgentThreadViewPromptDeliveryRecoveryResult(accepted = false)
      }
      val promptDelivery = current.promptDelivery ?: return AgentThreadViewPromptDeliveryRecoveryResult(accepted = false)
      when (request.action) {
        AgentThreadViewPromptDeliveryRecoveryAction.REVEAL_TEXT -> {
          return AgentThreadViewPromptDeliveryRecoveryResult(
            accepted = true,
            message = promptDelivery.message,
          )
        }

        AgentThreadViewPromptDeliveryRecoveryAction.RETRY -> {
          if (promptDelivery.status != AgentThreadViewPromptDeliveryStatus.FAILED || !promptDelivery.isRetryable()) {
            return AgentThreadViewPromptDeliveryRecoveryResult(accepted = false)
          }
          // Put the failed ticket back into the pending state before delivering it again.
          replaceBackendPromptDeliveryLocked(
            current,
            promptDelivery.copy(status = AgentThreadViewPromptDeliveryStatus.PENDING, failureReason = null, attempt = 0),
          )
        }
      }
    }

    // Runs outside the synchronized block, because Kotlin rejects a suspension point inside a
    // critical section. Only RETRY gets here, since REVEAL_TEXT has already returned.
    deliverPendingPrompt(project, surfaceKey)
    return AgentThreadViewPromptDeliveryRecoveryResult(accepted = true, retrying = true)
  }

  /**
   * The key comes from the record's request, not from the caller; a record without a request is
   * neither stored nor published.
   */
  private fun replaceBackendPromptDeliveryLocked(current: SurfaceRecord, promptDelivery: BackendPromptDeliveryTicket) {
    val surfaceKey = current.request?.surfaceKey ?: return
    val next = current.copy(promptDelivery = promptDelivery)
    surfaceRecords[surfaceKey] = next
    publishSurfaceUpsertedLocked(surfaceKey = surfaceKey, record = next)
  }

  /**
   * Uses the same rule as the prompt ticket replacement: a record with no request is silently left
   * unchanged.
   */
  private fun replaceBackendSurfacePhaseLocked(current: SurfaceRecord, phase: AgentThreadViewSurfacePhase) {
    val surfaceKey = current.request?.surfaceKey ?: return
    val next = current.copy(surfacePhase = phase)
    surfaceRecords[surfaceKey] = next
    publishSurfaceUpsertedLocked(surfaceKey = surfaceKey, record = next)
  }

  private fun publishSurfaceUpsertedLocked(
    surfaceKey: AgentThreadViewSurfaceKey,
    record: SurfaceRecord,
    presentationCommand: AgentThreadViewSurfacePresentationCommand? = null,
    presentationCommandTarget: ClientId? = null,
  ) {
    // When no surface state can be built, nothing is published and the project revision does not
    // advance.
    val state = toSurfaceState(record = record, fallbackSurfaceKey = surfaceKey) ?: return
    val nextRevision = nextProjectRevisionLocked(record.projectLocationHash)
    val update = AgentThreadViewSurfaceUpserted(
      backendEpoch = backendEpoch,
      revision = nextRevision,
      surface = state,
      presentationCommand = presentationCommand,
    )
    if (presentationCommand != null && presentationCommandTarget != null) {
      // Only the target client receives the presentation command; everyone else gets the plain update.
      updatePublisher.publishToClient(record.projectLocationHash, update, presentationCommandTarget)
      updatePublisher.publish(record.projectLocationHash, update.copy(presentationCommand = null))
    }
    else {
      updatePublisher.publish(record.projectLocationHash, update)
    }
  }

  private fun publishSurfaceRemovedLocked(
    projectLocationHash: String,
    surfaceKey: AgentThreadViewSurfaceKey,
    incarnation: String,
  ) {
    // Removals draw from the same per-project counter as upserts, so both kinds of update share
    // one increasing sequence.
    val nextRevision = nextProjectRevisionLocked(projectLocationHash)
    updatePublisher.publish(
      projectLocationHash = projectLocationHash,
      update = AgentThreadViewSurfaceRemoved(
        backendEpoch = backendEpoch,
        revision = nextRevision,
        surfaceKey = surfaceKey,
        incarnation = incarnation,
      ),
    )
  }

  /**
   * Reads the current revision without advancing it. An unknown project yields revision 0 and an
   * empty list, and records with no buildable state are dropped.
   */
  private fun buildProjectStateLocked(projectLocationHash: String): AgentThreadViewProjectSurfaceState {
    return AgentThreadViewProjectSurfaceState(
      backendEpoch = backendEpoch,
      revision = projectRevisions[projectLocationHash] ?: 0L,
      surfaces = surfaceRecords.asSequence()
        .filter { entry -> entry.value.projectLocationHash == projectLocationHash }
        .mapNotNull { entry -> toSurfaceState(record = entry.value, fallbackSurfaceKey = entry.key) }
        .toList(),
    )
  }

  private fun nextProjectRevisionLocked(projectLocationHash: String): Long {
    // For example, a stored value of 3 becomes 4, is saved, and is returned as the new revision.
    val nextValue = (projectRevisions[projectLocationHash] ?: 0L) + 1L
    projectRevisions[projectLocationHash] = nextValue
    return nextValue
  }

  /**
   * A null surface clears the selection directly, without a surface loop. A surface that is not
   * addressable is refused with false. Any other surface is handled on its own key's loop.
   */
  suspend fun surfaceSelected(
    project: Project,
    surface: AgentThreadViewSurfaceRef?,
    authority: AgentThreadViewSurfaceAuthority? = null,
  ): Boolean {
    if (surface == null) {
      return doSurfaceSelected(project, surface, authority)
    }
    if (!isAddressable(surface)) {
      return false
    }
    return onSurfaceLoop(surfaceKey = surface.surfaceKey) {
      doSurfaceSelected(project, surface, authority)
    }
  }

  private suspend fun doSurfaceSelected(
    project: Project,
    surface: AgentThreadViewSurfaceRef?,
    authority: AgentThreadViewSurfaceAuthority?,
  ): Boolean {
    synchronized(lock) {
      val current = if (surface == null) {
        null
      }
      else {
        surfaceRecords[surface.surfaceKey] ?: return false
      }
      // Selecting a surface requires a non-null authority that matches the record; clearing the
      // selection skips this check.
      if (current != null && (authority == null || !current.matchesAuthority(project, authority))) {
        return false
      }

      // Deselects every surface in this project, including the one about to be selected, so this
      // method leaves at most one selected record per project. These deselections are not
      // published.
      for ((surfaceKey, state) in surfaceRecords.entries) {
        if (state.projectLocationHash == project.locationHash && state.selected) {
          surfaceRecords[surfaceKey] = state.copy(selected = false)
        }
      }

      if (surface != null) {
        // This cannot fail, because a missing record already returned false above.
        checkNotNull(current)
        // Rebinds the record to the calling project's location hash, in case it was stored under
        // another one.
        val next = current.copy(
          projectLocationHash = project.locationHash,
          surface = surface,
          attachedInCurrentProcess = true,
          selected = true,
          presentationIntent = AgentThreadViewSurfacePresentationIntent.ATTACHED,
        )
        surfaceRecords[surface.surfaceKey] = next
        // Publishes only when the intent changes to ATTACHED; a plain change of selection produces
        // no update.
        if (current.presentationIntent != AgentThreadViewSurfacePresentationIntent.ATTACHED) {
          publishSurfaceUpsertedLocked(surfaceKey = surface.surfaceKey, record = next)
        }
      }
    }

    val phase = if (surface == null) {
      AgentThreadViewSurfaceLifecyclePhase.SELECTION_CLEARED
    }
    else {
      AgentThreadViewSurfaceLifecyclePhase.SELECTED
    }
    // Runs after the lock is released, so listeners never run while the records are locked.
    lifecycleNotifier.notify(
      project = project,
      phase = phase,
      surface = surface?.toTabSelection(),
      surfaceKey = surface?.surfaceKey,
    )
    return true
  }

  /**
   * Returns a new map built under the lock, so later changes to the records do not appear in it.
   */
  fun snapshot(): Map<AgentThreadViewSurfaceKey, AgentThreadViewOpenSurfaceState> {
    return synchronized(lock) {
      surfaceRecords.mapValuesTo(LinkedHashMap()) { (_, state) -> state.toOpenSurfaceState() }
    }
  }
}
