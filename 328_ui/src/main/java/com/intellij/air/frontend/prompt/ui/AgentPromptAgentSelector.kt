package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.isAcpCatalogAgentId
import com.intellij.air.shared.prompt.AgentPromptAgentOption
import com.intellij.air.shared.session.AgentDescriptorDto

/** Excludes agents whose id is an ACP catalog agent id. */
internal fun AgentDescriptorDto.isUserManageableLaunchAgent(): Boolean = !isAcpCatalogAgentId(agentId)

/**
 * Reads the options from the descriptor's prompt launch capabilities.
 */
private val AgentDescriptorDto.promptOptions: List<AgentPromptAgentOption>
  get() = promptLaunchCapabilities.promptOptions
