/*
 * Keeps a per-session queue of follow-up prompts whose only state is the session event log. Each
 * GUI command reads the current projection, chooses at most one event inside decideAndRecord, and
 * answers with a queue snapshot. Delivery runs reserve, then deliver (which records dispatch
 * authorization before the runtime may act), then recordOutcome. ActiveFollowUpDeliveries claims
 * bind an attempt id to the coroutine running it, so a resume pass never delivers an attempt that
 * another coroutine holds. scheduleResume keeps at most one resume loop per session; mutations,
 * recovery and projection updates for observed sessions all trigger it.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionFollowUpEventCodec
import com.intellij.air.backend.session.log.SessionLogEvents
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionFollowUpAttemptOutcome
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryPhase
import com.intellij.air.backend.session.log.models.SessionFollowUpDeliveryRoute
import com.intellij.air.backend.session.log.models.SessionFollowUpOutboxItem
import com.intellij.air.backend.session.log.models.SessionFollowUpRequestedDelivery
import com.intellij.air.backend.session.log.models.SessionFollowUpReservationTrigger
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpOutcome
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueError
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * subscribeToProjectionUpdates is protected and this class never calls it, so log-driven resumes
 * happen only once a subclass calls it. Mutations go through the commands boundary, which by
 * default is built on the same scope and event access.
 */
