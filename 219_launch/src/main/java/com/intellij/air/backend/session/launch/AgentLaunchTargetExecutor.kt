package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.AgentLaunchTargetOwner
import org.jetbrains.annotations.ApiStatus

/**
 * Prepares, executes and delivers prompts for an agent launch target.
 */
@ApiStatus.Internal
interface AgentLaunchTargetExecutor : AgentLaunchTargetOwner {
  /**
   * Plans the execution details for a target.
   */
  suspend fun prepare(context: AgentLaunchTargetPreparationContext): AgentLaunchTargetPreparation?

  /**
   * Executes the prepared launch steps and returns the outcome.
   */
  suspend fun execute(context: AgentLaunchTargetExecutionContext): AgentLaunchTargetExecutionOutcome?

  /**
   * Delivers prompt material to an established session.
   */
  suspend fun deliverPrompt(context: AgentSessionPromptDeliveryContext): AgentSessionPromptDelivery?
}
