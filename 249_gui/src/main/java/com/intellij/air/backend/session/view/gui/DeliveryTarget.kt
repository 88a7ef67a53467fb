package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionFollowUpDispatch
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionSteeringSupport
import com.intellij.air.shared.session.core.models.ActiveSessionPromptTurn
import com.intellij.air.shared.session.events.SessionPromptRequest

import kotlinx.coroutines.flow.Flow

/**
 * A live session that prompts are delivered to and that may support steering.
 */
internal interface DeliveryTarget {
  /**
   * Whether a follow-up can be steered into the active turn.
   */
  fun canSteer(): Boolean

  /**
   * True when prompt admission would be rejected because a turn is active.
   */
  fun promptBlockedByTurn(): Boolean = false

  /** Live updates of [promptBlockedByTurn]; null when the runtime has no known liveness source. */
  fun promptBlockedByTurnUpdates(): Flow<Boolean>? = null

  /**
   * Steering support of this target; by default derived from [canSteer].
   */
  fun steeringSupport(): SessionSteeringSupport =
    if (canSteer()) SessionSteeringSupport.Supported else SessionSteeringSupport.NotSupported

  /** Live steering readiness; null when not available. */
  fun steeringReadiness(): Flow<Boolean>? = null

  /** Live updates of [steeringSupport]; null when not available. */
  fun steeringSupportUpdates(): Flow<SessionSteeringSupport>? = null

  /**
   * True when [sendPrompt] itself takes over an active turn. False leaves interruption to the caller.
   */
  fun promptTakesOverTurn(): Boolean = false

  /**
   * Injects [request] as a follow-up into the active turn.
   */
  suspend fun injectFollowUp(
    request: SessionPromptRequest,
    dispatch: SessionFollowUpDispatch,
  ): SessionFollowUpOutcome

  /**
   * Sends [request] as a prompt.
   */
  suspend fun sendPrompt(request: SessionPromptRequest): SessionPromptAdmissionResult

  /**
   * Stops [turn] so that a steering prompt can follow.
   */
  suspend fun stopTurnForSteering(turn: ActiveSessionPromptTurn): Boolean?

  /**
   * Sends an internal prompt that is not meant to surface as a visible turn.
   * By default it is sent like any other prompt.
   */
  suspend fun sendPromptWithoutSurface(
    request: SessionPromptRequest,
  ): SessionPromptAdmissionResult =
    sendPrompt(request)
}
