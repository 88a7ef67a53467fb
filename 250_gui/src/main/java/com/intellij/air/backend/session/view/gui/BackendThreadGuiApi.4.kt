/*
 * Backend side of the thread GUI API, mapping each GUI call to a session. Every method first turns
 * away read-only projections and refs with no session, answering with an empty snapshot, an
 * unavailable queue result or false. Follow-up queue changes are built as a SessionUserCommand
 * keyed by the request's operationId and passed to executeRecorded, together with an action that
 * calls FollowUpDeliveryCoordinator. Goal calls first resolve a runtime adapter and check that it
 * supports the action before recording anything. Reading the queue also schedules recovery for
 * that session.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRemoveFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReorderFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpQueuePausedRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.CoroutineScope

/**
 * The gateway and event log have default instances, but callers inside the module can pass their
 * own through the internal constructor.
 */
class BackendThreadGuiApi internal constructor(
  parentScope: CoroutineScope,
  private val commandGateway: SessionUserCommandGateway = SessionUserCommandGateway(),
  private val localStateEventLog: SessionLocalStateEventLog = LocalStateEventLog.getInstance(),
) : ThreadGuiApi {

  /**
   * Returns a revision-0 snapshot for a read-only projection or a ref without a session, so the
   * GUI always gets a snapshot and never null.
   */
  override suspend fun getFollowUpQueue(ref: ThreadGuiRef): ThreadGuiFollowUpQueueSnapshot {
    if (isReadOnlyProjection(ref)) {
      return ThreadGuiFollowUpQueueSnapshot(revision = 0L)
    }
    val sessionRef = ref.sessionRefOrNull()
      ?: return ThreadGuiFollowUpQueueSnapshot(revision = 0L)
    // This method gets the coordinator through serviceAsync, while the mutation methods below call
    // FollowUpDeliveryCoordinator.getInstance().
    val coordinator = serviceAsync<FollowUpDeliveryCoordinator>()
    // The snapshot is taken first and recovery is scheduled in also, so the returned snapshot
    // shows the queue as it was before any recovery runs.
    return coordinator
      .snapshot(sessionRef)
      .also { _ ->
        coordinator.scheduleRecovery(sessionRef)
      }
  }

  override suspend fun enqueueFollowUp(
    ref: ThreadGuiRef,
    request: ThreadGuiEnqueueFollowUpRequest,
  ): ThreadGuiFollowUpQueueMutationResult {
    // Both guards return before any command is built, so nothing is recorded for a read-only or
    // sessionless ref.
    if (isReadOnlyProjection(ref)) return unavailableQueueResult()
    val sessionRef = ref.sessionRefOrNull() ?: return unavailableQueueResult()
    // The same operationId goes into the command, into commandId and into the coordinator call, so
    // the recorded command and the queue operation carry one identifier.
    val enqueueFollowUpCommand = SessionUserCommand.EnqueueFollowUp(
      sessionRef,
      request.operationId,
      request,
    )
    // The accepted lambda reads the mutation result's accepted flag, which is how executeRecorded
    // learns whether the coordinator took the change.
    return executeRecorded(
      command = enqueueFollowUpCommand,
      commandId = request.operationId,
      accepted = { it.accepted },
      action = {
        FollowUpDeliveryCoordinator.getInstance().enqueue(
          session = sessionRef,
          operationId = request.operationId,
          displayText = request.displayText,
          modelText = request.modelText,
          attachments = request.attachments,
          targetTurnId = request.targetTurnId,
          scope = request.scope,
        )
      },
    )
  }

  override suspend fun updateFollowUp(
    ref: ThreadGuiRef,
    request: ThreadGuiUpdateFollowUpRequest,
  ): ThreadGuiFollowUpQueueMutationResult {
    if (isReadOnlyProjection(ref)) return unavailableQueueResult()
    val sessionRef = ref.sessionRefOrNull() ?: return unavailableQueueResult()
    // Unlike enqueue, an update names an existing messageId and forwards the request's
    // expectedRevision to the coordinator.
    val updateFollowUpCommand = SessionUserCommand.UpdateFollowUp(
      sessionRef,
      request.operationId,
      request,
    )
    return executeRecorded(
      command = updateFollowUpCommand,
      commandId = request.operationId,
      accepted = { it.accepted },
      action = {
        FollowUpDeliveryCoordinator.getInstance().update(
          session = sessionRef,
          operationId = request.operationId,
          messageId = request.messageId,
          expectedRevision = request.expectedRevision,
          displayText = request.displayText,
          modelText = request.modelText,
          attachments = request.attachments,
          targetTurnId = request.targetTurnId,
        )
      },
    )
  }

  override suspend fun removeFollowUp(
    ref: ThreadGuiRef,
    request: ThreadGuiRemoveFollowUpRequest,
  ): ThreadGuiFollowUpQueueMutationResult {
    if (isReadOnlyProjection(ref)) return unavailableQueueResult()
    val sessionRef = ref.sessionRefOrNull() ?: return unavailableQueueResult()
    // Removal forwards only the message id and expected revision; no content fields are needed.
    val removeFollowUpCommand = SessionUserCommand.RemoveFollowUp(
      sessionRef,
      request.operationId,
      request,
    )
    return executeRecorded(
      command = removeFollowUpCommand,
      commandId = request.operationId,
      accepted = { it.accepted },
      action = {
        FollowUpDeliveryCoordinator.getInstance().remove(
          session = sessionRef,
          operationId = request.operationId,
          messageId = request.messageId,
          expectedRevision = request.expectedRevision,
        )
      },
    )
  }

  override suspend fun reorderFollowUps(
    ref: ThreadGuiRef,
    request: ThreadGuiReorderFollowUpsRequest,
  ): ThreadGuiFollowUpQueueMutationResult {
    if (isReadOnlyProjection(ref)) return unavailableQueueResult()
    val sessionRef = ref.sessionRefOrNull() ?: return unavailableQueueResult()
    // The full new order is sent as messageIds, together with the revision the client last saw.
    val reorderFollowUpsCommand = SessionUserCommand.ReorderFollowUps(
      sessionRef,
      request.operationId,
      request,
    )
    return executeRecorded(
      command = reorderFollowUpsCommand,
      commandId = request.operationId,
      accepted = { it.accepted },
      action = {
        FollowUpDeliveryCoordinator.getInstance().reorder(
          session = sessionRef,
          operationId = request.operationId,
          messageIds = request.messageIds,
          expectedRevision = request.expectedRevision,
        )
      },
    )
  }

  override suspend fun setFollowUpQueuePaused(
    ref: ThreadGuiRef,
    request: ThreadGuiSetFollowUpQueuePausedRequest,
  ): ThreadGuiFollowUpQueueMutationResult {
    if (isReadOnlyProjection(ref)) return unavailableQueueResult()
    val sessionRef = ref.sessionRefOrNull() ?: return unavailableQueueResult()
    // This command gets only the isPaused flag, while the other queue commands carry the whole
    // request.
    val setFollowUpQueuePausedCommand = SessionUserCommand.SetFollowUpQueuePaused(
      sessionRef,
      request.operationId,
      request.isPaused,
    )
    return executeRecorded(
      command = setFollowUpQueuePausedCommand,
      commandId = request.operationId,
      accepted = { it.accepted },
      action = {
        FollowUpDeliveryCoordinator.getInstance().setPaused(
          session = sessionRef,
          operationId = request.operationId,
          isPaused = request.isPaused,
          expectedRevision = request.expectedRevision,
        )
      },
    )
  }

  override suspend fun sendFollowUpNow(
    ref: ThreadGuiRef,
    request: ThreadGuiSendFollowUpNowRequest,
  ): ThreadGuiFollowUpQueueMutationResult {
    if (isReadOnlyProjection(ref)) return unavailableQueueResult()
    val sessionRef = ref.sessionRefOrNull() ?: return unavailableQueueResult()
    // Sends an already queued message, found by messageId, rather than creating a new one.
    val sendFollowUpNowCommand = SessionUserCommand.SendFollowUpNow(
      sessionRef,
      request.operationId,
      request,
    )
    return executeRecorded(
      command = sendFollowUpNowCommand,
      commandId = request.operationId,
      accepted = { it.accepted },
      action = {
        FollowUpDeliveryCoordinator.getInstance().sendNow(
          session = sessionRef,
          operationId = request.operationId,
          messageId = request.messageId,
          expectedRevision = request.expectedRevision,
        )
      },
    )
  }

  override suspend fun enqueueAndSendFollowUpNow(
    ref: ThreadGuiRef,
    request: ThreadGuiEnqueueAndSendFollowUpNowRequest,
  ): ThreadGuiFollowUpQueueMutationResult {
    if (isReadOnlyProjection(ref)) return unavailableQueueResult()
    val sessionRef = ref.sessionRefOrNull() ?: return unavailableQueueResult()
    // Takes the same content fields as enqueueFollowUp and hands them to enqueueAndSendNow in one
    // call, with no messageId or expectedRevision.
    val enqueueAndSendCommand = SessionUserCommand.EnqueueAndSendFollowUpNow(
      sessionRef,
      request.operationId,
      request,
    )
    return executeRecorded(
      command = enqueueAndSendCommand,
      commandId = request.operationId,
      accepted = { it.accepted },
      action = {
        FollowUpDeliveryCoordinator.getInstance().enqueueAndSendNow(
          session = sessionRef,
          operationId = request.operationId,
          displayText = request.displayText,
          modelText = request.modelText,
          attachments = request.attachments,
          targetTurnId = request.targetTurnId,
          scope = request.scope,
        )
      },
    )
  }

  override suspend fun setPromptPreference(
    ref: ThreadGuiRef,
    update: ThreadGuiPromptPreferenceUpdate,
  ): Boolean {
    // The prompt preference, goal and restart calls report only a Boolean, so every rejection path
    // here is false.
    if (isReadOnlyProjection(ref)) return false
    // A missing session falls through to the elvis operator and yields false. The recorded target
    // is the kind name, plus ":" and the optionId when there is one: kind Model with optionId x
    // gives "Model:x", and with no optionId just "Model".
    return ref.sessionRefOrNull()?.let { sessionRef ->
      executeRecorded(
        command = SessionUserCommand.SetPromptPreference(
          sessionRef = sessionRef,
          target = update.target.kind.name + update.target.optionId?.let { ":$it" }.orEmpty(),
          value = update.requestedValue,
        ),
        accepted = { it },
      ) {
        // accepted = { it } means the Boolean returned by applySessionPreference is itself the
        // acceptance result.
        PromptPreferenceService.getInstance().applySessionPreference(sessionRef, update)
      }
    } ?: false
  }

  /**
   * This call is not wrapped in executeRecorded, so a restart leaves no SessionUserCommand record
   * and its result comes straight from the adapter.
   */
  override suspend fun restartRuntimeForAiSourceChange(ref: ThreadGuiRef): Boolean {
    if (isReadOnlyProjection(ref)) return false
    val sessionRef = ref.sessionRefOrNull() ?: return false
    // The reason string is passed to resolveRuntimeAdapter along with the session; a null adapter
    // makes the call return false.
    val backend = resolveRuntimeAdapter(
      sessionRef,
      reason = "AI source restart",
    ) ?: return false
    return backend.restartRuntimeForAiSourceChange(sessionRef)
  }

  override suspend fun controlGoal(ref: ThreadGuiRef, action: ThreadGuiGoalControlAction): Boolean {
    if (isReadOnlyProjection(ref)) return false
    val sessionRef = ref.sessionRefOrNull() ?: return false
    val backend = resolveRuntimeAdapter(
      sessionRef,
      reason = "goal control",
    ) ?: return false
    // The when covers every GUI action, mapping each to the backend enum of the same name.
    val backendAction = when (action) {
      // Set is refused here because it needs an objective; setting a goal goes through setGoal.
      ThreadGuiGoalControlAction.Set -> return false
      ThreadGuiGoalControlAction.Pause -> SessionGoalControlAction.Pause
      ThreadGuiGoalControlAction.Resume -> SessionGoalControlAction.Resume
      ThreadGuiGoalControlAction.Clear -> SessionGoalControlAction.Clear
    }
    // Support is checked before executeRecorded, so an action the adapter cannot perform returns
    // false without recording a command.
    if (backendAction !in backend.supportedGoalControlActions(sessionRef)) return false
    // The command records action.name, for example "Pause", while the backend call gets the mapped
    // SessionGoalControlAction.
    return executeRecorded(
      command = SessionUserCommand.ControlGoal(sessionRef, action.name),
      accepted = { it },
    ) {
      backend.controlGoal(sessionRef, backendAction)
    }
  }

  override suspend fun setGoal(ref: ThreadGuiRef, objective: String): Boolean {
    if (isReadOnlyProjection(ref)) return false
    // The objective is trimmed first, so "  ship it  " is stored as "ship it" and a blank value
    // such as "   " becomes empty.
    val normalizedObjective = objective.trim()
    // An empty objective is rejected before the session or adapter is looked up.
    if (normalizedObjective.isEmpty()) return false
    val sessionRef = ref.sessionRefOrNull() ?: return false
    val backend = resolveRuntimeAdapter(
      sessionRef,
      reason = "goal update",
    ) ?: return false
    // Set must be among the adapter's supported actions, the same check controlGoal makes for the
    // other actions.
    if (SessionGoalControlAction.Set !in backend.supportedGoalControlActions(sessionRef)) {
      return false
    }
    // The literal "Set" is recorded, which is the form controlGoal records from action.name, and
    // the trimmed objective is what reaches backend.setGoal.
    return executeRecorded(
      command = SessionUserCommand.ControlGoal(sessionRef, "Set"),
      accepted = { it },
    ) {
      backend.setGoal(sessionRef, normalizedObjective)
    }
  }

}
