/*
 * Chip target for a session link. It shows the link's label with a fixed icon and the link itself
 * as the tooltip. open delegates to openAgentPromptSessionLink and returns that call's result.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget

private class SessionLinkTokenChipTarget(
  private val info: AgentPromptSessionLinkChipInfo,
) : AgentPromptTokenChipTarget {
  override val presentation: AgentPromptTokenChipPresentation = AgentPromptTokenChipPresentation(
    info.label,
    agentPromptSessionLinkChipIcon,
    true,
    tooltip = { buildPlainTextTooltipContent(info.link) },
  )

  override fun open(input: AgentPromptTokenChipOpenInput): Boolean =
    openAgentPromptSessionLink(info, input.project)
}
