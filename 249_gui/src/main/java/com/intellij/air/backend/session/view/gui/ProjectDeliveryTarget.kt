/*
 * Forwards each delivery operation for one session reference to the runtime adapter, and reads
 * turn-blocking and steering state from the adapter's presentation state. The three prompt paths
 * first ask the command service to save documents for the request's origin client, then hand the
 * prepared request to the adapter, so saving always comes before delivery.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionFollowUpDispatch
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionSteeringSupport
import com.intellij.air.backend.session.api.injectPreparedFollowUp
import com.intellij.air.backend.session.api.sendPreparedPrompt
import com.intellij.air.backend.session.log.SessionCommandService
import com.intellij.air.shared.session.core.models.ActiveSessionPromptTurn
import com.intellij.air.shared.session.events.SessionPromptRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Delivery target backed by a project session and its [AgentSessionRuntimeAdapter]. */
@OptIn(ExperimentalAirThreadGuiPhase1S12Api::class)
private class ProjectDeliveryTarget(
  private val ref: SessionRef,
  private val adapter: AgentSessionRuntimeAdapter,
) : DeliveryTarget {
  override fun canSteer(): Boolean = adapter.canSteer(ref)
  /**
   * When the adapter has no presentation state, or its value is null, this returns false, because
   * only an explicit true passes the comparison.
   */
  override fun promptBlockedByTurn(): Boolean =
    adapter.presentationState(ref)?.value?.promptBlockedByTurn == true
  /**
   * Returns null rather than a flow when the session has no presentation state; otherwise it emits
   * the flag for each presentation update.
   */
  override fun promptBlockedByTurnUpdates(): Flow<Boolean>? =
    adapter.presentationState(ref)?.map { it.promptBlockedByTurn }

  override fun steeringSupport(): SessionSteeringSupport = adapter.steeringSupport(ref)

  /**
   * Follows the same null rule, emitting the steering-ready flag from each presentation update.
   */
  override fun steeringReadiness(): Flow<Boolean>? =
    adapter.presentationState(ref)?.map { it.steeringReady }

  override fun steeringSupportUpdates(): Flow<SessionSteeringSupport>? =
    adapter.presentationState(ref)?.map { it.steeringSupport }

  override fun promptTakesOverTurn(): Boolean =
    adapter.promptTakesOverTurn(ref)

  override suspend fun injectFollowUp(
    request: SessionPromptRequest,
    dispatch: SessionFollowUpDispatch,
  ): SessionFollowUpOutcome? {
    // The save is awaited before the adapter call, so it completes before the adapter receives the
    // follow-up.
    SessionCommandService.getInstance().saveDocumentsBeforeAgentContinues(ref, request.originClient)
    return adapter.injectPreparedFollowUp(ref, request, dispatch)
  }

  override suspend fun sendPrompt(request: SessionPromptRequest): SessionPromptAdmissionResult? {
    SessionCommandService.getInstance().saveDocumentsBeforeAgentContinues(ref, request.originClient)
    return adapter.sendPreparedPrompt(ref, request)
  }

  override suspend fun sendPromptWithoutSurface(request: SessionPromptRequest): SessionPromptAdmissionResult? {
    SessionCommandService.getInstance().saveDocumentsBeforeAgentContinues(ref, request.originClient)
    // Matches sendPrompt except that the adapter is told to suppress surface progress.
    return adapter.sendPreparedPrompt(ref, request, suppressSurfaceProgress = true)
  }

  override suspend fun stopTurnForSteering(turn: ActiveSessionPromptTurn): Boolean {
    // A turn without an id cannot be stopped, so this reports false without calling the adapter.
    val turnId = turn.turnId ?: return false
    return adapter.stopTurnForSteering(ref, turnId)
  }
}
