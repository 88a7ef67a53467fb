/*
 * Holds the Claude agent id and a table from Claude permission-mode ids to AgentModeKind. Lookups
 * are exact, case-sensitive key matches, so unlisted ids give null.
 */
@file:JvmName("ClaudeAgentModeKindProviderKt")

package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.thread.AgentModeKind

internal const val CLAUDE_ACP_ID = "acp.registry.claude-acp"

internal val CLAUDE_MODE_KINDS = mapOf(
  "default" to AgentModeKind.STANDARD,
  "acceptEdits" to AgentModeKind.STANDARD,
  "plan" to AgentModeKind.PLAN,
  "dontAsk" to AgentModeKind.STANDARD,
  "auto" to AgentModeKind.AUTO_REVIEW,
  "bypassPermissions" to AgentModeKind.FULL_ACCESS,
)
