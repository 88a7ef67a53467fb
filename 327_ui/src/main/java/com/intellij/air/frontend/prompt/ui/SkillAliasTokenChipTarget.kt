/*
 * Wraps a skill chip target for a chip reached through an alias. Each member it overrides is
 * forwarded to a target built from the same info, except the validity check, which it answers
 * itself.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipInfo
import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipAction
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget

/**
 * The token target behind the skill-alias chip presentation. Carries [info].
 */
private class SkillAliasTokenChipTarget(
  private val catalog: AgentPromptSkillChipViewModel,
  private val alias: String,
  private val info: AgentPromptSkillChipInfo,
) : AgentPromptTokenChipTarget {
  private val delegate = AgentPromptSkillTokenChipTarget(info)

  /**
   * The chip stays valid only while the catalog still resolves the alias to the exact info
   * captured here, so a removed alias or an alias now mapped to different info invalidates it.
   */
  override fun isStillValid(): Boolean = catalog.aliasedSkill(alias) == info

  override val presentation: AgentPromptTokenChipPresentation
    get() = delegate.presentation

  override val contextItem: AgentPromptContextItem?
    get() = delegate.contextItem

  override val expandedText: String?
    get() = delegate.expandedText

  override val glyphAction: AgentPromptTokenChipAction?
    get() = delegate.glyphAction

  override fun open(input: AgentPromptTokenChipOpenInput): Boolean =
    delegate.open(input)
}
