/*
 * Defines a launch target's suspending phases: prepare returns Prepared or Failed, execute takes a
 * context that must hold a Prepared result, and deliverPrompt sends a prompt into a session.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.AgentLaunchTargetOwner

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentLaunchTargetExecutor : AgentLaunchTargetOwner {
  suspend fun prepare(context: AgentLaunchTargetPreparationContext): AgentLaunchTargetPreparation

  suspend fun execute(context: AgentLaunchTargetExecutionContext): AgentLaunchTargetExecutionOutcome

  suspend fun deliverPrompt(context: AgentSessionPromptDeliveryContext): AgentSessionPromptDelivery
}
