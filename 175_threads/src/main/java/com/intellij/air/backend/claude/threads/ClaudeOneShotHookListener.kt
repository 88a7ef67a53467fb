/*
 * Creates a one-shot prompt state and subscribes it to the hooks for a launch token, converting
 * each raw hook payload into the smaller one-shot form the state accepts. Only session start,
 * prompt submit and stop keep their own kind.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.openapi.components.service

/**
 * Creates the one-shot prompt state and subscribes it to the hook events sent for [hookToken].
 */
fun registerClaudeOneShotHooks(
  sessionId: String,
  prompt: String,
  hookToken: String,
): ClaudeOneShotPromptState {
  val operation = ClaudeOneShotPromptState(sessionId, prompt)
  service<ClaudeHookLaunchState>().subscribe(hookToken, ClaudeOneShotHookListener(operation))
  return operation
}

/**
 * Any payload with an agent id becomes a sub-agent hook, which accept drops before any other
 * check.
 */
private fun ClaudeHookPayload.toOneShotHook() = ClaudeOneShotHook(
  kind = when (event) {
    ClaudeHookEventKind.SESSION_START -> ClaudeOneShotHookKind.SESSION_START
    ClaudeHookEventKind.USER_PROMPT_SUBMIT -> ClaudeOneShotHookKind.USER_PROMPT
    ClaudeHookEventKind.STOP -> ClaudeOneShotHookKind.STOP
    // Naming every remaining kind, with no else branch, keeps the mapping exhaustive, so a new
    // event kind will not compile until it is mapped.
    ClaudeHookEventKind.PRE_TOOL_USE, ClaudeHookEventKind.POST_TOOL_USE, ClaudeHookEventKind.NOTIFICATION,
    ClaudeHookEventKind.SUBAGENT_STOP, ClaudeHookEventKind.SESSION_END, ClaudeHookEventKind.PRE_COMPACT,
    ClaudeHookEventKind.OTHER, ClaudeHookEventKind.MISSING -> ClaudeOneShotHookKind.OTHER
  },
  sessionId = sessionId,
  promptId = promptId,
  prompt = prompt,
  lastAssistantMessage = lastAssistantMessage,
  subAgent = agentId != null,
  backgroundWork = hasBackgroundWork,
)
