/*
 * Gathers what starting a new agent thread ahead of time needs: workspace, project directory,
 * launch mode, settings and spec, the initial message plan and the generation model catalog.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto

/**
 * No field has a default, so callers pass a plan such as AgentInitialMessagePlan.EMPTY when there
 * is no first message.
 */
data class AgentPrestartNewThreadLaunchRequest(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val launchMode: AgentThreadLaunchMode,
  @JvmField val initialMessagePlan: AgentInitialMessagePlan,
  @JvmField val launchSettings: AgentThreadLaunchSettingsDto,
  @JvmField val generationModelCatalog: List<AgentPromptGenerationModel>,
  @JvmField val launchSpec: AgentThreadLaunchSpec,
)
