/*
 * Plugs skill tokens into the chip framework, with tokens resolved live through the skill catalog
 * that the host supplies as a service. Warming up asks that catalog to load and then refreshes the
 * host. If no catalog is registered, nothing resolves and warm-up does nothing.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipHost
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipKind
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.api.AgentPromptTokenResolutionMode
import com.intellij.air.shared.prompt.AGENT_PROMPT_SKILL_TOKEN_SYNTAX
import com.intellij.air.shared.prompt.AgentPromptTokenSyntax
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptSkillTokenChipKind : AgentPromptTokenChipKind {
  override val kindId: String get() = "skill"
  override val syntax: AgentPromptTokenSyntax get() = AGENT_PROMPT_SKILL_TOKEN_SYNTAX
  override val resolution: AgentPromptTokenResolutionMode get() = AgentPromptTokenResolutionMode.LIVE

  override fun resolveKnown(host: AgentPromptTokenChipHost, value: String): AgentPromptTokenChipTarget? {
    val catalog = host.service(AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY) ?: return null
    // A value the catalog does not know yields null, so no chip target is built for it.
    val info = catalog.resolve(value) ?: return null
    return SkillTokenChipTarget(info)
  }

  override fun warmUp(host: AgentPromptTokenChipHost) {
    val catalog = host.service(AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY) ?: return
    catalog.warmUp { host.refresh() }
  }
}
