/*
 * Describes Claude as an air-session hosted agent from its thread provider and launch
 * capabilities.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.airSession.AirSessionHostedAgent

/**
 * A null from of fails initialization.
 */
internal val CLAUDE_AIR_SESSION_AGENT: AirSessionHostedAgent =
  AirSessionHostedAgent.of(
    provider = CLAUDE_AGENT_THREAD_PROVIDER,
    capabilities = ClaudeAgentDeclaration.launchCapabilities,
  )
    ?: error("Claude declares air-session as a writer host")
