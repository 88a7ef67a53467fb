/*
 * Routes an action from an open UI view to its agent session, either by parking a prompt for a
 * terminal to pick up or by enqueueing a follow-up in the session's queue. submit checks the view
 * and its revision, lets only one caller deliver each request id, then delivers and stores the
 * outcome. All of this goes through one shared AgentSessionUiActionState. Observers read results
 * and pending terminal deliveries from that state, and the terminal side reports its outcome
 * through completeTerminalDelivery. The service and queue providers are called on each submit, not
 * at construction.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.api.AgentSessionFollowUpQueueService
import com.intellij.air.backend.session.api.AgentSessionOrchestrationError
import com.intellij.air.backend.session.api.FollowUpDelivery
import com.intellij.air.backend.session.api.FollowUpExpectedDelivery
import com.intellij.air.backend.session.api.FollowUpOrigin
import com.intellij.air.shared.session.openui.AgentSessionOpenUiAction
import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiDeliveryProblem
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalDelivery
import com.intellij.air.shared.session.openui.AgentSessionUiView
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class AgentSessionUiActionServiceImpl(
  private val uiServiceProvider: suspend () -> AgentSessionUiService,
  private val targetResolver: AgentSessionUiActionTargetResolver,
  private val followUpQueueProvider: () -> AgentSessionFollowUpQueueService?,
) : AgentSessionUiActionService {
  /**
   * The queue lookup may yield null; enqueue turns that into QUEUE_REJECTED instead of failing.
   */
  constructor() : this(
    uiServiceProvider = { AgentSessionUiService.getInstanceSuspending() },
    targetResolver = RosterAgentSessionUiActionTargetResolver(),
    followUpQueueProvider = {
      ApplicationManager.getApplication().getService(AgentSessionFollowUpQueueService::class.java)
    },
  )

  /**
   * Shared by every submit call and by the three observer and completion methods below.
   */
  private val state = AgentSessionUiActionState()

  override suspend fun submit(action: AgentSessionOpenUiAction): AgentSessionOpenUiActionResult {
    val uiService = uiServiceProvider()
    // Forget state of views that are no longer shown.
    state.retainViews(uiService.views.first().mapTo(HashSet(), AgentSessionUiView::viewId))
    // A request id that already has a stored result returns it without delivering again, so a
    // repeated submit gets the same answer.
    state.result(action.requestId)?.let { return it }

    val view = uiService.find(action.viewId)
                 ?: return unavailable(AgentSessionOpenUiDeliveryProblem.VIEW_UNAVAILABLE)
    // For example, an action built against revision 3 of a view now at revision 4 is refused
    // before any claim is made, so the state is left unchanged.
    if (view.revision != action.revision) {
      LOG.info("Request ${action.requestId} names revision ${action.revision} of view ${view.viewId}, which is at ${view.revision}")
      return unavailable(AgentSessionOpenUiDeliveryProblem.STALE_REVISION)
    }

    // Another caller already delivers this request; wait for its outcome.
    if (!state.claim(view, action.requestId)) {
      // If the other caller finishes without a stored result, this caller cannot tell whether
      // delivery happened and reports DELIVERY_UNCERTAIN.
      return state.awaitResult(action.requestId)
             ?: unavailable(AgentSessionOpenUiDeliveryProblem.DELIVERY_UNCERTAIN)
    }

    return try {
      // Unavailable outcomes are stored too, so a later submit with this id repeats them.
      deliver(view, action).also { state.store(action.requestId, it) }
    }
    catch (error: Throwable) {
      // Control-flow exceptions are rethrown at once; any other error releases the claim so the id
      // can be submitted again, then propagates.
      rethrowControlFlowException(error)
      state.drop(action.requestId)
      throw error
    }
  }

  override fun results(owner: AgentSessionOpenUiOwner): Flow<Map<String, AgentSessionOpenUiActionResult>> = state.results(owner)

  override fun pendingTerminalDeliveries(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionUiPendingDelivery>> =
    state.pendingDeliveries(owner)

  override fun completeTerminalDelivery(requestId: String, result: AgentSessionOpenUiActionResult): Boolean =
    state.completePending(requestId, result)

  private suspend fun deliver(view: AgentSessionUiView, action: AgentSessionOpenUiAction): AgentSessionOpenUiActionResult {
    // A view whose agent, thread and directory resolve to no target reports SESSION_UNAVAILABLE.
    val target = targetResolver.resolve(view.agentId, view.threadId, view.projectDirectory)
                 ?: return unavailable(AgentSessionOpenUiDeliveryProblem.SESSION_UNAVAILABLE)
    val prompt = uiActionPrompt(action)
    return when (target) {
      AgentSessionUiActionTarget.Terminal -> {
        // Terminal delivery only records the prompt for the view's owner; Accepted here means
        // parked, and the real outcome arrives later through completeTerminalDelivery.
        state.addPending(
          AgentSessionUiPendingDelivery(
            owner = view.owner,
            delivery = AgentSessionOpenUiTerminalDelivery(requestId = action.requestId, viewId = view.viewId, prompt = prompt),
          )
        )
        AgentSessionOpenUiActionResult.Accepted
      }
      is AgentSessionUiActionTarget.Structured -> enqueue(target, view, action, prompt)
    }
  }

  private suspend fun enqueue(
    target: AgentSessionUiActionTarget.Structured,
    view: AgentSessionUiView,
    action: AgentSessionOpenUiAction,
    prompt: String,
  ): AgentSessionOpenUiActionResult {
    val queue = followUpQueueProvider()
    if (queue == null) {
      LOG.warn("No follow-up queue service is registered, so view ${view.viewId} cannot reach ${target.ref}")
      return unavailable(AgentSessionOpenUiDeliveryProblem.QUEUE_REJECTED)
    }

    // SendNow is a preference; the queue may still report that the prompt waits for the next turn.
    val result = queue.enqueue(
      ref = target.ref,
      prompt = prompt,
      sourceRequestId = action.requestId,
      origin = FollowUpOrigin.UiAction(viewId = view.viewId),
      deliveryPreference = FollowUpDelivery.SendNow,
    )
    // An expected delivery of NextTurn maps to QueuedForNextTurn; every other accepted outcome
    // maps to Accepted.
    if (result.accepted) {
      return if (result.expectedDelivery == FollowUpExpectedDelivery.NextTurn) AgentSessionOpenUiActionResult.QueuedForNextTurn
      else AgentSessionOpenUiActionResult.Accepted
    }

    LOG.info(
      "The follow-up queue of ${target.ref} refused request ${action.requestId} of view ${view.viewId}: " +
      result.followUp.error
    )
    // The three listed errors mean the session cannot be reached and map to SESSION_UNAVAILABLE;
    // every other refusal maps to QUEUE_REJECTED.
    return when (result.followUp.error) {
      AgentSessionOrchestrationError.TARGET_UNAVAILABLE,
      AgentSessionOrchestrationError.SESSION_UNAVAILABLE,
      AgentSessionOrchestrationError.DELIVERY_UNAVAILABLE,
        -> unavailable(AgentSessionOpenUiDeliveryProblem.SESSION_UNAVAILABLE)

      else -> unavailable(AgentSessionOpenUiDeliveryProblem.QUEUE_REJECTED)
    }
  }

  private companion object {
    private val LOG = logger<AgentSessionUiActionServiceImpl>()
  }
}
