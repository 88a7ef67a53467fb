package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.project.Project

/**
 * The state the prompt completion reads: the command and skill completion items, the command completion request,
 * the host agent, the source project and the composer actions.
 */
class AgentPromptCompletionSources(
  @JvmField val commandCompletionViewModel: AgentPromptCommandCompletionViewModel?,
  @JvmField val skillCompletionViewModel: AgentPromptSkillCompletionViewModel?,
  @JvmField val commandCompletionRequest: AgentPromptCommandCompletionRequestService?,
  @JvmField val hostAgentId: () -> AgentId,
  @JvmField val sourceProject: () -> Project?,
  @JvmField val composerActions: AgentPromptComposerActionService,
)
