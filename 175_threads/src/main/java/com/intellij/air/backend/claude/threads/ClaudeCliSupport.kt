/*
 * Holds the flag names and permission-mode identifiers for Claude command lines, plus the session
 * modes offered to the user. Each mode choice's first value equals one of the PERMISSION_MODE
 * constants below.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.session.AgentPromptSessionModeChoice

import org.jetbrains.annotations.ApiStatus

private const val CLAUDE_MISSING_TERMINAL_AGENT_MESSAGE =
  "Claude terminal agent extension is not registered; falling back to PATH lookup"
internal const val CLAUDE_FULL_ACCESS_FLAG = "--dangerously-skip-permissions"
@ApiStatus.Internal const val PERMISSION_MODE_FLAG = "--permission-mode"
internal const val EFFORT_FLAG = "--effort"
internal const val SETTINGS_FLAG = "--settings"

/**
 * Several ids share AgentModeKind.STANDARD, so the kind alone does not identify a mode; match on
 * the first value instead.
 */
val CLAUDE_SESSION_MODES: List<AgentPromptSessionModeChoice> = listOf(
  AgentPromptSessionModeChoice("auto", "Auto", "Claude handles permission decisions", AgentModeKind.AUTO_REVIEW),
  AgentPromptSessionModeChoice("default", "Manual", "Always ask before making changes", AgentModeKind.STANDARD),
  AgentPromptSessionModeChoice("acceptEdits", "Accept edits", "Automatically accept all file edits", AgentModeKind.STANDARD),
  AgentPromptSessionModeChoice("plan", "Plan", "Create a plan before making changes", AgentModeKind.PLAN),
  AgentPromptSessionModeChoice("dontAsk", "Don't ask", "Deny permissions that were not pre-approved", AgentModeKind.STANDARD),
  AgentPromptSessionModeChoice("bypassPermissions", "Bypass permissions", "Accepts all permissions", AgentModeKind.FULL_ACCESS),
)
/**
 * Refers to a constant declared further down, which works because const vals are inlined at
 * compile time; it resolves to the id of the Manual entry.
 */
internal const val CLAUDE_DEFAULT_SESSION_MODE_ID = PERMISSION_MODE_DEFAULT

@ApiStatus.Internal const val PERMISSION_MODE_DEFAULT = "default"
internal const val PERMISSION_MODE_PLAN = "plan"
internal const val PERMISSION_MODE_AUTO = "auto"
internal const val PERMISSION_MODE_ACCEPT_EDITS = "acceptEdits"
internal const val PERMISSION_MODE_DONT_ASK = "dontAsk"
internal const val PERMISSION_MODE_BYPASS_PERMISSIONS = "bypassPermissions"

internal const val SESSION_ID_FLAG = "--session-id"
internal const val RESUME_FLAG = "--resume"
