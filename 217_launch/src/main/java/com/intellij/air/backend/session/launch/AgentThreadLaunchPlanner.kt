/*
 * Declares the launch-planning service contract and a static entry point for it: plan wraps its
 * arguments in an AgentThreadLaunchPlanRequest and forwards it to whichever implementation the
 * service registry returns.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class AgentThreadLaunchPlanner {
  /**
   * Null means the implementation produced no launch for this request; the base class sets no rule
   * for when that happens.
   */
  abstract suspend fun planLaunch(request: AgentThreadLaunchPlanRequest): AgentThreadPlannedLaunch?

  companion object {
    // Looks up the planner through service() on every call, so an AgentThreadLaunchPlanner service
    // must be registered; each default matches the one in AgentThreadLaunchPlanRequest.
    suspend fun plan(
      intent: AgentThreadLaunchIntent,
      project: Project? = null,
      initialMessagePlan: AgentInitialMessagePlan = AgentInitialMessagePlan.EMPTY,
      generationModelCatalog: List<AgentPromptGenerationModel> = emptyList(),
      extraEnvVariables: Map<String, String> = emptyMap(),
      extraCommandArgs: List<String> = emptyList(),
      containerThreadId: String? = null,
    ): AgentThreadPlannedLaunch? =
      service<AgentThreadLaunchPlanner>().planLaunch(
        AgentThreadLaunchPlanRequest(
          intent = intent,
          project = project,
          initialMessagePlan = initialMessagePlan,
          generationModelCatalog = generationModelCatalog,
          extraEnvVariables = extraEnvVariables,
          extraCommandArgs = extraCommandArgs,
          containerThreadId = containerThreadId,
        )
      )
  }
}