internal open class FollowUpDeliveryCoordinatorCore internal constructor(
  private val cs: CoroutineScope,
  private val runtime: DeliveryRuntime,
  private val events: FollowUpEventAccess,
  private val telemetry: FollowUpQueueTelemetry = FollowUpQueueLifecycleCollector,
  private val commands: FollowUpCommandBoundary = FollowUpCommandBoundary(cs, events),
) {
  /**
   * Holds every ref that has passed through an entry point and is matched by onProjectionUpdated;
   * nothing ever removes an entry.
   */
  private val observedRefs = ConcurrentHashMap.newKeySet<SessionRef>()
  /**
   * Holds refs with a resume request that no worker has taken yet; the worker loop removes each
   * one as it starts a pass.
   */
  private val pendingResumes = ConcurrentHashMap.newKeySet<SessionRef>()
  /**
   * Holds refs that have a running worker coroutine; a failed add means a worker already exists.
   */
  private val activeResumeWorkers = ConcurrentHashMap.newKeySet<SessionRef>()

  protected fun subscribeToProjectionUpdates() {
    // The connection is tied to cs, so the subscription ends when the scope is cancelled.
    ApplicationManager.getApplication().messageBus.connect(cs).subscribe(
      SessionLogEvents.TOPIC,
      object : SessionLogEvents {
        // Individual appended events are ignored; only the projection-updated signal drives
        // delivery.
        override fun eventAppended(pathKey: SessionLogPathKey, event: SessionEvent) {}

        override fun projectionUpdated(threadId: SessionThreadId) {
          onProjectionUpdated(threadId)
        }
      },
    )
  }

  /**
   * Compares by the raw id value. Every observed ref whose localSessionId matches gets a resume,
   * and refs never observed are skipped.
   */
  internal fun onProjectionUpdated(threadId: SessionThreadId) {
    observedRefs
      .filter { it.localSessionId.value == threadId.value }
      .forEach(::scheduleResume)
  }

  /**
   * Reading a snapshot also registers the ref, so later log updates for it can resume delivery.
   */
  fun snapshot(ref: SessionRef): ThreadGuiFollowUpQueueSnapshot {
    observe(ref)
    return events.projection(ref).toQueueSnapshot(runtime.isTerminal(ref))
  }

  /**
   * Resume requests are coalesced, so calling this repeatedly runs at most one extra pass per
   * session.
   */
  fun scheduleRecovery(ref: SessionRef) {
    scheduleResume(ref)
  }

  suspend fun enqueue(ref: SessionRef, operationId: String, queueItemId: String, request: ThreadGuiSendPromptRequest, sessionRequest: SessionPromptRequest, expectedRevision: Long? = null): ThreadGuiFollowUpQueueMutationResult =
    accept(ref, operationId, queueItemId, request, sessionRequest, SessionFollowUpRequestedDelivery.Automatic, expectedRevision)

  /**
   * Steerability is checked before anything is recorded, so an item is never queued as SendNow for
   * a target that cannot take it right now. The delivery itself runs in a detached coroutine
   * without the expected revision. The caller therefore gets only the accept result, never the
   * delivery outcome.
   */
  suspend fun enqueueAndSendNow(ref: SessionRef, operationId: String, queueItemId: String, request: ThreadGuiSendPromptRequest, sessionRequest: SessionPromptRequest, expectedRevision: Long? = null): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    val target = runtime.resolveTarget(ref)
    if (target == null || !target.canSteer()) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    val accepted =
      accept(ref, operationId, queueItemId, request, sessionRequest, SessionFollowUpRequestedDelivery.SendNow, expectedRevision)
    if (accepted.success) cs.launch { sendNow(ref, operationId, queueItemId) }
    return accepted
  }

  /**
   * Validation and the terminal check run first without touching the log. The remaining rejections
   * are decided against the same projection that the event is recorded against.
   */
  private suspend fun accept(ref: SessionRef, operationId: String, queueItemId: String, request: ThreadGuiSendPromptRequest, sessionRequest: SessionPromptRequest, requestedDelivery: SessionFollowUpRequestedDelivery, expectedRevision: Long?): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    validateRequest(request)?.let { return failure(ref, it) }
    if (runtime.isTerminal(ref)) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    // Stamps the queue item id into the stored prompt request, so the delivered prompt carries the
    // item it came from.
    val trackedSessionRequest = sessionRequest.copy(queueItemId = queueItemId)
    // The decide lambda can only return null, so the reason for a refusal travels out through this
    // variable.
    var rejection: ThreadGuiFollowUpQueueError? = null
    val result = decideAndRecord(ref, expectedRevision) { projection ->
      if (projection.hasBlockingUserInput()) { rejection = ThreadGuiFollowUpQueueError.DeliveryFailed; return@decideAndRecord null }
      // Tombstones are checked too, so the id of a removed item cannot be reused.
      if (projection.followUpOutbox.items.any { it.id == queueItemId } || projection.followUpOutbox.tombstones.any { it.itemId == queueItemId }) {
        rejection = ThreadGuiFollowUpQueueError.DuplicateId
        return@decideAndRecord null
      }
      // The limit counts every item in the outbox, in-flight ones included, so 20 items of any
      // phase make the queue full.
      if (projection.followUpOutbox.items.size >= MAX_QUEUE_SIZE) { rejection = ThreadGuiFollowUpQueueError.QueueFull; return@decideAndRecord null }
      FollowUpEvent(
        source = EventSource.User,
        type = SessionEventType.FollowUpQueueMutationApplied,
        payload = SessionFollowUpEventCodec.itemAccepted(
          sessionPayload = Json.encodeToJsonElement(ThreadGuiSendPromptRequest.serializer(), request),
          sessionPromptPayload = Json.encodeToJsonElement(SessionPromptRequest.serializer(), trackedSessionRequest),
          requestedDelivery = requestedDelivery,
        ),
        itemId = queueItemId,
        operationId = operationId,
      )
    }
    // On a revision mismatch decide is never run, so rejection is still null here and the
    // stale-revision check has to come first.
    if (!result.applied && expectedRevision != null && expectedRevision != result.projection.followUpOutbox.revision) return failure(ref, ThreadGuiFollowUpQueueError.StaleRevision)
    rejection?.let { return failure(ref, it) }
    // This covers an unapplied command that set no rejection. The call succeeds only if the item
    // is nonetheless present in the returned projection.
    if (result.projection.followUpOutbox.items.none { it.id == queueItemId }) return failure(ref, ThreadGuiFollowUpQueueError.DuplicateId)
    // Telemetry counts only events this call actually recorded.
    if (result.applied) telemetry.record(FollowUpQueueTransition.ENQUEUED)
    scheduleResume(ref)
    return success(ref, result.projection)
  }

  /**
   * Unlike accept, there is no terminal-session check. The only refusals are an invalid request, a
   * revision mismatch, or an item that is missing or no longer editable.
   */
  suspend fun update(ref: SessionRef, operationId: String, queueItemId: String, request: ThreadGuiSendPromptRequest, sessionRequest: SessionPromptRequest, expectedRevision: Long? = null): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    validateRequest(request)?.let { return failure(ref, it) }
    val trackedSessionRequest = sessionRequest.copy(queueItemId = queueItemId)
    val result = decideAndRecord(ref, expectedRevision) { projection ->
      val item = projection.followUpOutbox.items.firstOrNull { it.id == queueItemId } ?: return@decideAndRecord null
      // Only items that have not been reserved for delivery may be edited.
      if (item.phase != SessionFollowUpDeliveryPhase.Queued && item.phase != SessionFollowUpDeliveryPhase.PromptReady) return@decideAndRecord null
      // The item revision is written as the current one plus one. An item at revision 3 is
      // recorded with 4.
      FollowUpEvent(
        source = EventSource.User,
        type = SessionEventType.FollowUpQueueMutationApplied,
        payload = SessionFollowUpEventCodec.itemUpdated(
          expectedItemRevision = item.revision + 1,
          sessionPayload = Json.encodeToJsonElement(ThreadGuiSendPromptRequest.serializer(), request),
          sessionPromptPayload = Json.encodeToJsonElement(SessionPromptRequest.serializer(), trackedSessionRequest),
        ),
        itemId = queueItemId,
        operationId = operationId,
      )
    }
    // Any unapplied result other than a stale revision reports NotFound, including an item that
    // exists but is already past PromptReady.
    if (!result.applied) return failure(ref, if (expectedRevision != null && expectedRevision != result.projection.followUpOutbox.revision) ThreadGuiFollowUpQueueError.StaleRevision else ThreadGuiFollowUpQueueError.NotFound)
    scheduleResume(ref)
    return success(ref, result.projection)
  }

  /**
   * The item must still be in the outbox, whatever its phase.
   */
  suspend fun remove(ref: SessionRef, operationId: String, queueItemId: String, expectedRevision: Long? = null): ThreadGuiFollowUpQueueMutationResult =
    queueMutation(ref, operationId, queueItemId, SessionFollowUpEventCodec.itemRemoved(), expectedRevision) {
      it.followUpOutbox.items.any { item -> item.id == queueItemId }
    }

  /**
   * Example: the items are [a, b, c, d], b is fixed, and orderedIds is [d, a, c]. Fixed ids keep
   * their slots and the others are filled from orderedIds in turn, giving [d, b, a, c].
   */
  suspend fun reorder(ref: SessionRef, operationId: String, orderedIds: List<String>, expectedRevision: Long? = null): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    // Set only when decide runs and accepts the order, so an unchanged order can still be told
    // apart from an invalid one.
    var validOrder = false
    val result = decideAndRecord(ref, expectedRevision) { projection ->
      val currentIds = projection.followUpOutbox.items.map { it.id }
      // The transcript message ids let isQueueRow tell apart items already shown as sent messages.
      val transcriptMessageIds = projection.transcript.filterIsInstance<SessionMessage>().mapTo(HashSet()) { it.id }
      // Rows that are no longer queue rows keep their position; only the rest may be reordered.
      val fixedIds = projection.followUpOutbox.items.filterNot { it.isQueueRow(transcriptMessageIds) }.mapTo(HashSet()) { it.id }
      val reorderableIds = currentIds.filterNot(fixedIds::contains)
      // The list is refused if it has duplicates, a missing or extra id, or includes a fixed id.
      if (orderedIds.size != orderedIds.toSet().size || orderedIds.toSet() != reorderableIds.toSet()) return@decideAndRecord null
      // The iterator is consumed once per reorderable slot, and the check above guarantees the
      // counts match.
      val reordered = orderedIds.iterator()
      val fullOrder = currentIds.map { id -> if (id in fixedIds) id else reordered.next() }
      validOrder = true
      // An order identical to the current one records nothing but still counts as success.
      if (fullOrder == currentIds) return@decideAndRecord null
      FollowUpEvent(
        source = EventSource.User,
        type = SessionEventType.FollowUpQueueMutationApplied,
        payload = SessionFollowUpEventCodec.itemsReordered(fullOrder),
        operationId = operationId,
      )
    }
    if (!result.applied) {
      // A revision mismatch wins over the order checks because decide was never run in that case.
      if (expectedRevision != null && expectedRevision != result.projection.followUpOutbox.revision) return failure(ref, ThreadGuiFollowUpQueueError.StaleRevision)
      return if (validOrder) success(ref, result.projection) else failure(ref, ThreadGuiFollowUpQueueError.InvalidOrder)
    }
    scheduleResume(ref)
    return success(ref, result.projection)
  }

  /**
   * Pausing is always allowed, while unpausing is refused for a disconnected session. Asking for
   * the state the queue already has succeeds without recording an event.
   */
  suspend fun setPaused(ref: SessionRef, operationId: String, isPaused: Boolean, expectedRevision: Long? = null): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    var rejection: ThreadGuiFollowUpQueueError? = null
    var alreadyPausedAsRequested = false
    val result = decideAndRecord(ref, expectedRevision) { projection ->
      if (!isPaused && projection.thread.status == SessionStatus.Disconnected) { rejection = ThreadGuiFollowUpQueueError.DeliveryFailed; return@decideAndRecord null }
      if (projection.followUpOutbox.paused == isPaused) { alreadyPausedAsRequested = true; return@decideAndRecord null }
      FollowUpEvent(EventSource.User, SessionEventType.FollowUpQueueMutationApplied, SessionFollowUpEventCodec.pauseChanged(isPaused), operationId = operationId)
    }
    if (!result.applied && expectedRevision != null && expectedRevision != result.projection.followUpOutbox.revision) return failure(ref, ThreadGuiFollowUpQueueError.StaleRevision)
    rejection?.let { return failure(ref, it) }
    if (!result.applied && alreadyPausedAsRequested) return success(ref, result.projection)
    // Any other unapplied result is treated as a delivery failure.
    if (!result.applied) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    // Only unpausing needs a resume, since resume itself stops whenever the outbox is paused.
    if (!isPaused) scheduleResume(ref)
    return success(ref, result.projection)
  }

  /**
   * Preconditions run cheapest first. Delivery then runs inline on the caller's coroutine, so the
   * caller waits for the outcome.
   */
  suspend fun sendNow(ref: SessionRef, operationId: String, queueItemId: String, expectedRevision: Long? = null): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    if (runtime.isTerminal(ref)) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    if (events.projection(ref).isWaitingChainedSession()) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    val target = runtime.resolveTarget(ref)
    if (target == null || !target.canSteer()) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    // An item whose last attempt is unconfirmed must go through retryUnconfirmed or
    // removeUnconfirmed, so it is reported as NotFound here.
    if (events.projection(ref).followUpOutbox.unconfirmedAttemptId(queueItemId) != null) return failure(ref, ThreadGuiFollowUpQueueError.NotFound)
    // A SendNow trigger does not require the item to be at the head of the queue and is allowed
    // while the queue is paused.
    val reservation = reserve(ref, queueItemId, SessionFollowUpDeliveryRoute.Steering, SessionFollowUpReservationTrigger.SendNow, EventSource.User, operationId, expectedRevision = expectedRevision)
    val reserved = reservation.item ?: return failure(
      ref,
      if (expectedRevision != null && expectedRevision != reservation.projection.followUpOutbox.revision) ThreadGuiFollowUpQueueError.StaleRevision else ThreadGuiFollowUpQueueError.NotFound,
    )
    // deliver releases the attempt claim that reserve took, on every exit.
    val outcome = deliver(ref, reserved)
    if (outcome.continueDelivery) scheduleResume(ref)
    // Outcomes such as QueuedForNextTurn count as success. Unknown and Error are failures but
    // still carry the outcome to the GUI.
    return if (outcome.guiOutcome != ThreadGuiFollowUpOutcome.Unknown && outcome.guiOutcome != ThreadGuiFollowUpOutcome.Error) {
      success(ref, events.projection(ref), outcome.guiOutcome)
    } else {
      failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed, outcome.guiOutcome)
    }
  }

  /**
   * The retry must name the item's current unconfirmed attempt; a mismatch reports NotFound.
   */
  suspend fun retryUnconfirmed(ref: SessionRef, operationId: String, queueItemId: String, unconfirmedAttemptId: String): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    if (runtime.isTerminal(ref)) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    val projection = events.projection(ref)
    if (projection.followUpOutbox.unconfirmedAttemptId(queueItemId) != unconfirmedAttemptId) return failure(ref, ThreadGuiFollowUpQueueError.NotFound)
    if (projection.isWaitingChainedSession()) return failure(ref, ThreadGuiFollowUpQueueError.DeliveryFailed)
    val target = runtime.resolveTarget(ref) ?: return failure(ref, ThreadGuiFollowUpQueueError.NoDeliveryRoute)
    // Steering is preferred; otherwise a prompt is used only if the runtime can start a turn now.
    val route = when {
      target.canSteer() -> SessionFollowUpDeliveryRoute.Steering
      runtime.canStartTurn(ref) -> SessionFollowUpDeliveryRoute.Prompt
      else -> return failure(ref, ThreadGuiFollowUpQueueError.NoDeliveryRoute)
    }
    val reservation =
      reserve(ref, queueItemId, route, SessionFollowUpReservationTrigger.RetryConfirmed, EventSource.User, operationId, retryOfAttemptId = unconfirmedAttemptId)
    // If the unconfirmed attempt changed in the meantime the item is reported NotFound. Otherwise
    // reserve refused for another reason, such as another item owning an attempt on the prompt
    // route.
    val item = reservation.item ?: return failure(
      ref,
      if (reservation.projection.followUpOutbox.unconfirmedAttemptId(queueItemId) != unconfirmedAttemptId)
        ThreadGuiFollowUpQueueError.NotFound
      else
        ThreadGuiFollowUpQueueError.DeliveryFailed,
    )
    // UNDISPATCHED starts delivery on the caller's thread until its first suspension. The call
    // then returns the reservation snapshot without waiting for the outcome.
    cs.launch(start = CoroutineStart.UNDISPATCHED) {
      val delivered = deliver(ref, item)
      if (delivered.continueDelivery) scheduleResume(ref)
    }
    return success(ref, reservation.projection)
  }

  /**
   * No revision check is made; the only condition is that the item's current unconfirmed attempt
   * still has this id.
   */
  suspend fun removeUnconfirmed(ref: SessionRef, operationId: String, queueItemId: String, unconfirmedAttemptId: String): ThreadGuiFollowUpQueueMutationResult =
    queueMutation(ref, operationId, queueItemId, SessionFollowUpEventCodec.itemRemoved(), null) {
      it.followUpOutbox.unconfirmedAttemptId(queueItemId) == unconfirmedAttemptId
    }

  /**
   * Each iteration re-reads the projection and handles one head item. The loop ends when an item
   * needs no further delivery, cannot be delivered now, or the queue is empty, paused or terminal.
   */
  suspend fun resume(ref: SessionRef) {
    observe(ref)
    while (true) {
      val projection = events.projection(ref)
      if (projection.isWaitingChainedSession()) return
      // A queued "send now" item takes precedence over the head of the queue.
      val head =
        projection.followUpOutbox.items.firstOrNull { it.phase == SessionFollowUpDeliveryPhase.Queued && it.requestedDelivery == SessionFollowUpRequestedDelivery.SendNow } ?: projection.followUpOutbox.items.firstOrNull() ?: return
      // Paused and terminal are checked after the head is picked, so an empty queue returns first.
      if (projection.followUpOutbox.paused || runtime.isTerminal(ref)) return
      when (head.phase) {
        // An outcome nobody knows blocks the whole queue until the user retries or removes that
        // item.
        SessionFollowUpDeliveryPhase.DeliveryUnknown -> return
        SessionFollowUpDeliveryPhase.DispatchAuthorized -> {
          val attempt = head.attempt ?: return
          // A dispatch-authorized attempt that no coroutine holds a claim on cannot be finished by
          // anyone, so it is recorded as DeliveryUnknown without pausing.
          if (!ActiveFollowUpDeliveries.isActive(ref, attempt.id)) recordOutcome(ref, head.id, attempt.id, SessionFollowUpAttemptOutcome.DeliveryUnknown, attempt.dispatchId, pauseQueue = false)
          return
        }

        SessionFollowUpDeliveryPhase.Reserved -> {
          val attempt = head.attempt ?: return
          if (!ActiveFollowUpDeliveries.claim(ref, attempt.id)) return
          // The projection is read again after the claim, because the item may have changed
          // between the first read and the claim.
          val claimed = events.projection(ref).followUpOutbox.items.firstOrNull { it.id == head.id }
          if (claimed?.phase != SessionFollowUpDeliveryPhase.Reserved || claimed.attempt?.id != attempt.id) {
            ActiveFollowUpDeliveries.release(ref, attempt.id)
            return
          }
          // The delivery result decides whether the loop moves on to the next head.
          val outcome = deliver(ref, claimed)
          if (!outcome.continueDelivery) return
        }

        SessionFollowUpDeliveryPhase.Queued,
        SessionFollowUpDeliveryPhase.PromptReady,
          -> {
          // A queued SendNow item steers even if the runtime cannot start a turn. Other items wait
          // until a prompt turn can start.
          val route = if (head.phase == SessionFollowUpDeliveryPhase.Queued && head.requestedDelivery == SessionFollowUpRequestedDelivery.SendNow) {
            SessionFollowUpDeliveryRoute.Steering
          } else if (runtime.canStartTurn(ref)) {
            SessionFollowUpDeliveryRoute.Prompt
          } else {
            return
          }
          if (runtime.resolveTarget(ref) == null) return
          val trigger =
            if (route == SessionFollowUpDeliveryRoute.Steering) SessionFollowUpReservationTrigger.SendNow else SessionFollowUpReservationTrigger.Automatic
          // A steering reservation comes from the user's send-now request, so it is attributed to
          // the user; automatic ones are attributed to the runtime.
          val source =
            if (route == SessionFollowUpDeliveryRoute.Steering) EventSource.User else EventSource.Runtime
          // With the Automatic trigger, reserve also insists that the item is the queue head and
          // that the queue is not paused.
          val reservation = reserve(ref, head.id, route, trigger, source, null)
          val reserved = reservation.item ?: return
          val outcome = deliver(ref, reserved)
          if (!outcome.continueDelivery) return
        }
      }
    }
  }

  /**
   * Returns whether the resume loop may continue, the GUI outcome and the outcome to persist. The
   * attempt claim is released in finally on every path past the attempt check.
   */
  private suspend fun deliver(ref: SessionRef, item: SessionFollowUpOutboxItem): DeliveryResult {
    val attempt = item.attempt ?: return DeliveryResult(false, ThreadGuiFollowUpOutcome.Error)
    try {
      val target = runtime.resolveTarget(ref)
      // A missing or non-steerable target is recorded as not dispatched. Only the steering route
      // asks the caller to keep delivering.
      if (target == null || attempt.route == SessionFollowUpDeliveryRoute.Steering && !target.canSteer()) {
        recordOutcome(ref, item.id, attempt.id, SessionFollowUpAttemptOutcome.DefinitelyNotDispatched, null)
        return DeliveryResult(attempt.route == SessionFollowUpDeliveryRoute.Steering, ThreadGuiFollowUpOutcome.QueuedForNextTurn)
      }
      // Set once the dispatch has been durably authorized; decides how failures are recorded.
      var dispatchId: String? = null
      val outcome = try {
        when (attempt.route) {
          SessionFollowUpDeliveryRoute.Steering -> {
            // The target calls back before injecting. The callback records authorization and tells
            // the target whether to go ahead, and dispatchId is captured so the handlers below
            // know whether dispatch was authorized.
            target.injectFollowUp(item.decodeSessionRequest()) {
              dispatchId = authorizeDispatch(ref, item.id, attempt.id)
              dispatchId != null
            }.toDeliveryResult()
          }

          SessionFollowUpDeliveryRoute.Prompt -> {
            // On the prompt route authorization comes before sending. If the item is no longer
            // reserved for this attempt, nothing is sent and no outcome is recorded.
            dispatchId = authorizeDispatch(ref, item.id, attempt.id) ?: return DeliveryResult(false, null)
            target.sendPrompt(item.decodeSessionRequest()).awaitDeliveryResult()
          }
        }
      } catch (cancelled: CancellationException) {
        // NonCancellable lets the outcome be written even though the coroutine is being cancelled.
        // Without an authorization the attempt is known not to have been dispatched; with one, the
        // result is unknown.
        withContext(NonCancellable) {
          recordOutcome(
            ref,
            item.id,
            attempt.id,
            if (dispatchId == null) SessionFollowUpAttemptOutcome.DefinitelyNotDispatched else SessionFollowUpAttemptOutcome.DeliveryUnknown,
            dispatchId,
          )
        }
        throw cancelled
      } catch (error: Throwable) {
        // Before authorization, nothing reached the agent. The steering route keeps the loop going
        // while the prompt route stops.
        if (dispatchId == null) {
          LOG.warn("[${ref.localSessionId.value}] follow-up delivery failed before dispatch authorization", error)
          DeliveryResult(
            !(attempt.route == SessionFollowUpDeliveryRoute.Prompt),
            ThreadGuiFollowUpOutcome.QueuedForNextTurn,
            SessionFollowUpAttemptOutcome.DefinitelyNotDispatched,
          )
        } else {
          // After authorization the agent may have received the prompt, so the attempt is marked
          // unknown and the loop stops.
          LOG.warn("[${ref.localSessionId.value}] follow-up delivery result is unknown", error)
          DeliveryResult(false, ThreadGuiFollowUpOutcome.Unknown, SessionFollowUpAttemptOutcome.DeliveryUnknown)
        }
      }
      // Reaching here with an acknowledged or unknown outcome but no authorization means the
      // target skipped the callback. The attempt is then authorized now and downgraded to unknown,
      // so the record always carries a dispatch id.
      val durableOutcome = if (dispatchId != null || outcome.persistedOutcome != SessionFollowUpAttemptOutcome.AgentAcknowledged && outcome.persistedOutcome != SessionFollowUpAttemptOutcome.DeliveryUnknown) {
        outcome
      } else {
        LOG.error("[${ref.localSessionId.value}] runtime returned ${outcome.persistedOutcome.wireName} without authorizing follow-up dispatch")
        dispatchId = authorizeDispatch(ref, item.id, attempt.id)
        DeliveryResult(false, ThreadGuiFollowUpOutcome.Unknown, SessionFollowUpAttemptOutcome.DeliveryUnknown)
      }
      // A refusal asks the record to pause the queue, and the warning is logged only if the
      // resulting projection shows the pause was caused by this item.
      val pauseOnTerminal = durableOutcome.refusal != null
      withContext(NonCancellable) { recordOutcome(ref, item.id, attempt.id, checkNotNull(durableOutcome.persistedOutcome), dispatchId, pauseOnTerminal) }
        .takeIf { pauseOnTerminal && it.pausedByRefusal(item.id) }
        ?.let {
          LOG.warn(
            "[${ref.localSessionId.value}] the runtime refused follow-up ${item.id} (attempt ${attempt.id}): " +
              "${durableOutcome.refusal}; the Queue is paused until the user resumes it",
          )
        }
      // If cancellation arrived while recording, it is thrown now instead of returning a result
      // that would let the loop continue.
      currentCoroutineContext().ensureActive()
      return durableOutcome
    } finally {
      ActiveFollowUpDeliveries.release(ref, attempt.id)
    }
  }

  /**
   * A fresh dispatch id per call is accepted only if the stored item ends up in DispatchAuthorized
   * with this exact attempt and dispatch id. An authorization that another call recorded therefore
   * returns null here.
   */
  private suspend fun authorizeDispatch(ref: SessionRef, queueItemId: String, attemptId: String): String? {
    val dispatchId = UUID.randomUUID().toString()
    val result = decideAndRecord(ref, null) { projection ->
      projection.followUpOutbox.items.firstOrNull { it.id == queueItemId }?.takeIf {
        it.phase == SessionFollowUpDeliveryPhase.Reserved && it.attempt?.id == attemptId
      }?.let {
        FollowUpEvent(
          EventSource.Runtime,
          SessionEventType.FollowUpDeliveryAttemptDispatchAuthorized,
          SessionFollowUpEventCodec.dispatchAuthorized(attemptId, dispatchId),
          EventVisibility.AuditOnly,
          queueItemId,
        )
      }
    }
    return result.projection.followUpOutbox.items.firstOrNull { it.id == queueItemId }?.takeIf {
        it.phase == SessionFollowUpDeliveryPhase.DispatchAuthorized && it.attempt?.id == attemptId && it.attempt?.dispatchId == dispatchId
      }?.let { dispatchId }
  }

  /**
   * Reserves an attempt for one item and returns it together with the resulting projection; the
   * item is null when nothing was reserved for this attempt.
   */
  private suspend fun reserve(
    ref: SessionRef,
    queueItemId: String,
    route: SessionFollowUpDeliveryRoute,
    trigger: SessionFollowUpReservationTrigger,
    source: EventSource,
    operationId: String?,
    retryOfAttemptId: String? = null,
    expectedRevision: Long? = null,
  ): FollowUpReservationResult {
    val attemptId = UUID.randomUUID().toString()
    // The new attempt is claimed before it is recorded, so no resume pass can take it over between
    // the record and the return. A fresh random id is not expected to be claimed already.
    check(ActiveFollowUpDeliveries.claim(ref, attemptId))
    var reserved: SessionFollowUpOutboxItem? = null
    try {
      val result = decideAndRecord(ref, expectedRevision) { projection ->
        val selected = projection.followUpOutbox.items.firstOrNull { it.id == queueItemId }
        val requiresHead = trigger == SessionFollowUpReservationTrigger.Automatic
        // The prompt route is serialized: it is refused while any other item owns an attempt.
        // Steering may overlap.
        if (route != SessionFollowUpDeliveryRoute.Steering && projection.followUpOutbox.items.any {
            it.id != queueItemId && it.phase.isAttemptOwned()
          }
        ) return@decideAndRecord null
        // Automatic reservations are refused while the queue is paused. No trigger may reserve an
        // item that is missing or already owns an attempt.
        if (!(requiresHead && projection.followUpOutbox.paused) && selected != null && !selected.phase.isAttemptOwned()) {
          // An automatic reservation must take the head of the queue.
          if (requiresHead && projection.followUpOutbox.items.firstOrNull()?.id != queueItemId) return@decideAndRecord null
          // A retry is accepted only while the item's unconfirmed attempt is still the one being
          // retried.
          if (trigger == SessionFollowUpReservationTrigger.RetryConfirmed && projection.followUpOutbox.unconfirmedAttemptId(queueItemId) != retryOfAttemptId) {
            return@decideAndRecord null
          }
          FollowUpEvent(source, SessionEventType.FollowUpDeliveryAttemptReserved, SessionFollowUpEventCodec.attemptReserved(attemptId, route, trigger, retryOfAttemptId), EventVisibility.AuditOnly, queueItemId, operationId)
        } else null
      }
      // The item is matched by attempt id as well, so a reservation recorded by some other call is
      // not returned as ours.
      reserved = result.projection.followUpOutbox.items.firstOrNull { it.id == queueItemId && it.attempt?.id == attemptId }
      return FollowUpReservationResult(reserved, result.projection)
    } finally {
      // Without a reservation the claim is dropped here; with one it passes to deliver, whose
      // finally releases it.
      if (reserved == null) ActiveFollowUpDeliveries.release(ref, attemptId)
    }
  }

  /**
   * An outcome is recorded only for an attempt id the item knows. Otherwise no event is written
   * and the result is unapplied.
   */
  private suspend fun recordOutcome(ref: SessionRef, queueItemId: String, attemptId: String, outcome: SessionFollowUpAttemptOutcome, dispatchId: String?, pauseQueue: Boolean = false): FollowUpCommandResult =
    decideAndRecord(ref, null) { projection ->
      projection.followUpOutbox.items.firstOrNull { it.id == queueItemId }?.takeIf { attemptId in it.knownAttemptIds }?.let {
        FollowUpEvent(
          EventSource.Runtime,
          SessionEventType.FollowUpDeliveryAttemptOutcomeRecorded,
          SessionFollowUpEventCodec.outcomeRecorded(attemptId, outcome, dispatchId, pauseQueue),
          EventVisibility.AuditOnly,
          queueItemId,
        )
      }
    }

  /**
   * Records one user mutation if allowed holds for the current projection. A refused mutation
   * reports StaleRevision on a revision mismatch and NotFound otherwise.
   */
  private suspend fun queueMutation(
    ref: SessionRef,
    operationId: String,
    queueItemId: String,
    payload: JsonObject,
    expectedRevision: Long?,
    allowed: (SessionProjection) -> Boolean,
  ): ThreadGuiFollowUpQueueMutationResult {
    observe(ref)
    val result = decideAndRecord(ref, expectedRevision) { projection ->
      if (allowed(projection)) {
        FollowUpEvent(EventSource.User, SessionEventType.FollowUpQueueMutationApplied, payload, itemId = queueItemId, operationId = operationId)
      } else null
    }
    if (!result.applied) {
      val error =
        if (expectedRevision != null && expectedRevision != result.projection.followUpOutbox.revision) ThreadGuiFollowUpQueueError.StaleRevision else ThreadGuiFollowUpQueueError.NotFound
      return failure(ref, error)
    }
    scheduleResume(ref)
    return success(ref, result.projection)
  }

  /**
   * Example of a race: a request lands after the while loop finds pendingResumes empty but before
   * the worker is removed. The finally block then sees it and starts a new worker, so the request
   * is not lost.
   */
  private fun scheduleResume(ref: SessionRef) {
    observe(ref)
    pendingResumes.add(ref)
    // At most one worker per session; a request arriving while it runs is picked up by it or by a new worker.
    if (!activeResumeWorkers.add(ref)) return
    cs.launch {
      try {
        // Each successful remove runs one full resume, so several requests that arrive during a
        // pass are folded into one more pass.
        while (pendingResumes.remove(ref)) resume(ref)
      } finally {
        activeResumeWorkers.remove(ref)
        if (ref in pendingResumes) scheduleResume(ref)
      }
    }
  }

  // Rejects the command on a revision mismatch and stamps the event with the outbox revision it was decided against.
  private suspend fun decideAndRecord(ref: SessionRef, expectedRevision: Long?, decide: (SessionProjection) -> FollowUpEvent?): FollowUpCommandResult =
    commands.execute(ref) { projection ->
      if (expectedRevision != null && expectedRevision != projection.followUpOutbox.revision) return@execute null
      // When the revisions match, decide runs on the same projection that the stamp is taken from.
      val event = decide(projection) ?: return@execute null
      // Example: an outbox at revision 7 stamps expectedRevision 7 and resultingRevision 8.
      event.copy(
        payload = SessionFollowUpEventCodec.withRevisions(
          payload = event.payload,
          expectedRevision = projection.followUpOutbox.revision,
          resultingRevision = projection.followUpOutbox.revision + 1,
        ),
      )
    }

  private fun observe(ref: SessionRef) {
    observedRefs.add(ref)
  }

  /**
   * Blank content is checked before size. The payload limit is 32 * 1024 = 32768 characters.
   */
  private fun validateRequest(request: ThreadGuiSendPromptRequest): ThreadGuiFollowUpQueueError? = when {
    !request.hasContentToSend -> ThreadGuiFollowUpQueueError.BlankText
    request.payloadSize() > MAX_PAYLOAD_CHARS -> ThreadGuiFollowUpQueueError.PayloadTooLarge
    else -> null
  }

  /**
   * Builds the snapshot from the projection the command returned, not from a fresh read.
   */
  private fun success(ref: SessionRef, projection: SessionProjection, outcome: ThreadGuiFollowUpOutcome? = null) =
    ThreadGuiFollowUpQueueMutationResult(true, projection.toQueueSnapshot(runtime.isTerminal(ref)), outcomeKind = outcome)

  /**
   * Re-reads the projection, so a failure still reports the queue as it is now.
   */
  private fun failure(ref: SessionRef, error: ThreadGuiFollowUpQueueError, outcome: ThreadGuiFollowUpOutcome? = null) =
    ThreadGuiFollowUpQueueMutationResult(false, events.projection(ref).toQueueSnapshot(runtime.isTerminal(ref)), error, outcome)

  private companion object {
    // MAX_QUEUE_SIZE caps outbox items of every phase; MAX_PAYLOAD_CHARS caps the request payload
    // size.
    private const val MAX_QUEUE_SIZE = 20
    private const val MAX_PAYLOAD_CHARS = 32 * 1024
    // Messages are logged under the FollowUpDeliveryCoordinator category rather than this class.
    private val LOG = Logger.getInstance(FollowUpDeliveryCoordinator::class.java)
  }
}
