/*
 * Bundles the inputs for one launch-planning call into an immutable value that
 * AgentThreadLaunchPlanner.plan builds from its matching parameters.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Only intent is required; every other field defaults to null or an empty value, so callers set
 * just what differs.
 */
@ApiStatus.Internal
data class AgentThreadLaunchPlanRequest(
  @JvmField val intent: AgentThreadLaunchIntent,
  @JvmField val project: Project? = null,
  @JvmField val initialMessagePlan: AgentInitialMessagePlan = AgentInitialMessagePlan.EMPTY,
  @JvmField val generationModelCatalog: List<AgentPromptGenerationModel> = emptyList(),
  @JvmField val extraEnvVariables: Map<String, String> = emptyMap(),
  @JvmField val extraCommandArgs: List<String> = emptyList(),
  @JvmField val containerThreadId: String? = null,
)
