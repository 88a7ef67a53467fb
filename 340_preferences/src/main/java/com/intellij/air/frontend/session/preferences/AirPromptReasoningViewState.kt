/*
 * Holds the reasoning picker state in the same shape as the model state, plus an optional plan
 * reasoning state that defaults to null.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptReasoningViewState(
  val currentReasoning: AirPromptControl.Choice?,
  val reasoningItems: List<AirPromptControl.Choice>,
  val unresolvedReasoningRequest: String?,
  val planReasoning: AirPromptPlanReasoningViewState? = null,
)
