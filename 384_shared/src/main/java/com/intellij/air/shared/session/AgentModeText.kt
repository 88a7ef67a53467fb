/*
 * Turns agent mode labels and mode descriptions into text from AgentThreadsBundle messages.
 * knownAgentModeText holds the lookup table. agentModeText trims its input before the lookup and,
 * when nothing matches, falls back to the text as given. agentModeTextOrNull sends nullable text
 * down the same path.
 */
package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

/**
 * The trimmed text is used only for the lookup. " Plan " gives the bundle's plan message, while an
 * unknown " Custom " comes back unchanged, spaces included.
 */
@ApiStatus.Internal
fun agentModeText(agentText: String): String {
  return knownAgentModeText(agentText.trim()) ?: agentText
}

/**
 * A null input returns null without any lookup.
 */
@ApiStatus.Internal
fun agentModeTextOrNull(agentText: String?): String? {
  return agentText?.let(::agentModeText)
}

/**
 * Matching is exact and case sensitive, and this function does no trimming of its own, so "plan"
 * and "Plan " both return null; only callers that go through agentModeText get the trimming. Short
 * mode names and whole description sentences both serve as keys, and any text that is not listed
 * gives null.
 */
fun knownAgentModeText(text: String): String? {
  // "Read only" and "Read-only" are separate keys that map to different messages. A description
  // must match character for character, including the trailing period where one is listed. Each
  // message is read from the bundle only when its branch matches.
  return when (text) {
    "Agent" -> AgentThreadsBundle.message("agent.mode.agent")
    "Ask" -> AgentThreadsBundle.message("agent.mode.ask")
    "Safe" -> AgentThreadsBundle.message("agent.mode.safe")
    "Brave" -> AgentThreadsBundle.message("agent.mode.brave")
    "Full access" -> AgentThreadsBundle.message("agent.mode.full.access")
    "Read only" -> AgentThreadsBundle.message("agent.mode.read.only.spaced")
    "Read-only" -> AgentThreadsBundle.message("agent.mode.read.only")
    "Ask for approval" -> AgentThreadsBundle.message("agent.mode.ask.for.approval")
    "Auto review" -> AgentThreadsBundle.message("agent.mode.auto.review")
    "Approve for me" -> AgentThreadsBundle.message("agent.mode.approve.for.me")
    "Default" -> AgentThreadsBundle.message("agent.mode.default")
    "Accept edits" -> AgentThreadsBundle.message("agent.mode.accept.edits")
    "Plan" -> AgentThreadsBundle.message("agent.mode.plan")
    "Auto" -> AgentThreadsBundle.message("agent.mode.auto")
    "Bypass permissions" -> AgentThreadsBundle.message("agent.mode.bypass.permissions")
    "Don't ask" -> AgentThreadsBundle.message("agent.mode.dont.ask")
    "Manual" -> AgentThreadsBundle.message("agent.mode.manual")
    "Goal" -> AgentThreadsBundle.message("agent.mode.goal")
    "Sandbox" -> AgentThreadsBundle.message("agent.mode.toggle.sandbox")
    "Step Limit" -> AgentThreadsBundle.message("agent.mode.toggle.step.limit")
    "Ultracode" -> AgentThreadsBundle.message("agent.mode.toggle.ultracode")
    "Dynamic workflows on every task, at any effort level" -> AgentThreadsBundle.message("agent.mode.toggle.ultracode.description")
    "When enabled, Junie limits the number of steps in a task" -> AgentThreadsBundle.message("agent.mode.toggle.step.limit.description")
    "Limit terminal commands to sandbox-permitted paths" -> AgentThreadsBundle.message("agent.mode.toggle.sandbox.description")
    "General purpose chat mode for questions and assistance" -> AgentThreadsBundle.message("agent.mode.description.copilot.ask")
    "Advanced agent mode with access to tools and capabilities" -> AgentThreadsBundle.message("agent.mode.description.copilot.agent")
    "Always ask before making changes" -> AgentThreadsBundle.message("agent.mode.description.always.ask")
    "Requires approval to edit files and access the internet." -> AgentThreadsBundle.message("agent.mode.description.read.only")
    "Edit workspace files; ask before writing outside the workspace or accessing the network." -> AgentThreadsBundle.message("agent.mode.description.workspace.access")
    "Only ask for actions detected as potentially unsafe" -> AgentThreadsBundle.message("agent.mode.description.auto.review")
    "Always ask to edit external files and use the internet" -> AgentThreadsBundle.message("agent.mode.description.ask.for.approval")
    "Create a plan before making changes" -> AgentThreadsBundle.message("agent.mode.description.create.plan")
    "Deny permissions that were not pre-approved" -> AgentThreadsBundle.message("agent.mode.description.dont.ask")
    "Run with --brave and skip permission confirmations" -> AgentThreadsBundle.message("agent.mode.description.brave")
    "Allow only tools that inspect files and search the project" -> AgentThreadsBundle.message("agent.mode.description.pi.read.only")
    "Unrestricted access to the internet and any file on your computer" -> AgentThreadsBundle.message("agent.mode.description.full.access")
    "Junie works autonomously toward a configured goal" -> AgentThreadsBundle.message("agent.mode.description.junie.goal")
    "Junie prepares a plan and waits for your approval before implementing" -> AgentThreadsBundle.message("agent.mode.description.junie.plan")
    "Accepts all permissions" -> AgentThreadsBundle.message("agent.mode.description.bypass.permissions")
    "Ask before actions that require confirmation" -> AgentThreadsBundle.message("agent.mode.description.junie.default")
    "Run with all configured tools and no approval prompts" -> AgentThreadsBundle.message("agent.mode.description.pi.full.access")
    "Automatically accept all file edits" -> AgentThreadsBundle.message("agent.mode.description.accept.edits")
    "Plan before making changes" -> AgentThreadsBundle.message("agent.mode.description.plan")
    "Junie plans and implements as needed" -> AgentThreadsBundle.message("agent.mode.description.junie.acp.default")
    "Claude handles permission decisions" -> AgentThreadsBundle.message("agent.mode.description.claude.decides")
    "Workspace access" -> AgentThreadsBundle.message("agent.mode.workspace.access")
    else -> null
  }
}
