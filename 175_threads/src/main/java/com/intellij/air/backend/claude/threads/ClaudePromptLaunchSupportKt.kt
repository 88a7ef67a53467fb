/*
 * Holds the Claude-specific pieces of building a launch command. These are a spec for replacing or
 * adding --model and --effort ahead of the prompt boundary tokens, a way to strip a trailing
 * prompt, a fallback settings snapshot built from the built-in aliases and modes, and a way to
 * inject extra system-prompt instructions into a launch spec.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.launch.AgentThreadGenerationArgsInsertion
import com.intellij.air.backend.session.launch.AgentThreadGenerationArgsSpec
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.insertArgumentsBefore
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(ClaudePromptLaunchSupport::class.java)

private val CLAUDE_GENERATION_ARGS_SPEC = AgentThreadGenerationArgsSpec(
  modelOption = "--model",
  effortOption = "--effort",
  boundaryTokens = CLAUDE_PROMPT_BOUNDARY_TOKENS,
  insertion = AgentThreadGenerationArgsInsertion.REPLACE_OR_ADD_OPTIONS,
)

/**
 * Strips only when "--" is the second-to-last element, so exactly one prompt argument follows it.
 * For example, [claude, -p, --, hi] becomes [claude, -p], while [claude, --, a, b] is returned
 * unchanged.
 */
private fun withoutClaudePrompt(command: List<String>): List<String> =
  command.lastIndexOf("--").takeIf { it >= 0 && it == command.lastIndex - 1 }?.let { promptIndex -> command.subList(0, promptIndex) } ?: command

/**
 * Reports the static model aliases and session modes as a cache hit, with "default" as the default
 * mode.
 */
private fun claudeFallbackGenerationSettings(): AgentPromptGenerationSettingsLookupResult.Hit =
  AgentPromptGenerationSettingsLookupResult.Hit(
    AgentPromptGenerationSettingsSnapshot(
      models = CLAUDE_MODEL_ALIASES,
      defaultModelCached = true,
      sessionModes = CLAUDE_SESSION_MODES,
      defaultMode = "default",
      defaultModeOptionsCached = true,
      promptOptionMetadata = ClaudeAgentDeclaration.promptOptionMetadata.effortTraits,
    ),
  )

private fun AgentThreadLaunchSpec.withClaudeInjectedInstructions(injectedInstructions: String?): AgentThreadLaunchSpec {
  // Null or whitespace-only instructions leave the spec unchanged. Otherwise the trimmed text is
  // inserted as --append-system-prompt before the boundary tokens.
  val instructions = injectedInstructions?.trim()?.takeIf { it.isNotEmpty() } ?: return this
  return copy(
    command = command.insertArgumentsBefore(
      arguments = listOf("--append-system-prompt", instructions),
      boundaryTokens = CLAUDE_PROMPT_BOUNDARY_TOKENS,
    ),
  )
}
