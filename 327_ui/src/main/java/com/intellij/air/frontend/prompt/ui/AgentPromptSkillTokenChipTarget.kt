/*
 * Turns skill chip info into an always emphasized chip, labelled with the presentation alias or
 * else the skill name, with an icon looked up by the optional icon key and a tooltip built only
 * when it is requested.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipInfo
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget

internal class AgentPromptSkillTokenChipTarget(info: AgentPromptSkillChipInfo) : AgentPromptTokenChipTarget {
  override val presentation: AgentPromptTokenChipPresentation = AgentPromptTokenChipPresentation(
    label = info.presentation?.alias ?: info.name,
    icon = AgentSkillIcons.icon(info.presentation?.iconKey),
    emphasized = true,
    tooltipContent = { buildSkillChipTooltipContent(info) },
  )
}
