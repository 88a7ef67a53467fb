/*
 * Builds Claude CLI launch specs for new, resumed, forked and attached threads, then edits their
 * argument lists with permission, effort, model, hook-settings and prompt options. Each builder
 * starts from a ClaudeCliSupport command, and all but the attach path pass it through
 * addClaudeHookSettings. Every spec built here carries the auto-updater environment pair. The
 * new-thread and fork specs also record the session id as liveSessionId.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.insertArgumentsBefore
import com.intellij.air.shared.core.thread.replaceOrAddOption
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import java.util.UUID

/**
 * Paired with CLAUDE_DISABLE_AUTO_UPDATER_VALUE in the environment of every launch spec built
 * below.
 */
const val CLAUDE_DISABLE_AUTO_UPDATER_ENV: String = "DISABLE_AUTOUPDATER"

const val CLAUDE_DISABLE_AUTO_UPDATER_VALUE: String = "1"

const val MODEL_FLAG: String = "--model"

private const val CLAUDE_BARE_FLAG = "--bare"

private const val CLAUDE_SAFE_MODE_FLAG = "--safe-mode"

fun replaceOrAddPermissionMode(command: List<String>, mode: String): List<String> =
  replaceOrAddOption(command, "--permission-mode", mode)

/**
 * Applies [modeId] (`default`, `plan`, ...) as `--permission-mode`.
 * `bypassPermissions` uses `--dangerously-skip-permissions` instead; an empty mode leaves the command untouched.
 */
fun applyClaudePermissionMode(command: List<String>, modeId: String?): List<String> {
  // Null, empty or whitespace-only ids return the command unchanged; " plan " is trimmed to "plan"
  // before matching.
  val mode = modeId?.trim()?.takeIf { it.isNotEmpty() } ?: return command
  return when (mode) {
    "bypassPermissions" ->
      if ("--dangerously-skip-permissions" in command) {
        command
      }
      else {
        // CLAUDE_PROMPT_BOUNDARY_TOKENS marks where the new flag goes in the argument list.
        command.insertArgumentsBefore(
          arguments = listOf("--dangerously-skip-permissions"),
          boundaryTokens = CLAUDE_PROMPT_BOUNDARY_TOKENS,
        )
      }
    else -> replaceOrAddPermissionMode(command, mode)
  }
}

fun replaceOrAddEffort(command: List<String>, effort: String): List<String> =
  replaceOrAddOption(command, "--effort", effort)

fun replaceOrAddModel(command: List<String>, model: String): List<String> =
  replaceOrAddOption(command, MODEL_FLAG, model)

/**
 * Adds the `--settings <file-or-json>` flag for managed hooks.
 *
 * Launches with `--bare`/`--safe-mode` are left unchanged.
 */
fun addClaudeHookSettings(command: List<String>, settingsArgument: String?): List<String> {
  // A null or blank argument returns the command unchanged; " x " becomes "x".
  val normalizedSettingsArgument = settingsArgument?.trim()?.takeIf { it.isNotEmpty() } ?: return command
  // Only exact --bare or --safe-mode tokens anywhere in the command suppress the settings option.
  if (command.any { it == CLAUDE_BARE_FLAG || it == CLAUDE_SAFE_MODE_FLAG }) return command
  return replaceOrAddOption(command, "--settings", normalizedSettingsArgument)
}

fun buildClaudeResumeLaunchSpec(
  threadId: String,
  executable: String = "claude",
  hookSettingsArgument: String? = null,
  attachJobId: String? = null,
): AgentThreadLaunchSpec =
  if (attachJobId != null) {
    AgentThreadLaunchSpec(
      command = ClaudeCliSupport.buildAttachCommand(attachJobId = attachJobId, executable = executable),
      envVariables = mapOf(CLAUDE_DISABLE_AUTO_UPDATER_ENV to CLAUDE_DISABLE_AUTO_UPDATER_VALUE),
    )
  }
  else {
    AgentThreadLaunchSpec(
      command = addClaudeHookSettings(ClaudeCliSupport.buildResumeCommand(threadId, executable), hookSettingsArgument),
      envVariables = mapOf(CLAUDE_DISABLE_AUTO_UPDATER_ENV to CLAUDE_DISABLE_AUTO_UPDATER_VALUE),
    )
  }

fun buildClaudeForkResumeLaunchSpec(
  sourceThreadId: String,
  forkThreadId: String,
  executable: String = "claude",
  hookSettingsArgument: String? = null,
): AgentThreadLaunchSpec =
  AgentThreadLaunchSpec(
    command = addClaudeHookSettings(
      ClaudeCliSupport.buildForkResumeCommand(sourceThreadId, forkThreadId, executable),
      hookSettingsArgument,
    ),
    envVariables = mapOf(CLAUDE_DISABLE_AUTO_UPDATER_ENV to CLAUDE_DISABLE_AUTO_UPDATER_VALUE),
    liveSessionId = forkThreadId,
  )

fun buildClaudeNewThreadLaunchSpec(
  mode: AgentThreadLaunchMode,
  executable: String = "claude",
  threadId: String = UUID.randomUUID().toString(),
  hookSettingsArgument: String? = null,
): AgentThreadLaunchSpec =
  AgentThreadLaunchSpec(
    command = addClaudeHookSettings(
      ClaudeCliSupport.buildNewThreadCommand(
        fullAccess = mode == AgentThreadLaunchMode.FULL_ACCESS,
        threadId = threadId,
        executable = executable,
      ),
      hookSettingsArgument,
    ),
    envVariables = mapOf(CLAUDE_DISABLE_AUTO_UPDATER_ENV to CLAUDE_DISABLE_AUTO_UPDATER_VALUE),
    liveSessionId = threadId,
  )

/**
 * Switches the launch spec to plan permission mode when [AgentInitialMessagePlan.mode] is PLAN
 * and appends the user message, if any, after `--`.
 */
fun buildClaudeLaunchSpecWithInitialMessage(
  baseLaunchSpec: AgentThreadLaunchSpec,
  initialMessagePlan: AgentInitialMessagePlan,
): AgentThreadLaunchSpec {
  val command = if (initialMessagePlan.mode == AgentInitialMessageMode.PLAN) {
    // Sets --permission-mode plan, whatever mode the base command carried.
    replaceOrAddPermissionMode(baseLaunchSpec.command, "plan")
  } else {
    baseLaunchSpec.command
  }
  // Only a null message skips the prompt; the other spec fields carry over through copy.
  val effectivePrompt = initialMessagePlan.userMessage ?: return baseLaunchSpec.copy(command = command)
  // An empty string is still appended. For example, command [a, b] with message "hi" becomes [a,
  // b, --, hi].
  return baseLaunchSpec.copy(command = command + listOf("--", effectivePrompt))
}
