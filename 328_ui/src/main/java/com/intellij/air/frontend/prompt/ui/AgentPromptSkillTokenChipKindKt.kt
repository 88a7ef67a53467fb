/*
 * Supplies the key under which a skill catalog is registered and a factory that wraps two lambdas
 * as a catalog. It also collects the skills that submitted prompt text refers to.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptSubmittedSkill
import com.intellij.air.shared.prompt.agentPromptSkillTokens
import com.intellij.openapi.util.Key
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY: Key<AgentPromptSkillChipCatalog> = Key.create("AIR_PROMPT_SKILL_CHIP_CATALOG")

@ApiStatus.Internal
fun agentPromptSkillChipCatalog(
  resolve: (String) -> AgentPromptSkillChipInfo?,
  warmUp: (onLoaded: () -> Unit) -> Unit,
): AgentPromptSkillChipCatalog = LambdaSkillChipCatalog(resolve, warmUp)

@ApiStatus.Internal
fun agentPromptSubmittedSkills(
  text: CharSequence,
  catalog: AgentPromptSkillChipCatalog?,
): List<AgentPromptSubmittedSkill> {
  if (catalog == null) return emptyList()
  // Blank token values and values the catalog cannot resolve are dropped. Repeated references keep
  // only their first occurrence, so if tokens a, b, a all resolve, the result is a then b.
  return agentPromptSkillTokens(text).mapNotNull { token ->
    val value = token.value.takeIf(String::isNotBlank) ?: return@mapNotNull null
    val info = catalog.resolve(value) ?: return@mapNotNull null
    AgentPromptSubmittedSkill(
      reference = value,
      name = info.name,
      sourceLabel = info.sourceLabel,
      description = info.description,
    )
  }.distinctBy(AgentPromptSubmittedSkill::reference)
}
