package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipViewModel

/**
 * The completion features of a prompt: the command and skill models, their request services and view models.
 * [sources] is the handle the completion attaches to.
 */
class AgentPromptCompletionFeatures(
  @JvmField val commandCompletionModel: AgentPromptCommandCompletionModel,
  @JvmField val commandCompletionRequestService: AgentPromptCommandCompletionRequestService,
  @JvmField val skillModel: AgentPromptSkillCatalogModel,
  @JvmField val skillRequest: AgentPromptSkillCatalogRequestService,
  @JvmField val skillChipViewModel: AgentPromptSkillChipViewModel,
  @JvmField val skillsGroup: AgentPromptSkillsViewModel,
  @JvmField val sources: AgentPromptCompletionSources,
)
